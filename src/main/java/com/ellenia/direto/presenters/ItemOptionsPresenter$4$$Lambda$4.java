package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;

/**
 * Retry action passed to showConnectionError. It calls loadCategories again with the store and
 * storeId captured when the first load failed.
 */
final class ItemOptionsPresenter$4$$Lambda$4 implements Runnable {
    private final ItemOptionsPresenter$4 subscriber;
    private final StoreModel store;
    private final Long storeId;

    private ItemOptionsPresenter$4$$Lambda$4(final ItemOptionsPresenter$4 subscriber, final StoreModel store, final Long storeId) {
        this.subscriber = subscriber;
        this.store = store;
        this.storeId = storeId;
    }

    public static Runnable lambdaFactory$(final ItemOptionsPresenter$4 subscriber, final StoreModel store, final Long storeId) {
        return new ItemOptionsPresenter$4$$Lambda$4(subscriber, store, storeId);
    }

    @Override
    public void run() {
        this.subscriber.presenter.loadCategories(this.store, this.storeId);
    }
}
