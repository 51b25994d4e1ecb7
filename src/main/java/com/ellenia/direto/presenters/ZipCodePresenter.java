/*
 * Drives a zip code lookup screen. onCreate loads the store whose id is saved in preferences.
 * searchZipCode validates the zip, asks the address web service using the brand and that store's
 * description, and shows the outcome on the attached view as loading, error or second-step states.
 * If the store is not loaded yet, the request waits on a Realm change listener. The active request
 * is kept in a field so that a new search or onDestroy can cancel it.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.fragments.ZipCodeFragment;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.AddressResponse;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class ZipCodePresenter extends SimplePresenter<ZipCodeFragment> {

    /**
     * The store's description is part of every lookup request, so onCreate must set this before
     * searchZipCode runs.
     */
    StoreModel store;

    private Subscription lookupSubscription;

    /**
     * Holds the latest address request. A new search cancels it first, so an older response cannot
     * overwrite the view.
     */
    Subscription addressSubscription;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Find current store in database and keep a instance of it
        AppPreferences.getInstance();
        long storeID = AppPreferences.getLong("store_id", 0L);
        store = StoreModel.findById(realm, storeID);
    }

    @Override
    public final void onDestroy() {
        // Both requests are cancelled before super.onDestroy, so no pending request keeps
        // delivering results after destruction.
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
            addressSubscription = null;
        }
        if (lookupSubscription != null) {
            lookupSubscription.unsubscribe();
            lookupSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Searches the zip code and shows the found address on success
     */
    public final void searchZipCode(String zipCode) {
        // Validates zip and updates view with error
        runWhenAttached(() -> view.mZipWrapper.setError(""));
        // The previous error was cleared just above. A zip that fails the length check shows the
        // invalid-zip message and sends no request.
        if (!ValidationUtil.hasMoreThanFiveChars(zipCode)) {
            runWhenAttached(() -> view.mZipWrapper.setError(app.getString(R.string.invalid_zip)));
            return;
        }
        // Wrapped in a Runnable so that it can run at once or later from the Realm listener below.
        Runnable runnable = () -> {
            if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
                addressSubscription.unsubscribe();
            }
            runWhenAttached(() -> view.showLoading());
            AppPreferences.getInstance();
            Observable<AddressResponse> serviceObservable = app.getWebservices().addressByZipcode(AppPreferences.getBrandEncoded(app), store.getDescription(), zipCode)
                                                               .compose(DefaultSchedulers.applySchedulers());
            addressSubscription = serviceObservable.subscribe(new Subscriber<AddressResponse>() {
                @Override
                public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onError(Throwable e) {
                    runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onNext(AddressResponse result) {
                    runWhenAttached(() -> {
                        // An address is shown whenever the status is not error and an address is
                        // present. A fail status still shows it with the flag set: status fail
                        // plus an address gives showSecondStep(address, true). Otherwise the code
                        // tries out_of_reach, then a non-empty server message, then the generic
                        // text, in that order.
                        if (!"error".equals(result.getStatus()) &&
                                result.getData() != null &&
                                result.getData().getAddress() != null)
                        {
                            runWhenAttached(() -> view.showSecondStep(result.getData()
                                                                                                .getAddress(), "fail".equals(result.getStatus())));
                        } else if ("out_of_reach".equals(result.getError())) {
                            view.showError(app.getString(R.string.out_of_reach));
                        } else if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                            view.showError(result.getMessage());
                        } else {
                            view.showError(app.getString(R.string.generic_error));
                        }
                    });
                }
            });
        };
        // Ensure we have a loaded store available before running the runnable
        if (store.isLoaded() && store.isValid()) {
            runnable.run();
        } else {
            // onChange fires when the store object updates, which covers a store that was not
            // loaded yet. After one successful run the listener removes itself, so the search
            // fires only once.
            store.addChangeListener(new RealmChangeListener<StoreModel>() {
                @Override
                public void onChange(StoreModel element) {
                    // A presenter destroyed meanwhile only drops this listener.
                    if (destroyed) {
                        store.removeChangeListener(this);
                        return;
                    }
                    if (element.isValid()) {
                        store = element;
                        store.removeChangeListener(this);
                        runnable.run();
                    } else {
                        // An invalid store leaves the listener registered, so a later change can
                        // still trigger the search.
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        }
    }

}
