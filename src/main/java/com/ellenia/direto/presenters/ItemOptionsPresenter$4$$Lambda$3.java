package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;

/**
 * Hides the loading indicator after a failed categories load. It runs after the connection error
 * is queued.
 */
final class ItemOptionsPresenter$4$$Lambda$3 implements Runnable {
    private final ItemOptionsPresenter$4 subscriber;

    private ItemOptionsPresenter$4$$Lambda$3(final ItemOptionsPresenter$4 subscriber) {
        this.subscriber = subscriber;
    }

    public static Runnable lambdaFactory$(final ItemOptionsPresenter$4 subscriber) {
        return new ItemOptionsPresenter$4$$Lambda$3(subscriber);
    }

    @Override
    public void run() {
        ((ItemOptionsFragment) this.subscriber.presenter.view).hideLoading();
    }
}
