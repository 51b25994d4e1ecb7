/*
 * Deferred action that shows the still-waiting-for-server error on the presenter's view; it
 * captures nothing but the presenter, and the text is looked up through presenter.app each time
 * run is called.
 */
package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that holds only the presenter and says it still waits for the server when run.
 */
final class ItemOptionsShowWaitingForServer implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsShowWaitingForServer(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsShowWaitingForServer(presenter);
    }

    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.presenter.view.showError(this.presenter.app.getString(R.string.still_waiting_for_server_response));
    }
}
