package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.utils.OnNextSubscriber;

/**
 * Forwards the first store emission that passes G() to the wrapped subscriber as a Store, then
 * stops listening.
 */
public class StoreActiveSubscriber extends OnNextSubscriber<StoreModel> {
    final StorePresenter presenter;
    final OnNextSubscriber subscriber;
    public StoreActiveSubscriber(StorePresenter presenter, OnNextSubscriber subscriber) {
        super();
        this.presenter = presenter;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(StoreModel storeModel) {
        if (!storeModel.G()) return;
        unsubscribe();
        subscriber.onNext(storeModel.toStore());
    }
}
