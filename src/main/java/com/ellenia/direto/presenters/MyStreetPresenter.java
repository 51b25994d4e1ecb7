/*
 * Drives an address-entry screen in three network steps: a typed query goes to a places
 * autocomplete call and its predictions are shown; a chosen prediction is resolved into geocoded
 * components and coordinates; and those coordinates go, with the current store's description, to a
 * delivery-availability call whose answer becomes an Address handed to the view. The store is read
 * from Realm by the id saved in preferences. Both the view's color setup and the availability call
 * wait until that store is loaded and valid. Pending requests and store waits are kept in
 * Subscription fields, cancelled when a newer request replaces them and released in onDestroy.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.MyStreetFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.AutoCompleteDetailResponse;
import com.ellenia.direto.model.wrapper.AutoCompletePrediction;
import com.ellenia.direto.model.wrapper.AutoCompleteResponse;
import com.ellenia.direto.model.wrapper.DeliveryFeeByLatLngResponse;
import com.ellenia.direto.model.wrapper.GeocodingAddressComponent;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Every view call is deferred through runWhenAttached, so network callbacks that arrive while no
 * view is set do not touch it directly.
 */
public class MyStreetPresenter extends SimplePresenter<MyStreetFragment> {

    private Subscription searchSubscription;
    /**
     * Holds the place-detail request at first, then is reassigned to the availability request
     * started from it, so onDestroy cancels whichever of the two is pending.
     */
    Subscription detailSubscription;
    /**
     * Holds the wait for a ready store before the availability request, not the request itself.
     */
    private Subscription feeSubscription;
    private Subscription loadSubscription;

    /**
     * Set once in onCreate; observeStore reads it through storeObservable, so callers must not use
     * it before onCreate.
     */
    StoreModel store;
    private Observable<StoreModel> storeObservable;
    /**
     * Replaced only on an OK autocomplete answer, together with searchQuery, so the two always
     * describe the same search.
     */
    List<AutoCompletePrediction> predictions;
    String searchQuery;

    AddressModel addressModel;

    @Override
    public final void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        AppPreferences.getInstance();
        // With no saved id the lookup uses 0L as the key.
        store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
        storeObservable = store.asObservable();

