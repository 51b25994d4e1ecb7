package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.utils.OnNextSubscriber;

import rx.Observable;

/**
 * On the first store emission that passes G(), stops listening. It then subscribes the wrapped
 * subscriber to observeRemove for the presenter's store id, not the emitted model's.
 */
public class StoreAddressesSubscriber extends OnNextSubscriber<StoreModel> {
    final StorePresenter presenter;
    final OnNextSubscriber subscriber;

    public StoreAddressesSubscriber(StorePresenter presenter, OnNextSubscriber subscriber) {
        super();
        this.presenter = presenter;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(StoreModel storeModel) {
        if (!storeModel.G()) return;
        unsubscribe();
        // Reads presenter.store, which must be set by the time a store emission passes G().
        Observable addresses = AddressModel.observeRemove(presenter.realm, presenter.store.getId());
        Observable.a(subscriber, addresses);
    }
}
