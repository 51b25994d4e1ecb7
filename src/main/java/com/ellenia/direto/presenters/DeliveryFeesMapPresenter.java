/*
 * Loads delivery fees for the current store and draws them on the fragment's map. onCreate finds
 * the store by its saved id and registers a change listener that removes itself once Realm reports
 * the record as valid, then calls fetchDeliveryFees. That method requests fees for the encoded
 * brand and store. A null data payload shows a generic error; otherwise the drawing action runs at
 * once if the map exists or is parked in pendingMapAction. Network errors show a connection error
 * whose retry calls fetchDeliveryFees again with the same store.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.DeliveryFeesMapFragment;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DeliveryFeesMapPresenter extends SimplePresenter<DeliveryFeesMapFragment> {
    Subscription subscription;
    private StoreModel storeModel;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.getInstance();
        storeModel = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0l));
        storeModel.addChangeListener(new RealmChangeListener<StoreModel>() {
            @Override public final void onChange(StoreModel model) {
                if (model.isValid()) {
                    model.removeChangeListener(this);
                    fetchDeliveryFees(model);
                }
            }
        });
    }

    private void fetchDeliveryFees(StoreModel store) {
        // A request starts only when none exists or the previous one is unsubscribed, which RxJava
        // does once a request ends, so a retry during a running request does nothing.
        if (subscription == null || subscription.isUnsubscribed()) {
            Webservices webservices = DeliveryApplication.getInstance().getWebservices();
            AppPreferences.getInstance();
            Observable<DeliveryFeesResponse> call = webservices.deliveryFees(
                    AppPreferences.getBrandEncoded(app), AppPreferences.getStoreEncoded(app)
            ).compose(DefaultSchedulers.applySchedulers());
            subscription = call.subscribe(new Subscriber<DeliveryFeesResponse>() {
                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    // The retry callback passes the same store, so a repeated request draws
                    // against the same record.
                    runWhenAttached(() -> view.showConnectionError(e, () -> fetchDeliveryFees(store)));
                }

                @Override public void onNext(DeliveryFeesResponse response) {
                    if (response.getData() == null) {
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                    } else {
                        runWhenAttached(() -> {
                            // drawDeliveryLocationsOnMap returns the drawing as a Runnable instead
                            // of drawing directly, so it can wait until the map is ready.
                            Runnable runnable = view.drawDeliveryLocationsOnMap(store, response.getData()
                                    .getFees());
                            if (view.map != null) {
                                runnable.run();
                            } else {
                                // Only one pending action is kept, so a later response replaces
                                // one that has not run yet.
                                view.pendingMapAction = runnable;
                            }
                        });
                    }
                }
            });
        }
    }
}