        // The view's color is applied only after observeStore sees a loaded, valid store, since
        // the settings cannot be read before then.
        loadSubscription = observeStore(() -> runWhenAttached(() -> view.applyStoreConfig(store.getSettings().getColor())));
    }

    @Override
    public final void onDestroy() {
        // Each subscription is released and nulled before the superclass teardown, so no callback
        // outlives the presenter.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }

        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
            detailSubscription = null;
        }

        if (feeSubscription != null) {
            feeSubscription.unsubscribe();
            feeSubscription = null;
        }

        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }

        super.onDestroy();
    }

    public final void searchAddress(String query) {
        // The field error is cleared first, so a message from an earlier query does not stay while
        // the new one is checked.
        runWhenAttached(() -> view.mAddressWrapper.setError(""));

        // A query of only spaces, such as "   ", is rejected locally and no request is made.
        if (query.trim().isEmpty()) {
            runWhenAttached(() -> view.mAddressWrapper.setError(app.getString(R.string.invalid_street)));
        } else {
            // An earlier search still in flight is cancelled, so a slow old answer cannot
            // overwrite the predictions of a newer query.
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }

            runWhenAttached(() -> view.showLoading());

            Observable<AutoCompleteResponse> searchObservable = DeliveryApplication.getInstance().getWebservices()
                    .autocompleteAddresses(
                            "geocode",
                            "true",
                            query,
                            app.getString(R.string.google_places_api))
                    .compose(DefaultSchedulers.applySchedulers());

            searchSubscription = searchObservable.subscribe(new Subscriber<AutoCompleteResponse>() {

                @Override
                public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onError(final Throwable error) {
                    runWhenAttached(() -> {
                        view.showError(app.getString(R.string.generic_network_error));
                        view.hideLoading();
                    });
                }

                @Override
                public void onNext(final AutoCompleteResponse autocompleteResponse) {
                    // Only "OK" fills the predictions. "ZERO_RESULTS" and any other status show a
                    // message and leave the previous predictions and query unchanged.
                    if (autocompleteResponse.getStatus().equals("OK")) {
                        runWhenAttached(() -> {
                            view.hideError();

                            predictions = autocompleteResponse.getPredictions();
                            searchQuery = query;
                            view.showPredictions(predictions, searchQuery);
                        });
                    } else if (autocompleteResponse.getStatus().equals("ZERO_RESULTS")) {

                        Timber.w(new Throwable(), "No address found for %s", query);
                        runWhenAttached(() -> view.showError(app.getString(R.string.no_address_found)));
                    } else {

                        Timber.e(new Throwable(), "Error searching for address %s", query);
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                    }
                }
            });
        }
    }

    public final List<AutoCompletePrediction> getPredictions() {
        // Returns a fresh empty list before the first successful search. After that it returns the
        // stored list itself, so changes made by a caller change the presenter's state.
        return predictions == null ? new ArrayList<>() : predictions;
    }

    public final String getSearchQuery() {
        return searchQuery == null ? "" : searchQuery;
    }

    public final void fetchAddressDetail(String placeId, String description) {
        // A blank place id or description stops the flow before any request, with a generic error.
        if (placeId.trim().isEmpty() || description.trim().isEmpty()) {
            runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
        } else {
            if (detailSubscription != null) {
                detailSubscription.unsubscribe();
            }

            runWhenAttached(() -> view.showLoading());

            Observable<AutoCompleteDetailResponse> searchObservable = DeliveryApplication.getInstance().getWebservices()
                    .autocompleteAddressDetail(
                            placeId,
                            description,
                            app.getString(R.string.google_places_api))
                    .compose(DefaultSchedulers.applySchedulers());

            detailSubscription = searchObservable.subscribe(new Subscriber<AutoCompleteDetailResponse>() {

                @Override
                public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onError(final Throwable error) {
                    runWhenAttached(() -> {
                        view.showError(app.getString(R.string.generic_error));
                        view.hideLoading();
                    });
                }

                @Override
                public void onNext(final AutoCompleteDetailResponse autocompleteResponse) {
                    // A response missing its result or status counts as a failure, the same as a
                    // non-OK status.
                    if (autocompleteResponse != null && autocompleteResponse.getResult() != null && autocompleteResponse.getStatus() != null && autocompleteResponse.getStatus().equals("OK")) {
                        addressModel = new AddressModel();

                        // Map the geocoding components onto the address fields
                        rx.Observable.from(autocompleteResponse.getResult().getAddressComponents()).doOnNext((GeocodingAddressComponent x) -> {
                            // Each component sets at most one field, the first matching branch in
                            // this chain. Suppose the components arrive as locality "Campinas" and
                            // then administrative_area_level_2 "Campinas": the first sets city and
                            // the second is skipped because city is already filled. If only the
                            // level-2 area appears, it becomes the city. If the level-2 area comes
                            // before the locality, the locality overwrites it. A postal code that
                            // is also tagged postal_code_prefix is ignored.
                            if (x.getTypes().contains("postal_code") && !x.getTypes().contains("postal_code_prefix"))
                                addressModel.setZipcode(x.getLongName());
                            else if (x.getTypes().contains("route"))
                                addressModel.setStreet(x.getLongName());
                            else if (x.getTypes().contains("political") && x.getTypes().contains("sublocality") && x.getTypes().contains("sublocality_level_1"))
                                addressModel.setNeighborhood(x.getLongName());
                            else if (x.getTypes().contains("political") && x.getTypes().contains("locality"))
                                addressModel.setCity(x.getLongName());
                            else if (x.getTypes().contains("political") && x.getTypes().contains("administrative_area_level_2") && (addressModel.getCity() == null || addressModel.getCity().isEmpty()))
                                addressModel.setCity(x.getLongName());
                            else if (x.getTypes().contains("political") && x.getTypes().contains("administrative_area_level_1"))
                                addressModel.setState(x.getLongName());
                        }).subscribe();

                        // Zip code and neighborhood are defaulted to empty strings. Street, city
                        // and state can still be null when the answer lacked those components.
                        if (addressModel.getZipcode() == null)
                            addressModel.setZipcode("");
                        if (addressModel.getNeighborhood() == null)
                            addressModel.setNeighborhood("");

                        // The detail request has already delivered its answer, so it is released
                        // before the field is reused for the availability request.
                        if (detailSubscription != null) {
                            detailSubscription.unsubscribe();
                        }

                        // Loading is shown again because, from here on, only the availability
                        // request's onCompleted or onError hides it.
                        runWhenAttached(() -> view.showLoading());

                        // The fee lookup waits for a ready store because it sends the store's
                        // description.
                        // A wait left from an earlier address is dropped; onDestroy drops this one.
                        if (feeSubscription != null) {
                            feeSubscription.unsubscribe();
                        }
                        // Runs only after observeStore finds the store ready, because
                        // store.getDescription() is read inside this action.
                        feeSubscription = observeStore(() -> {
                            AppPreferences.getInstance();
                            Observable<DeliveryFeeByLatLngResponse> feeObservable = DeliveryApplication.getInstance().getWebservices()
                                    .availabilityByLatLng(
                                            AppPreferences.getBrandEncoded(app),
                                            store.getDescription(),
                                            autocompleteResponse.getResult().getGeometry().getLocation().getLat(),
                                            autocompleteResponse.getResult().getGeometry().getLocation().getLng())
                                    .compose(DefaultSchedulers.applySchedulers());

                            // Assigning to detailSubscription rather than feeSubscription lets the
                            // next fetchAddressDetail or onDestroy cancel this request.
                            detailSubscription = feeObservable.subscribe(new Subscriber<DeliveryFeeByLatLngResponse>() {

                                @Override
                                public void onCompleted() {
                                    runWhenAttached(() -> view.hideLoading());
                                }

                                @Override
                                public void onError(final Throwable error) {
                                    Timber.e(error, "webservice error");
                                    runWhenAttached(() -> {
                                        view.showError(app.getString(R.string.generic_error));
                                        view.hideLoading();
                                    });
                                }

                                @Override
                                public void onNext(final DeliveryFeeByLatLngResponse availabilityResponse) {
                                    if (availabilityResponse.getStatus().equals("success")) {
                                        runWhenAttached(() -> {
                                            view.hideError();
                                            view.hideSuggestions();

                                            // The server's address is the base, and the geocoded
                                            // street, neighborhood, city, state and zip code
                                            // replace its fields. The fee comes from the
                                            // availability data.
                                            Address x = Address.toBuilder(availabilityResponse.getData().getAddress())
                                                    .setStreet(addressModel.getStreet())
                                                    .setNeighborhood(addressModel.getNeighborhood())
                                                    .setCity(addressModel.getCity())
                                                    .setState(addressModel.getState())
                                                    .setZipCode(addressModel.getZipcode())
                                                    .setDeliveryFee(availabilityResponse.getData().getDeliveryFee().getValue())
                                                    .build();

                                            view.onAddressFound(x);
                                        });
                                    } else if (availabilityResponse.getStatus().equals("error") && availabilityResponse.getMessage() != null) {
                                        runWhenAttached(() -> view.showError(app.getString(R.string.out_of_reach)));
                                    } else {
                                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                                    }
                                }
                            });
                        });
                    } else {
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                    }
                }
            });
        }
    }

    // Runs the action once the store is ready, otherwise shows an error
    private Subscription observeStore(final Runnable action) {
        // The subscription is not ended on a store that is not ready. It keeps listening, showing
        // an error on each such emission, until an emission is loaded and valid.
        return storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {

            @Override
            public void onNext(final StoreModel obj) {
                if (obj.isLoaded() && obj.isValid()) {
                    // Unsubscribing before running the action ensures it runs once, even if the
                    // store emits again later.
                    unsubscribe();
                    action.run();
                } else {
                    runWhenAttached(() -> view.showError(app.getString(R.string.short_generic_error)));
                    runWhenAttached(() -> view.hideLoading());
                }
            }
        });
    }
}
