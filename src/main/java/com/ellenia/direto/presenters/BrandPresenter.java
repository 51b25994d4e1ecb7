/*
 * Drives a brand screen. On creation it clears the stored store selection, loads the brand
 * information once from the web service, caches it, and then either opens the brand's only store
 * or fills the fragment's store list. On request it asks for fine location permission and checks
 * the device location settings, letting the fragment resolve them. It then waits for a fix
 * accurate to under 300 metres and asks the web service for the nearest store, opening it or
 * showing an error. The Subscription field blocks overlapping brand requests and is cancelled in
 * onDestroy; the cached response lets later fetchBrand calls redraw without a network call.
 */
package com.ellenia.direto.presenters;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.ellenia.direto.adapters.StoreAdapter;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.BrandFragment;
import com.ellenia.direto.model.Brand;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.wrapper.BrandInfoResponse;
import com.ellenia.direto.model.wrapper.BrandWrapper;
import com.ellenia.direto.model.wrapper.NearestStoreResponse;
import com.ellenia.direto.utils.Ask;
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider;
import com.ellenia.direto.utils.LocationSettingsObservable;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.location.LocationRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OperatorTimeout;

import timber.log.Timber;

/**
 * Keeps two pieces of state across calls: the brand request in flight and the last brand response
 * that passed validation.
 */
