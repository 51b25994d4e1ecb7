/*
 * Drives a location-based address picker: it connects a Google Play services client, takes the
 * last known fix, and starts periodic updates once location settings pass. Each better fix becomes
 * a list of addresses for the view. Each accepted fix is reverse geocoded on an I/O thread into
 * postal codes. These are sent with the store's description to a webservice, whose addresses are
 * filtered and sorted by distance from the best fix. Control runs connectIfNeeded, then
 * onConnected, which feeds onLocationChanged and calls requestLocationSettings, whose success
 * starts updates that also land in onLocationChanged. The best fix, the step, the connection flags
 * and the in-flight subscriptions are shared across these callbacks, and onDestroy cancels the
 * subscriptions and disconnects the client.
 */
package com.ellenia.direto.presenters;

import android.Manifest;
import android.content.IntentSender;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.fragments.MyLocationFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.AddressesResponse;
import com.ellenia.direto.utils.Ask;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;

import icepick.State;

import io.realm.RealmChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OperatorToObservableList;
import rx.internal.operators.OperatorToObservableSortedList;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as the client's connection callback, its failure listener and the fused location listener,
 * so all three event streams arrive on this one object.
 */
public class MyLocationPresenter extends SimplePresenter<MyLocationFragment> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Built in connectIfNeeded and set to null by disconnectClient, so null means no client exists
     * and requestLocationSettings returns early.
     */
    GoogleApiClient apiClient;
    StoreModel store;
    /**
     * Created with the client and reused for both the settings check and the update request, so
     * both use the same interval and priority.
     */
    LocationRequest locationRequest;

    @State protected Location mBestLocation;
    /**
     * Starts at NO_GPS; once setStep sets SECOND, onLocationChanged ignores every further fix.
     */
    @State protected CURRENT_STEP mStep = CURRENT_STEP.NO_GPS;

    /**
     * Set only after a successful address response, so it stays null until then; getAddresses
     * hides that null.
     */
    List<Address> addresses;
    /**
     * connecting is true from apiClient.connect() until a connected, suspended or failed callback;
     * started is true from onConnected until disconnectClient. Together they keep connectIfNeeded
     * from building a second client.
     */
    boolean connecting = false;
    boolean started = false;

    /**
     * Held so a newer fix can cancel the previous geocoding or address request, and so onDestroy
     * can cancel both.
     */
    Subscription geocodeSubscription, zipcodeSubscription;

    /**
     * NO_GPS is the start value; SECOND is the only value this class tests.
     */
    public enum CURRENT_STEP { NO_GPS, LOCATION_LIST, SECOND }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store id comes from preferences, defaulting to 0L when none is saved. whenStoreReady
        // waits on this object while it is not yet loaded or valid, before any address request
        // uses its description.
        store = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the geocode and address chains keeps their pending results from calling
        // back into the view after destruction.
        if (geocodeSubscription != null) {
            geocodeSubscription.unsubscribe();
            geocodeSubscription = null;
        }

        if (zipcodeSubscription != null) {
            zipcodeSubscription.unsubscribe();
            zipcodeSubscription = null;
        }

        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        if (settingsSubscription != null) {
            settingsSubscription.unsubscribe();
            settingsSubscription = null;
        }

        // When the client is connected, this also removes the presenter as location listener, so
        // no fix arrives after destruction.
        disconnectClient();
        super.onDestroy();
    }

    /**
        Tries to connect the API client if needed.
     */
    public void connectIfNeeded() {
        // connecting is read now, but started only once the view is attached. A call made while
        // detached still builds the client after attaching, unless an earlier call is connecting.
        if (connecting) {
            return;
        }

        // The client is built with the view's activity, so construction waits until a view is
        // attached.
        runWhenAttached(() -> {
            if (started || connecting) {
                return;
            }

            // Loading is shown and the list hidden until a fix produces addresses.
            view.showLoading();
            view.hideRetry();
            view.mRecyclerView.setVisibility(View.GONE);

            // Registers this presenter for both connection callbacks; the casts pick which
            // interface each registration receives.
            apiClient = new GoogleApiClient.Builder(view.getActivity())
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .build();

            // Updates are asked for every 8000 ms at balanced power accuracy; onLocationChanged
            // decides whether each one replaces the best fix.
            locationRequest = LocationRequest.create()
                    .setInterval(8000)
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);


            // A freshly built client is not yet connected, so this path sets connecting until one
            // of the callbacks clears it.
            if (!apiClient.isConnected()) {
                connecting = true;
                apiClient.connect();
            }
        });
    }

    private Subscription locationSubscription, settingsSubscription;

    /**
     * Requests location settings to user.
     * Does nothing unless the API client is connected.
     */
    public void requestLocationSettings() {
        // Under an Espresso test a fixed coordinate is fed straight into onLocationChanged,
        // bypassing the client and the settings check.
        if (Utils.isEspressoTest()) {
            Location mLocation = new Location("");
            mLocation.setLatitude(-23.5575229);
            mLocation.setLongitude(-46.709803);
            onLocationChanged(mLocation);
            return;
        }

        // Called from onConnected and possibly from the view; without a connected client the
        // settings API cannot be queried.
        if (apiClient == null || !apiClient.isConnected()) {
            return;
        }

        runWhenAttached(() -> view.showLoading());

        PendingResult<LocationSettingsResult> result;
        // The request holds both the update request and a high-accuracy one, so the check asks
        // that settings allow high accuracy as well.
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.addLocationRequest(LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));

        LocationSettingsRequest mSettingsRequest = builder.build();

        // A NullPointerException here is turned into the generic error with a retry button instead
        // of a crash.
        try {
            result = LocationServices.SettingsApi.checkLocationSettings(apiClient, mSettingsRequest);
        } catch (NullPointerException ne) {
            runWhenAttached(() -> {
                view.showError(app.getString(R.string.generic_error));
                view.hideLoading();
                view.showRetry();
            });
            return;
        }

        // The callback handles three status codes; any other code leaves the view as it is, still
        // showing loading.
        result.setResultCallback((LocationSettingsResult settingsResult) -> {
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    try {
                        runWhenAttached(() -> view.showLoading());
                        // Updates go to this presenter's onLocationChanged each interval; the
                        // empty result callback ignores the registration result.
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, MyLocationPresenter.this).setResultCallback(s -> {});
                    } catch(SecurityException e) {
                        runWhenAttached(() -> {
                            view.showError(app.getString(R.string.no_gps_permission));
                            view.showRetry();
                        });
                    }
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // The view shows the system's resolution dialog, and its result is routed to
                    // the fragment's onResolutionResult, which decides what follows.
                    runWhenAttached(() -> {
                        view.hideLoading();
                        Observable<BaseFragment.Result> resultObservable = view.resolveStatus(status);
                        resultObservable.subscribe(new OnNextSubscriber<BaseFragment.Result>() {

                            @Override
                            public void onNext(BaseFragment.Result result) {
                                // The result carries its own fragment reference, which is
                                // type-checked before use.
                                if (result.fragment instanceof MyLocationFragment) {
                                    ((MyLocationFragment) result.fragment).onResolutionResult(result.resultCode);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                runWhenAttached(() -> {
                                    view.showError(app.getString(R.string.generic_error));
                                    view.showRetry();
                                });
                            }
                        });
                    });
                    break;

                // The user cannot change the settings, so only an error and retry remain.
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    runWhenAttached(() -> {
                        view.showError(app.getString(R.string.generic_error));
                        view.hideLoading();
                        view.showRetry();
                    });
                    break;
            }
        });

    }


    /**
     * Called when GoogleApiClient successfully connected.
     * Starts requesting location settings.
     */
    @Override
    public void onConnected(Bundle bundle) {
        runWhenAttached(() -> {
            view.hideLoading();
        });

        // Clearing connecting and setting started here makes later connectIfNeeded calls return
        // without building another client.
        connecting = false;
        started = true;

        try {
            // Returns best last known location
            onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(apiClient));
        } catch (SecurityException e) {
            runWhenAttached(() -> {
                view.showError(app.getString(R.string.no_gps_permission));
            });
        }

        // Runs even when the last-location call threw, so the settings check still happens.
        requestLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only connecting is cleared; started keeps its value, so connectIfNeeded builds no new
        // client while the suspended one is kept.
        connecting = false;
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        connecting = false;
        if (connectionResult.hasResolution()) {
            runWhenAttached(() -> {
                try {
                    // The resolution is launched with request code -1; if it cannot be sent, the
                    // loading state becomes an error with retry.
                    connectionResult.startResolutionForResult(view.getActivity(), -1);
                } catch (IntentSender.SendIntentException e) {
                    view.showError(app.getString(R.string.generic_error));
                    view.hideLoading();
                    view.showRetry();
                }
            });
        } else {
            // Without a resolution the error is shown with no retry button.
            runWhenAttached(() -> {
                view.showError(app.getString(R.string.generic_error));
                view.hideLoading();
            });
        }

    }

    @Override
    public void onLocationChanged(final Location location) {
        if (location == null) {
            return;
        }

        // Once the step is SECOND, new fixes must not rebuild the address list.
        if (mStep == CURRENT_STEP.SECOND) {
            return;
        }

        // The first fix is compared against a null best location; what counts as better is decided
        // by ValidationUtil.
        boolean isBetter = ValidationUtil.isBetterLocation(location, mBestLocation);
        if (isBetter) {
        } else {
            return;
        }


        // Stored before the work starts, so compareByDistance, which runs later, sorts against it.
        this.mBestLocation = location;
        // Nothing runs until the store is ready, since the address request needs its description.
        whenStoreReady(() -> {
            // Coordinates travel as strings into geocodeAddresses, which parses them back to
            // doubles.
            final String latitude = String.valueOf(location.getLatitude());
            final String longitude = String.valueOf(location.getLongitude());

            // Without a geocoder backend no postal codes can be found, so only an error is shown.
            if (!Geocoder.isPresent()) {
                runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
            } else {
                runWhenAttached(() -> runWhenAttached(() -> view.showLoading()));
                // A better fix replaces the geocoding of an earlier one still running.
                if (geocodeSubscription != null) {
                    geocodeSubscription.unsubscribe();
                }
                // The blocking Geocoder call runs on the I/O scheduler and its list is handled on
                // the main thread. A null list means the lookup failed; an empty one means no
                // address matched.
                geocodeSubscription = Observable.just(true).map((result) -> geocodeAddresses(latitude, longitude))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext((results) -> {
                        if (results == null) {
                            runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                        } else if (results.isEmpty()) {
                            runWhenAttached(() -> view.showError(app.getString(R.string.no_address_found)));
                        } else {
                            // The list is already in memory, so blocking here only collects the
                            // postal codes that pass hasMoreThanFiveChars, with an empty list as
                            // fallback.
                            List<String> zipcodes = BlockingObservable.from(Observable.from(results)
                                    .filter(geocoded -> geocoded != null)
                                    .filter(geocoded -> (ValidationUtil.hasMoreThanFiveChars(geocoded.getPostalCode())))
                                    .map(geocoded -> geocoded.getPostalCode())
                                    .lift(OperatorToObservableList.<String>instance())).firstOrDefault(new ArrayList<>());

                            // This means we didnt get any valid zipcode.
                            if (zipcodes.isEmpty()) {
                                runWhenAttached(() -> {
                                    view.showNoAddresses();
                                });
                            } else {
                                // Map keys drop duplicate postal codes, so two geocoded results
                                // with the same code send it once.
                                Map<String, Boolean> zipSet = new ArrayMap<>();
                                for (String zipcode : zipcodes) {
                                    zipSet.put(zipcode, true);
                                }

                                Map<String, Object> body = new ArrayMap<>();
                                // The unique codes are sent as an array under the key "zipcodes".
                                body.put("zipcodes", zipSet.keySet().toArray());

                                whenStoreReady(() -> {
                                    // The request carries the encoded brand and the store's
                                    // description; applySchedulers sets its threads.
                                    Observable<AddressesResponse> observable = app.getWebservices().addressesByZipcode(AppPreferences.getInstance().getBrandEncoded(app), store.getDescription(), body).compose(DefaultSchedulers.applySchedulers());
                                    // Only the latest fix's addresses may reach the list.
                                    if (zipcodeSubscription != null) {
                                        zipcodeSubscription.unsubscribe();
                                    }
                                    zipcodeSubscription = observable.subscribe(new Subscriber<AddressesResponse>() {
                                        @Override
                                        public void onCompleted() {
                                            runWhenAttached(() -> view.hideLoading());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            runWhenAttached(() -> {
                                                view.showError(app.getString(R.string.generic_error));
                                                view.showRetry();
                                            });
                                        }

                                        @Override
                                        public void onNext(AddressesResponse addressesResponse) {
                                            // Only a "success" status with non-null data and a
                                            // non-null address list is used; anything else shows
                                            // an error with retry.
                                            if (addressesResponse.getStatus().equals("success") && addressesResponse.getData() != null && addressesResponse.getData().getAddresses() != null) {
                                                // An empty list shows the no-addresses state, then
                                                // still flows on below and reaches showAddresses as
                                                // an empty list.
                                                if (addressesResponse.getData().getAddresses().isEmpty()) {
                                                    runWhenAttached(() -> view.showNoAddresses());
                                                }

                                                // Addresses missing latitude, longitude, city or
                                                // street are dropped before sorting.
                                                Observable<Address> addressesObservable = Observable.from(addressesResponse.getData().getAddresses())
                                                        .filter(address -> Utils.isNotEmpty(address.getLatitude()))
                                                        .filter(address -> Utils.isNotEmpty(address.getLongitude()))
                                                        .filter(address -> Utils.isNotEmpty(address.getCity()))
                                                        .filter(address -> Utils.isNotEmpty(address.getStreet()));

                                                // The sorted-list operator gets the unfiltered count
                                                // as its initial capacity. first() returns the
                                                // single sorted list, which is empty when every
                                                // address was dropped.
                                                addresses = BlockingObservable.from(addressesObservable
                                                        .lift(new OperatorToObservableSortedList<Address>(
                                                                (first, second) -> compareByDistance(first, second),
                                                                addressesResponse.getData().getAddresses().size())
                                                        )).first();

                                                runWhenAttached(() -> view.showAddresses(addresses));
                                            } else {
                                                runWhenAttached(() -> {
                                                    view.showError(app.getString(R.string.generic_error));
                                                    view.showRetry();
                                                });
                                            }
                                        }
                                    });
                                });
                            }
                        }
                    }).doOnError((ex) -> {
                        runWhenAttached(() -> {
                            view.showError(app.getString(R.string.generic_error));
                            view.showRetry();
                        });
                    }).subscribe();
            }
        });

        // Only reached for an accepted fix, right after its address work is queued. An accurate
        // fix ends the client, so no further updates come, while the queued geocoding still runs.
        if (ValidationUtil.isAccurateFix(location)) {
            disconnectClient();
        }
    }

    /**
     * Asks the device geocoder for at most 10 addresses at the point, in the default locale. A
     * parse failure or I/O error is swallowed and yields null, which the caller shows as the
     * generic error. Called on the I/O scheduler because getFromLocation blocks.
     */
    private List<android.location.Address> geocodeAddresses(final String pLatitude, final String pLongitude) {
        List<android.location.Address> addresses = null;
        Geocoder geocoder = new Geocoder(app.getApplicationContext(), Locale.getDefault());

        try {
            Double latitude = Double.parseDouble(pLatitude);
            Double longitude = Double.parseDouble(pLongitude);

            addresses = geocoder.getFromLocation(latitude.doubleValue(), longitude.doubleValue(), 10);
        } catch (NumberFormatException | IOException ignored) {

        }

        return addresses;
    }

    /**
     * Compares the distances of the addresses' latitude and longitude to mBestLocation.
     */
    private int compareByDistance(Address address, Address address2) {
        // Starts at 1 so that an unparsable first address sorts after the second. Example: A at
        // 500 m and B at 1200 m from the best fix gives -1, putting A first; equal distances give
        // 0.
        int comparison = 1;
        try {
            float[] result1 = new float[1];
            Location.distanceBetween(Double.valueOf(address.getLatitude()),
                    Double.valueOf(address.getLongitude()),
                    mBestLocation.getLatitude(), mBestLocation.getLongitude(),
                    result1);

            // An unparsable second address sorts after the first one
            comparison = -1;
            float[] result2 = new float[1];
            Location.distanceBetween(Double.valueOf(address2.getLatitude()),
                    Double.valueOf(address2.getLongitude()),
                    mBestLocation.getLatitude(), mBestLocation.getLongitude(),
                    result2);

            // distanceBetween writes the distance in metres into index 0 of each array.
            if (result1[0] < result2[0]) {
                comparison = -1;
            } else if (result1[0] == result2[0]) {
                comparison = 0;
            } else {
                comparison = 1;
            }
        } catch (NumberFormatException ne) {
            // Two unparsable addresses are equal, so the order is the same both ways round.
            if (comparison == 1) {
                try {
                    Double.valueOf(address2.getLatitude());
                    Double.valueOf(address2.getLongitude());
                } catch (NumberFormatException ne2) {
                    comparison = 0;
                }
            }
        }
        return comparison;
    }

    /**
     * Hands the chosen address to the view once it is attached.
     */
    public void selectAddress(final Address pAddress) {
        runWhenAttached(() -> view.onAddressSelected(pAddress));
    }

    public List<Address> getAddresses() {
        // Before any response has been handled a new empty list is returned, so callers never see
        // null.
        if (addresses == null) {
            return new ArrayList<>();
        }

        return addresses;
    }

    /**
     * Runs the action at once when the store is loaded and valid. Otherwise it waits for the Realm
     * change that makes it valid, then removes the listener and runs the action once.
     */
    private void whenStoreReady(Runnable action) {
        if(store.isLoaded() && store.isValid()) {
            action.run();
        } else {
            store.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object element) {
                    StoreModel storeModel = (StoreModel) element;
                    // A presenter destroyed meanwhile only drops this listener.
                    if (destroyed) {
                        store.removeChangeListener(this);
                        return;
                    }
                    // An invalid store only logs and keeps the listener, so the action stays
                    // pending until a later change brings a valid store.
                    if(storeModel.isValid() == true) {
                        // The store from the notification replaces the field, so later calls find
                        // it ready.
                        store = storeModel;
                        store.removeChangeListener(this);
                        action.run();
                    } else {
                        /** Log exception **/
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        }
    }

    /**
     * When connected, this removes the presenter from location updates before disconnecting.
     * apiClient and started are cleared in every case, so a later connectIfNeeded can build a new
     * client.
     */
    public void disconnectClient() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }

        apiClient = null;
        started = false;
    }

    /**
     * Asks for fine location permission through the view.
     */
    public void requestLocationPermission () {
        runWhenAttached(() -> {
            Ask.AskBuilder builder = Ask.with(view);
            builder.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

            builder.ask(new OnNextSubscriber<Ask.PermissionResult>() {

                @Override
                public void onNext(Ask.PermissionResult permissionResult) {
                    runWhenAttached(() -> {
                        // Result code 1 tells the view permission was granted, 2 shows retry, and
                        // 0 requests again with this same subscriber, so the next answer returns
                        // through this onNext. Other codes do nothing.
                        if (permissionResult.resultCode == 1) {
                            view.onPermissionGranted();
                        } else if (permissionResult.resultCode == 2) {
                            view.showRetry();
                        } else if (permissionResult.resultCode == 0) {
                            permissionResult.request(view, this);
                        }
                    });
                }
            });
        });
    }

    /**
     * Setting SECOND stops onLocationChanged from acting on further fixes.
     */
    public void setStep(CURRENT_STEP step) {
        mStep = step;
    }

    public CURRENT_STEP getStep() {
        return mStep;
    }
}
