package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.utils.OnNextSubscriber;

import rx.Observable;

/**
 * On the first store emission that is valid, stops listening. It then subscribes the wrapped
 * subscriber to observeExists (a saved address exists) for the presenter's store id, not the
 * emitted model's.
 */
public class StoreAddressesSubscriber extends OnNextSubscriber<StoreModel> {
    final StorePresenter presenter;
    final OnNextSubscriber subscriber;

    public StoreAddressesSubscriber(StorePresenter presenter, OnNextSubscriber subscriber) {
        this.presenter = presenter;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(StoreModel storeModel) {
        if (!storeModel.isValid()) return;
        unsubscribe();
        // Reads presenter.store, which must be set by the time a store emission is valid.
        Observable addresses = AddressModel.observeExists(presenter.realm, presenter.store.getStoreId());
        addresses.subscribe(subscriber);
    }
}
