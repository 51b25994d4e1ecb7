package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runs when the store record is no longer valid. It shows the short generic error, not the full
 * one.
 */
final class ItemOptionsPresenter$5$$Lambda$1 implements Runnable {
    private final ItemOptionsPresenter$5 listener;

    private ItemOptionsPresenter$5$$Lambda$1(final ItemOptionsPresenter$5 listener) {
        this.listener = listener;
    }

    public static Runnable lambdaFactory$(final ItemOptionsPresenter$5 listener) {
        return new ItemOptionsPresenter$5$$Lambda$1(listener);
    }

    @Override
    public void run() {
        ((ItemOptionsFragment) this.listener.presenter.view).showError(this.listener.presenter.app.getString(R.string.short_generic_error));
    }
}
