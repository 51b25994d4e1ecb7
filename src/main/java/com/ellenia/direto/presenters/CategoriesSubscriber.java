/*
 * Receives the result of one categories request and routes it back to ItemOptionsPresenter for the
 * store and cart item it was built with. onNext hands the response straight to onCategoriesLoaded.
 * onCompleted and onError wrap their view work in small nested Runnables and queue them through
 * runWhenAttached, so presenter.view is read only when those Runnables run. On error, the
 * connection-error Runnable is queued before the hide-loading one. Its retry action calls
 * loadCategories again with the same store and cartItemId.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.CategoriesResponse;

import rx.Subscriber;

/**
 * Subscriber for the categories request. Results go straight to onCategoriesLoaded. Completion and
 * error reach the view only through runWhenAttached, so they wait until a view is attached.
 */
class CategoriesSubscriber extends Subscriber<CategoriesResponse> {
    /**
     * The nested Runnables reach the view and loadCategories through this field, so they read
     * presenter.view at run time, not at creation.
     */
    final ItemOptionsPresenter presenter;
    final StoreModel store;
    /**
     * Boxed and passed on unchanged: a null here reaches onCategoriesLoaded and the retry as null.
     */
    final Long cartItemId;

    CategoriesSubscriber(final ItemOptionsPresenter presenter, final StoreModel store, final Long cartItemId) {
        this.presenter = presenter;
        this.store = store;
        this.cartItemId = cartItemId;
    }

    @Override
    public void onNext(final CategoriesResponse categoriesResponse) {
        // Not queued through runWhenAttached, so the response goes to the presenter whether or not
        // a view is attached.
        this.presenter.onCategoriesLoaded(categoriesResponse, this.cartItemId);
    }

    @Override
    public void onCompleted() {
        this.presenter.runWhenAttached(HideLoadingOnCompleted.create(this));
    }

    @Override
    public void onError(final Throwable t) {
        // The error, store and cartItemId are captured now, while the view they are shown on is
        // looked up only when the Runnable runs.
        this.presenter.runWhenAttached(ShowConnectionError.create(this, t, this.store, this.cartItemId));
        this.presenter.runWhenAttached(HideLoadingOnError.create(this));
    }

    /**
     * Runs when the categories load completes. It hides the loading indicator once a view is attached.
     */
    private static final class HideLoadingOnCompleted implements Runnable {
        /**
         * Kept only to reach presenter.view at run time; no view reference is stored.
         */
        private final CategoriesSubscriber subscriber;

        private HideLoadingOnCompleted(final CategoriesSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(final CategoriesSubscriber subscriber) {
            return new HideLoadingOnCompleted(subscriber);
        }

        @Override
        public void run() {
            this.subscriber.presenter.view.hideLoading();
        }
    }

    /**
     * Shows the connection error with a retry action. It holds store and cartItemId so that the retry,
     * RetryLoadCategories, reloads categories for the same store that failed.
     */
    private static final class ShowConnectionError implements Runnable {
        private final CategoriesSubscriber subscriber;
        private final Throwable error;
        /**
         * Kept only to hand on to RetryLoadCategories, so the retry targets the store whose load
         * failed.
         */
        private final StoreModel store;
        private final Long cartItemId;

        private ShowConnectionError(final CategoriesSubscriber subscriber, final Throwable error, final StoreModel store, final Long cartItemId) {
            this.subscriber = subscriber;
            this.error = error;
            this.store = store;
            this.cartItemId = cartItemId;
        }

        public static Runnable create(final CategoriesSubscriber subscriber, final Throwable error, final StoreModel store, final Long cartItemId) {
            return new ShowConnectionError(subscriber, error, store, cartItemId);
        }

        @Override
        public void run() {
            // A new RetryLoadCategories is built on each run, holding the store and cartItemId
            // captured when the error arrived.
            this.subscriber.presenter.view.showConnectionError(this.error, RetryLoadCategories.create(this.subscriber, this.store, this.cartItemId));
        }
    }

    /**
     * Hides the loading indicator after a failed categories load. It runs after the connection error
     * is queued.
     */
    private static final class HideLoadingOnError implements Runnable {
        private final CategoriesSubscriber subscriber;

        private HideLoadingOnError(final CategoriesSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        public static Runnable create(final CategoriesSubscriber subscriber) {
            return new HideLoadingOnError(subscriber);
        }

        @Override
        public void run() {
            this.subscriber.presenter.view.hideLoading();
        }
    }

    /**
     * Retry action passed to showConnectionError. It calls loadCategories again with the store and
     * cartItemId captured when the first load failed.
     */
    private static final class RetryLoadCategories implements Runnable {
        private final CategoriesSubscriber subscriber;
        private final StoreModel store;
        private final Long cartItemId;

        private RetryLoadCategories(final CategoriesSubscriber subscriber, final StoreModel store, final Long cartItemId) {
            this.subscriber = subscriber;
            this.store = store;
            this.cartItemId = cartItemId;
        }

        public static Runnable create(final CategoriesSubscriber subscriber, final StoreModel store, final Long cartItemId) {
            return new RetryLoadCategories(subscriber, store, cartItemId);
        }

        @Override
        public void run() {
            // Each retry calls loadCategories once more with the unchanged store and cartItemId;
            // this subscriber is only used to reach the presenter.
            this.subscriber.presenter.loadCategories(this.store, this.cartItemId);
        }
    }
}
