/*
 * Loads the signed-in user's deliverable addresses for the store saved in preferences and passes
 * them to the fragment view. onCreate reads that store from the local Realm database and either
 * calls loadAddresses at once or waits on a change listener until the store is loaded.
 * loadAddresses checks for a token, shows the logged-in and loading states, and runs a single web
 * request. A reply carrying data is cached in lastResponse and shown through showAddresses. Every
 * view call goes through runWhenAttached; onDestroy cancels the request, and saveAddress writes a
 * new address locally under the current store.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.MyAddressesFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.AddressesResponse;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import timber.log.Timber;

import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class MyAddressesPresenter extends SimplePresenter<MyAddressesFragment> {

    StoreModel store;
    private Subscription subscription;
    public AddressesResponse lastResponse;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppPreferences.getInstance();
        // When no store id was saved the lookup uses 0.
        Long storeId = AppPreferences.getLong("store_id", 0L);
        store = StoreModel.findById(realm, storeId);

        // Wrapping loadAddresses in a Runnable lets the immediate path and the listener path start
        // loading the same way.
        Runnable runnable = this::loadAddresses;

        // A store that is already loaded and valid starts loading now; otherwise the listener
        // below defers it until Realm reports a change.
        if (store.isLoaded() && store.isValid()) {
            runnable.run();
        } else {
            // Wait until the store has been loaded from the local database
            store.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object element) {
                    StoreModel store = (StoreModel) element;
                    // A presenter destroyed meanwhile only drops this listener.
                    if (destroyed) {
                        MyAddressesPresenter.this.store.removeChangeListener(this);
                        return;
                    }
                    if (store.isValid()) {
                        // The listener is removed before loading, so later changes to the store do
                        // not call loadAddresses again.
                        MyAddressesPresenter.this.store.removeChangeListener(this);
                        // The field switches to the instance delivered by the change, which is
                        // used for the request's store description.
                        MyAddressesPresenter.this.store = store;
                        runnable.run();
                    } else {
                        runWhenAttached(() -> view.showError(app.getString(R.string.short_generic_error)));
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        }
    }

    public final void loadAddresses() {
        // Without a token the view only shows the logged-out state and no request is made.
        if (!UserModel.hasToken()) {
            runWhenAttached(() -> view.showLoggedOut());
            return;
        }

        runWhenAttached(() -> {
            view.showLoggedIn();
            view.showLoading();
        });

        // Only the first call, or one after a failed request, starts one. Otherwise later calls reuse
        // lastResponse instead of querying again, and show nothing new if no response has arrived
        // yet.
        if (subscription == null || lastResponse == null && subscription.isUnsubscribed()) {

            runWhenAttached(() -> view.showLoading());

            AppPreferences.getInstance();
            // The request carries the encoded brand, the store description and the user token;
            // compose applies the app's default schedulers.
            Observable<AddressesResponse> observable = DeliveryApplication
                    .getInstance()
                    .getWebservices()
                    .viableAddresses(
                            AppPreferences.getBrandEncoded(app),
                            store.getDescription(),
                            UserModel.getToken()
                    )
                    .compose(DefaultSchedulers.applySchedulers());

            // The subscription is kept so onDestroy can cancel it and the check above can tell
            // whether the request has ended.
            subscription = observable.subscribe(new Subscriber<AddressesResponse>() {
                @Override
                public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onError(Throwable e) {
                    // lastResponse stays null here and the ended subscription reports
                    // unsubscribed, so the next loadAddresses call sends a new request.
                    runWhenAttached(() -> {
                        view.showError(app.getString(R.string.generic_error));
                    });
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onNext(AddressesResponse addressesResponse) {
                    // A reply without data, as for a refused session, shows the error and is not
                    // cached.
                    if (addressesResponse.getData() == null) {
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                        return;
                    }
                    // Caching happens before display, so later loadAddresses calls reuse this
                    // reply without a new request.
                    lastResponse = addressesResponse;
                    showAddresses(addressesResponse);
                }
            });

        } else if (lastResponse != null) {
            showAddresses(lastResponse);
        }

    }

    @Override
    public final void onDestroy() {
        // Unsubscribing stops further callbacks; clearing the field lets a later loadAddresses
        // call start a fresh request.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    private void showAddresses(AddressesResponse response) {
        runWhenAttached(() -> {
            view.hideLoading();
            // getData() is not null here, since onNext only passes on replies whose data is
            // present.
            view.setAddresses(response.getData().getAddresses());
        });
    }

    public final void saveAddress(Address address) {
        AddressModel am = address.toAddressModel();
        // The local id is a random long rather than a server id.
        am.setLocalId(new Random().nextLong());
        // The address is tied to the store resolved in onCreate before being written to this
        // presenter's Realm.
        am.setStoreId(store.getStoreId());
        am.saveToRealm(realm);
    }

}
