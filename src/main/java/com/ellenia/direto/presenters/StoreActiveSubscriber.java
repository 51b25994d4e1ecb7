package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.utils.OnNextSubscriber;

/**
 * Forwards, for the first store emission that is valid, whether the store offers takeout to the
 * wrapped subscriber, then stops listening.
 */
public class StoreActiveSubscriber extends OnNextSubscriber<StoreModel> {
    final StorePresenter presenter;
    final OnNextSubscriber subscriber;
    public StoreActiveSubscriber(StorePresenter presenter, OnNextSubscriber subscriber) {
        this.presenter = presenter;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(StoreModel storeModel) {
        if (!storeModel.isValid()) return;
        unsubscribe();
        subscriber.onNext(storeModel.isActive());
    }
}
