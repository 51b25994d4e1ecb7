/*
 * Realm change listener that holds a pending action until the store record it watches becomes
 * valid. On a valid change it swaps the new record into presenter.store and runs the action;
 * otherwise it queues a short error through presenter.runWhenAttached and logs, staying
 * registered.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import timber.log.Timber;

class ItemOptionsStoreReadyListener implements RealmChangeListener<StoreModel> {
    final ItemOptionsPresenter presenter;
    /**
     * The pending action, run synchronously inside onChange when a valid change arrives.
     */
    final Runnable runnable;

    ItemOptionsStoreReadyListener(final ItemOptionsPresenter presenter, final Runnable runnable) {
        this.presenter = presenter;
        this.runnable = runnable;
    }

    @Override
    public final void onChange(final StoreModel store) {
        // Only a valid store ends the wait. The listener detaches from the old store before
        // replacing it, then runs the action. An invalid store logs and leaves the listener
        // attached.
        if (store.isValid()) {
            this.presenter.store.removeChangeListener(this);
            this.presenter.store = store;
            this.runnable.run();
        } else {
            this.presenter.runWhenAttached(ShowStoreError.create(this));
            // The new Throwable is never thrown; it only gives the log entry a stack trace.
            Timber.e(new Throwable(), "Cannot find store in local database");
        }
    }

    /**
     * Runs when the store record is no longer valid. It shows the short generic error, not the full
     * one.
     */
    private static final class ShowStoreError implements Runnable {
        private final ItemOptionsStoreReadyListener listener;

        private ShowStoreError(final ItemOptionsStoreReadyListener listener) {
            this.listener = listener;
        }

        public static Runnable create(final ItemOptionsStoreReadyListener listener) {
            return new ShowStoreError(listener);
        }

        @Override
        public void run() {
            // Reads view and app through the listener's presenter when the queued runnable runs.
            this.listener.presenter.view.showError(this.listener.presenter.app.getString(R.string.short_generic_error));
        }
    }
}
