/*
 * Rx subscriber that turns each computed unit price into a displayed total. onNext stores the
 * price on the presenter and queues ShowTotalPrice through runWhenAttached; onError queues
 * ShowGenericError and logs. The nested runnables call static helpers that reach the presenter
 * through the subscriber, so all reads happen when the queued work runs.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;

import timber.log.Timber;

/**
 * Price subscriber. It stores each computed unit price on the presenter, then schedules the total
 * display on the view.
 */
class ItemPriceSubscriber extends OnNextSubscriber<Double> {
    /**
     * Shared with the nested runnables, which reach the view, app, itemPrice and quantity only
     * through it.
     */
    final ItemOptionsPresenter presenter;

    ItemPriceSubscriber(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Double value) {
        // Stored before scheduling because the runnable reads this field when it runs. If two
        // prices arrive first, both runs show the latest one.
        this.presenter.itemPrice = value;
        this.presenter.runWhenAttached(ShowTotalPrice.create(this));
    }

    // Unit price times the selected quantity
    static void showTotalPrice(ItemPriceSubscriber subscriber) {
        // With itemPrice 12.5 and quantity 3 the view gets 37.5, boxed with Double.valueOf. A null
        // value from onNext would make doubleValue throw here.
        subscriber.presenter.view.setTotalPrice(Double.valueOf(subscriber.presenter.itemPrice.doubleValue() * subscriber.presenter.quantity));
    }

    @Override
    public void onError(Throwable t) {
        // Only the generic message is shown; the Throwable goes only to the debug log.
        this.presenter.runWhenAttached(ShowGenericError.create(this));
        // Logged after the error display is queued. itemPrice keeps its previous value when a
        // calculation fails.
        Timber.d(t, "something wrong calculating price");
    }

    /**
     * Static; it gets its presenter only from the subscriber argument.
     */
    static void showGenericError(ItemPriceSubscriber subscriber) {
        subscriber.presenter.view.showError(subscriber.presenter.app.getString(R.string.generic_error));
    }

    /**
     * Deferred price-error step. Running it invokes showGenericError, which shows the generic error
     * string on the view.
     */
    private static final class ShowGenericError implements Runnable {
        private final ItemPriceSubscriber subscriber;

        private ShowGenericError(ItemPriceSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(ItemPriceSubscriber subscriber) {
            return new ShowGenericError(subscriber);
        }

        private void showError() {
            ItemPriceSubscriber.showGenericError(this.subscriber);
        }

        @Override
        public void run() {
            showError();
        }
    }

    /**
     * Deferred total-price update. It reads itemPrice and quantity from the presenter when it runs,
     * not when created.
     */
    private static final class ShowTotalPrice implements Runnable {
        private final ItemPriceSubscriber subscriber;

        private ShowTotalPrice(ItemPriceSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(ItemPriceSubscriber subscriber) {
            return new ShowTotalPrice(subscriber);
        }

        private void showTotal() {
            ItemPriceSubscriber.showTotalPrice(this.subscriber);
        }

        @Override
        public void run() {
            showTotal();
        }
    }
}
