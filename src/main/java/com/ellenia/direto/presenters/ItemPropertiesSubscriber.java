/*
 * Rx subscriber for the property responses of one store. onNext hands a response to
 * presenter.onPropertiesLoaded unless its hashCode matches the stored one; onCompleted queues
 * hiding the loading indicator, and onError queues a connection error with a retry action, then
 * hiding the loading indicator. Each nested runnable only calls a static helper that reaches the
 * presenter through the subscriber, and the retry calls presenter.loadProperties with the store
 * this subscriber was built for.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.ItemPropertiesResponse;

import rx.Subscriber;

/**
 * Receives property responses for one store. Every view call is wrapped in runWhenAttached instead
 * of touching the view directly.
 */
class ItemPropertiesSubscriber extends Subscriber<ItemPropertiesResponse> {
    /**
     * Fixed at construction and read only in onError, where it is passed on so the retry reloads
     * this same store.
     */
    final StoreModel store;
    /**
     * Every deferred step reaches the view and loadProperties through this field.
     */
    final ItemOptionsPresenter presenter;

    ItemPropertiesSubscriber(ItemOptionsPresenter presenter, StoreModel storeModel) {
        this.presenter = presenter;
        this.store = storeModel;
    }

    @Override
    public void onNext(ItemPropertiesResponse r) {
        // A response whose hashCode equals the stored response's is treated as unchanged and
        // skipped. While nothing is stored, every response goes through.
        if (this.presenter.propertiesResponse == null || r.hashCode() != this.presenter.propertiesResponse.hashCode()) {
            // Called directly rather than through runWhenAttached, on whatever thread delivers
            // onNext.
            this.presenter.onPropertiesLoaded(r);
        }
    }

    @Override
    public void onCompleted() {
        // The Rx contract delivers at most one of onCompleted and onError, so onError queues its
        // own hide step.
        this.presenter.runWhenAttached(HideLoadingOnCompleted.create(this));
    }

    @Override
    public void onError(Throwable e) {
        // Showing the error and hiding the loading indicator are queued as two separate runnables,
        // in this order.
        this.presenter.runWhenAttached(ShowConnectionError.create(this, e, this.store));
        this.presenter.runWhenAttached(HideLoadingOnError.create(this));
    }

    static void hideLoadingOnCompleted(ItemPropertiesSubscriber subscriber) {
        subscriber.presenter.view.hideLoading();
    }

    // Shows the error with a retry action that reloads the properties for the store
    static void showConnectionError(ItemPropertiesSubscriber subscriber, Throwable throwable, StoreModel storeModel) {
        // The retry runnable is created at display time and captures the same StoreModel that came
        // with the error.
        subscriber.presenter.view.showConnectionError(throwable, RetryLoadProperties.create(subscriber, storeModel));
    }

    static void hideLoadingOnError(ItemPropertiesSubscriber subscriber) {
        // Same view call as hideLoadingOnCompleted, reached from the onError path.
        subscriber.presenter.view.hideLoading();
    }

    /**
     * Retry path: reloads with the StoreModel passed when this subscriber was created.
     */
    static void retryLoadProperties(ItemPropertiesSubscriber subscriber, StoreModel storeModel) {
        // Starts the load again through the presenter; nothing in this subscriber is reset, and
        // whether this subscriber receives the new results depends on loadProperties.
        subscriber.presenter.loadProperties(storeModel);
    }

    /**
     * Deferred completion step for the properties subscriber. Running it invokes hideLoadingOnCompleted,
     * which hides the loading indicator.
     */
    private static final class HideLoadingOnCompleted implements Runnable {
        private final ItemPropertiesSubscriber subscriber;

        private HideLoadingOnCompleted(ItemPropertiesSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(ItemPropertiesSubscriber subscriber) {
            return new HideLoadingOnCompleted(subscriber);
        }

        private void hideLoading() {
            ItemPropertiesSubscriber.hideLoadingOnCompleted(this.subscriber);
        }

        @Override
        public void run() {
            hideLoading();
        }
    }

    /**
     * Carries the Throwable and StoreModel from onError so the error can be shown later. The attached
     * retry reloads that same store.
     */
    private static final class ShowConnectionError implements Runnable {
        private final ItemPropertiesSubscriber subscriber;
        /**
         * Passed unchanged to view.showConnectionError.
         */
        private final Throwable throwable;
        /**
         * The store this subscriber was built with, copied in by onError.
         */
        private final StoreModel storeModel;

        private ShowConnectionError(ItemPropertiesSubscriber subscriber, Throwable throwable, StoreModel storeModel) {
            this.subscriber = subscriber;
            this.throwable = throwable;
            this.storeModel = storeModel;
        }

        public static Runnable create(ItemPropertiesSubscriber subscriber, Throwable throwable, StoreModel storeModel) {
            return new ShowConnectionError(subscriber, throwable, storeModel);
        }

        private void showError() {
            ItemPropertiesSubscriber.showConnectionError(this.subscriber, this.throwable, this.storeModel);
        }

        @Override
        public void run() {
            showError();
        }
    }

    /**
     * Second deferred onError step. It only hides the loading indicator and is queued separately from
     * the error message.
     */
    private static final class HideLoadingOnError implements Runnable {
        private final ItemPropertiesSubscriber subscriber;

        private HideLoadingOnError(ItemPropertiesSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(ItemPropertiesSubscriber subscriber) {
            return new HideLoadingOnError(subscriber);
        }

        private void hideLoading() {
            ItemPropertiesSubscriber.hideLoadingOnError(this.subscriber);
        }

        @Override
        public void run() {
            hideLoading();
        }
    }

    /**
     * Retry action given to showConnectionError. It reloads properties for the StoreModel captured
     * with the original error, not any later one.
     */
    private static final class RetryLoadProperties implements Runnable {
        private final ItemPropertiesSubscriber subscriber;
        /**
         * Fixed when the error is shown; running the retry twice reloads this same store twice.
         */
        private final StoreModel storeModel;

        private RetryLoadProperties(ItemPropertiesSubscriber subscriber, StoreModel storeModel) {
            this.subscriber = subscriber;
            this.storeModel = storeModel;
        }

        public static Runnable create(ItemPropertiesSubscriber subscriber, StoreModel storeModel) {
            return new RetryLoadProperties(subscriber, storeModel);
        }

        private void retry() {
            ItemPropertiesSubscriber.retryLoadProperties(this.subscriber, this.storeModel);
        }

        @Override
        public void run() {
            retry();
        }
    }
}
