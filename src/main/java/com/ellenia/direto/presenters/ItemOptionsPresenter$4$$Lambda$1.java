package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;

/**
 * Runs when the categories load completes. It hides the loading indicator once a view is attached.
 */
final class ItemOptionsPresenter$4$$Lambda$1 implements Runnable {
    private final ItemOptionsPresenter$4 subscriber;

    private ItemOptionsPresenter$4$$Lambda$1(final ItemOptionsPresenter$4 subscriber) {
        this.subscriber = subscriber;
    }

    public static Runnable lambdaFactory$(final ItemOptionsPresenter$4 subscriber) {
        return new ItemOptionsPresenter$4$$Lambda$1(subscriber);
    }

    @Override
    public void run() {
        ((ItemOptionsFragment) this.subscriber.presenter.view).hideLoading();
    }
}
