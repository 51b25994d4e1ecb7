package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.model.io.StoreModel;

/**
 * Shows the connection error with a retry action. It holds store and storeId so that the retry,
 * Lambda$4, reloads categories for the same store that failed.
 */
final class ItemOptionsPresenter$4$$Lambda$2 implements Runnable {
    private final ItemOptionsPresenter$4 subscriber;
    private final Throwable error;
    private final StoreModel store;
    private final Long storeId;

    private ItemOptionsPresenter$4$$Lambda$2(final ItemOptionsPresenter$4 subscriber, final Throwable error, final StoreModel store, final Long storeId) {
        this.subscriber = subscriber;
        this.error = error;
        this.store = store;
        this.storeId = storeId;
    }

    public static Runnable lambdaFactory$(final ItemOptionsPresenter$4 subscriber, final Throwable error, final StoreModel store, final Long storeId) {
        return new ItemOptionsPresenter$4$$Lambda$2(subscriber, error, store, storeId);
    }

    @Override
    public void run() {
        ((ItemOptionsFragment) this.subscriber.presenter.view).showConnectionError(this.error, ItemOptionsPresenter$4$$Lambda$4.lambdaFactory$(this.subscriber, this.store, this.storeId));
    }
}