public class BrandPresenter extends SimplePresenter<BrandFragment> {
    /**
     * This is the active brand request; when it is null or unsubscribed, a new request may start.
     * Only the brand fetch is kept here, not the location or nearest-store subscriptions.
     */
    private Subscription subscription;
    /**
     * Set only after a response passes the checks in showBrand, so an invalid response is never
     * cached and a retry goes back to the network.
     */
    private BrandInfoResponse brandInfoResponse;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A null bundle means a fresh start rather than a restore, so the stored store id and
        // encoded store name are reset to 0 and an empty string; a restored screen keeps its
        // values.
        if (savedInstanceState == null) {
            AppPreferences.getInstance().putLong("store_id", 0L);
            AppPreferences.getInstance().putString("store_encoded", "");
        }
        // Runs on every creation, whether fresh or restored.
        fetchBrand();
    }

    /**
     * There are three outcomes: reuse the cached response, start a request when none is running,
     * or only log while a request is still in flight. Repeated calls, such as taps on the retry
     * action, therefore never stack duplicate requests.
     */
    public final void fetchBrand() {
        if (brandInfoResponse != null) {
            showBrand(brandInfoResponse);
        } else if (subscription == null || subscription.isUnsubscribed()){
            runWhenAttached(() -> view.showLoading());

            runWhenAttached(() -> view.hideConnectionIssue());
            // The brand to load is identified by the value of the R.string.BRAND resource.
            Observable<BrandInfoResponse> observable =
                    DeliveryApplication.getInstance().getWebservices().brandInfo(app.getString(R.string.BRAND))
                            .compose(DefaultSchedulers.applySchedulers());
            subscription = observable.subscribe(new Subscriber<BrandInfoResponse>() {
                @Override
                public void onNext(BrandInfoResponse brandResponse) {
                    // showBrand validates the response itself, so even a successful call can end
                    // in the connection issue view.
                    showBrand(brandResponse);
                }

                @Override
                public void onCompleted() {
                    // Loading is hidden only on completion or error, not in onNext.
                    runWhenAttached(()->view.hideLoading());
                }

                @Override
                public void onError(Throwable error) {
                    Timber.e(error, "Error while trying to get brandResponse");
                    // The retry action calls fetchBrand again; this subscription has already
                    // terminated, so the guard lets a new request start.
                    runWhenAttached(() -> view.showConnectionIssue(
                            () -> fetchBrand()));
                    runWhenAttached(()->view.hideLoading());
                }
            });
        } else {
            // A Throwable is passed only so the log carries a stack trace of the duplicate call.
            Timber.d(new Throwable(), "Waiting for subscription");
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels an unfinished brand request and clears the field, so fetchBrand's null check
        // allows a fresh request if it is called again.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    /**
     * Checks the response in two stages before using it. Missing data, or a missing brand or empty
     * store list, shows the connection issue with fetchBrand as the retry and leaves the cache
     * untouched.
     */
    private void showBrand(BrandInfoResponse brandResponse) {
        BrandWrapper data = brandResponse.getData();

        if (data == null) {
            Timber.w("data() of brandResponse was null");
            runWhenAttached(() -> view.showConnectionIssue(
                    () -> fetchBrand()));
            return;
        }

        Brand brand = data.getBrand();
        // Stays null when the brand is missing, so the combined check below covers both cases.
        List<Store> stores = null;
        if (brand != null) {
            stores = brand.getStores();
        }
        if (brand == null || stores == null || stores.size() == 0) {
            Timber.w("brand or stores of brandResponse was null or empty");
            runWhenAttached(() -> view.showConnectionIssue(
                    () -> fetchBrand()));
            return;
        }

        // The response is cached only here, after all checks have passed.
        brandInfoResponse = brandResponse;
        final String encodedBrand = brandInfoResponse.getData().getBrand().getEncodedName();
        // A null or empty encoded name leaves any earlier brand_encoded value in place.
        if (encodedBrand != null && !encodedBrand.isEmpty()) {
            AppPreferences.getInstance().putString("brand_encoded", encodedBrand);
        }

        // These are final copies so the lambda below can capture them.
        final List<Store> finalStores = stores;
        final Brand finalBrand = brand;
        runWhenAttached(() -> {
            // A brand with exactly one store skips the list and opens that store directly.
            if (finalStores.size() == 1) {
                view.openStore(finalStores.get(0));
            } else {
                // The toolbar takes the first store's primary colour for the whole brand.
                view.setToolbarColor(finalStores.get(0).getSettings().getPrimaryColor());
                view.mToolBar.setTitle(finalBrand.getName());
                List<Store> brandStores = finalBrand.getStores();
                StoreAdapter adapter = view.adapter;
                // Replace the adapter's stores, keeping one leading item before them
                int size = adapter.stores.size();
                adapter.stores.clear();
                // Example: with 3 stores and headerCount 0, removal is reported for positions 0 to
                // 2. The header count is then set to 1 and announced at position 0, and 4 new
                // stores are announced at positions 1 to 4. The list is cleared before each notice
                // so the adapter's count already matches the change it reports.
                adapter.notifyItemRangeRemoved(adapter.headerCount, size);
                adapter.headerCount = 1;
                adapter.notifyItemInserted(0);
                adapter.stores.addAll(brandStores);
                adapter.notifyItemRangeInserted(adapter.headerCount, adapter.stores.size());
            }
        });
    }

    /**
     * Asks for fine location permission and, once it is granted, turns a GPS fix into a
     * nearest-store lookup. Each failing path hides loading and shows an error; success opens a
     * store.
     */
    public final void requestLocationPermission() {
        runWhenAttached(() -> {
            Ask.AskBuilder builder = Ask.with(view);
            builder.permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            builder.ask(new OnNextSubscriber() {
                @Override
                public void onNext(Object o) {
                    final Ask.PermissionResult permissionResult = (Ask.PermissionResult) o;
                    // The result codes follow the log messages: 0 means not yet granted, 1
                    // granted, 2 denied.
                    switch (permissionResult.resultCode) {
                        case 0:
                            Timber.d("GPS permission not granted yet. About to ask for the 2nd time");
                            // Inside the lambda, this is the enclosing OnNextSubscriber, so the
                            // second request's result comes back to this same switch.
                            runWhenAttached(() -> permissionResult.request(view, this));
                            break;
                        case 1:
                            Timber.d("GPS permission granted");
                            runWhenAttached(() -> view.showLoading());
                            DeliveryReactiveLocationProvider locationProvider = new DeliveryReactiveLocationProvider(app);
                            // Asks for high accuracy updates every 30 seconds, accepted as often
                            // as every 300 milliseconds.
                            LocationRequest request = LocationRequest.create()
                                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                    .setInterval(TimeUnit.SECONDS.toMillis(30L))
                                    .setFastestInterval(300L);
                            // Checks the device location settings first; only a successful status
                            // leads to real location updates. The filter keeps null (the timeout)
                            // or fixes with accuracy under 300 metres, and first() takes the first
                            // such item, so poor fixes are skipped until a good one or the timeout
                            // arrives. The placeholder location below has accuracy 0 and passes.
                            Observable<Location> gpsObservable = LocationSettingsObservable.create(locationProvider.context)
                                    .flatMap(status -> {
                                        Observable<Location> locationObservable = null;
                                        if (status.isSuccess()) {
                                            // Emits null when no location arrives within 30 seconds
                                            locationObservable = locationProvider.locationUpdates(request)
                                                    .lift(new OperatorTimeout<>(30, TimeUnit.SECONDS,
                                                            Observable.just((Location) null), AndroidSchedulers.mainThread()));
                                        } else if (status.hasResolution()) {
                                            // When the user can change the settings, the fragment
                                            // shows the resolution. On RESULT_OK the fragment
                                            // reloads; otherwise loading is hidden and the user is
                                            // told to enable GPS.
                                            runWhenAttached(() -> {
                                                Observable<BaseFragment.Result> resultObservable = view.resolveStatus(status);
                                                resultObservable.subscribe(new OnNextSubscriber() {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        final BaseFragment.Result result = (BaseFragment.Result)o;
                                                        if (result.resultCode == Activity.RESULT_OK)
                                                            ((BrandFragment)result.fragment).reload();
                                                        else {
                                                            runWhenAttached(()->view.hideLoading());
                                                            runWhenAttached(() -> view.showError(
                                                                    app.getString(R.string.you_need_to_enable_your_gps)));
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        runWhenAttached(()->view.hideLoading());
                                                    }
                                                });
                                            });
                                            // just finish the huge chain of Observables..
                                            // When the created observable above emits the result back to the fragment,
                                            // it will be handled in the subscriber above
                                            locationObservable = Observable.just(new Location(""));
                                        } else {
                                            Timber.e(new Throwable(), "status is not success but does not have resolution?");
                                        }
                                        return locationObservable;
                                    })
                                    .filter(location -> location == null || location.getAccuracy() < 300)
                                    .first()
                                    .observeOn(AndroidSchedulers.mainThread());

                            gpsObservable.subscribe(new OnNextSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    final Location location = (Location)o;
                                    unsubscribe();
                                    // A non-null fix with a non-empty provider is a real location.
                                    // Null means the timeout fired, and an empty provider is the
                                    // resolution placeholder.
                                    if (location != null && !location.getProvider().isEmpty()) {
                                        // Coordinates are sent as decimal strings; for example,
                                        // latitude -23.55 becomes "-23.55".
                                        final String lat = String.valueOf(location.getLatitude());
                                        final String lng = String.valueOf(location.getLongitude());
                                        Webservices webservices = DeliveryApplication.getInstance().getWebservices();
                                        // The brand is identified by the encoded brand value read
                                        // from AppPreferences.
                                        Observable<NearestStoreResponse> nearestStoreObservable =
                                                webservices.findNearestStore(AppPreferences.getInstance().getBrandEncoded(app), lat, lng)
                                                        .compose(DefaultSchedulers.applySchedulers());
                                        nearestStoreObservable.subscribe(new OnNextSubscriber() {
                                            @Override
                                            public void onNext(Object o) {
                                                NearestStoreResponse storeResponse = (NearestStoreResponse) o;
                                                // Opens the store only when both the data and the
                                                // store are present; loading is not hidden on that
                                                // path.
                                                if (storeResponse.getData() != null && storeResponse.getData().getStore() != null) {
                                                    runWhenAttached(() -> view.openStore(storeResponse.getData().getStore()));
                                                } else {
                                                    runWhenAttached(()->view.hideLoading());
                                                    runWhenAttached(() -> view.showError(
                                                            app.getString(R.string.no_store_near_you)));
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed lookup hides loading and shows the
                                                // generic error.
                                                super.onError(e);
                                                runWhenAttached(()->view.hideLoading());
                                                runWhenAttached(() -> view.showError(
                                                        app.getString(R.string.generic_error)));
                                            }
                                        });
                                    } else if (location == null || !location.getProvider().isEmpty()) {
                                        runWhenAttached(()->view.hideLoading());
                                        runWhenAttached(()->view.showError(
                                                app.getString(R.string.unable_to_get_precise_gps)));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Loading is hidden for every error before the message is
                                    // chosen.
                                    super.onError(e);
                                    runWhenAttached(()->view.hideLoading());
                                    // For Google API connection failures, the ConnectionResult
                                    // error code selects the message. Codes 1, 3, 9, 16 and 19
                                    // share the connection error, 2 asks the user to update Play
                                    // Services, 18 asks them to wait, and any other code falls
                                    // back to the generic error.
                                    if (e instanceof GoogleAPIConnectionException) {
                                        GoogleAPIConnectionException exception = (GoogleAPIConnectionException)e;
                                        if (exception != null && exception.getConnectionResult() != null) {
                                            // Play Services connection error codes
                                            switch (exception.getConnectionResult().getErrorCode()) {
                                                case 1:
                                                case 3:
                                                case 9:
                                                case 16:
                                                case 19:
                                                    runWhenAttached(() -> view.showError(
                                                            app.getString(R.string.play_services_connection_error)));
                                                    break;
                                                case 2:
                                                    runWhenAttached(() -> view.showError(
                                                            app.getString(R.string.please_update_play_services)));
                                                    break;
                                                case 18:
                                                    runWhenAttached(() -> view.showError(
                                                            app.getString(R.string.play_services_updating_wait)));
                                                    break;
                                                default:
                                                    runWhenAttached(() -> view.showError(
                                                            app.getString(R.string.generic_error)));
                                                    break;
                                            }
                                        } else {
                                            // A connection exception without a ConnectionResult
                                            // still gets the connection error message.
                                            runWhenAttached(() -> view.showError(
                                                    app.getString(R.string.play_services_connection_error)));
                                        }
                                    } else {
                                        // Any other failure in the location chain shows the
                                        // generic error.
                                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                                    }
                                }
                            });
                            break;
                        case 2:
                            Timber.d("GPS permission denied");
                            // A denial ends the flow: loading is hidden and the user is told the
                            // GPS permission was denied.
                            runWhenAttached(()->view.hideLoading());
                            runWhenAttached(()->view.showError(
                                    app.getString(R.string.your_denied_your_gps)));
                            break;
                    }

                }

            });
        });
    }
}
