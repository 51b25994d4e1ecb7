package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that holds only the presenter and says it still waits for the server when run.
 */
final class ItemOptionsPresenter$$Lambda$28 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$28(ItemOptionsPresenter itemOptionsPresenter) {
        this.arg$1 = itemOptionsPresenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$28(itemOptionsPresenter);
    }

    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.arg$1.view.showError(this.arg$1.app.getString(R.string.still_waiting_for_server_response));
    }
}
