/*
 * Reacts to the end of an add-to-cart stream. onCompleted checks the line with the presenter and
 * then either re-enables the button or hands saveItem to whenStoreReady. saveItem swaps out the
 * edited entry, adds the new one and queues the view notices. Each deferred step is a small
 * Runnable that captures the observer and any values, while the static methods do the work through
 * the presenter's view, store, realm, cartItem and app fields. The raw Observer type lets onNext
 * take any value.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.utils.Utils;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.Iterator;

import rx.Observer;

/**
 * Observer for saving an item to the cart. onNext ignores every value, so only completion or error
 * moves the view on.
 */
class AddToCartObserver implements Observer {
    /**
     * The static steps reach the view, the cart, the Realm, the edited entry and the resources
     * through this presenter.
     */
    final ItemOptionsPresenter presenter;
    final CartItemModel model;
    /**
     * True when model replaces an entry already in the cart; false means model is only added.
     */
    final boolean itemWasInCart;

    AddToCartObserver(final ItemOptionsPresenter presenter, final CartItemModel model, final boolean itemWasInCart) {
        this.presenter = presenter;
        this.model = model;
        this.itemWasInCart = itemWasInCart;
    }

    /**
     * Every path ends with the button re-enabled: at once when validation fails, or as the last
     * queued step of saveItem.
     */
    @Override
    public void onCompleted() {
        // If the item fails validation, only EnableButtonOnCompleted runs on the view. Otherwise the save waits
        // until the store is ready.
        if (!this.presenter.validateCartItem(this.model)) {
            this.presenter.runWhenAttached(EnableButtonOnCompleted.create(this));
        } else {
            this.presenter.whenStoreReady(SaveItem.create(this, this.itemWasInCart, this.model));
        }
    }

    /**
     * t is never read, so every failure, whatever its cause, shows the same generic message.
     */
    @Override
    public void onError(final Throwable t) {
        // Both the error message and the button re-enable are queued, so a failure never leaves
        // the button disabled.
        this.presenter.runWhenAttached(ShowGenericError.create(this));
        this.presenter.runWhenAttached(EnableButtonOnError.create(this));
    }

    /**
     * Emitted values carry nothing this observer uses.
     */
    @Override
    public void onNext(final Object o) {
    }

    /**
     * Same effect as enableButtonOnError and enableButtonOnSaved; each path has its own method and
     * Runnable.
     */
    static void enableButtonOnCompleted(final AddToCartObserver observer) {
        observer.presenter.view.setAddToCartEnabled(true);
    }

    /**
     * When itemWasInCart is set, the cart entry whose id matches the presenter's cartItem is removed before model is
     * added. Only the first match is removed.
     */
    static void saveItem(final AddToCartObserver observer, final boolean itemWasInCart, final CartItemModel model) {
        // Example: cart ids 5, 7 and 9, presenter.cartItem id 7, itemWasInCart true. Entry 7 is
        // removed, then model is added, leaving 5, 9 and model. With no id match nothing is
        // removed and model is still added. With itemWasInCart false the edited entry stays, so
        // the cart would hold both.
        if (itemWasInCart) {
            // Drop the cart entry that is being edited before adding the new version
            final Iterator iterator = observer.presenter.store.getCart().getItems().iterator();
            while (iterator.hasNext()) {
                final CartItemModel item = (CartItemModel) iterator.next();
                // Long.equals compares values; == on boxed ids such as 1000 would compare
                // references and could miss a match.
                if (item.getId().equals(observer.presenter.cartItem.getId())) {
                    // The loop breaks right after the removal, so the iteration never continues
                    // past it.
                    observer.presenter.store.getCart().removeItem(observer.presenter.realm, iterator, item);
                    break;
                }
            }
        }
        // Runs whether or not an entry was removed.
        observer.presenter.store.getCart().addItem(observer.presenter.realm, model);
        // The view hears of the save before the cart-change notice, and the button is re-enabled
        // last.
        observer.presenter.runWhenAttached(NotifyItemSaved.create(observer, itemWasInCart));
        // Called directly, not queued through runWhenAttached like the view calls around it.
        Utils.vibrate2();
        observer.presenter.runWhenAttached(EnableButtonOnSaved.create(observer));
    }

    static void showGenericError(final AddToCartObserver observer) {
        // The text comes from the generic_error string resource of the presenter's app, and is the
        // same for every failure.
        observer.presenter.view.showError(observer.presenter.app.getString(R.string.generic_error));
    }

    static void enableButtonOnError(final AddToCartObserver observer) {
        observer.presenter.view.setAddToCartEnabled(true);
    }

    /**
     * Passes itemWasInCart on, so the view learns whether an entry was replaced or newly added.
     */
    static void notifyItemSaved(final AddToCartObserver observer, final boolean itemWasInCart) {
        observer.presenter.view.finishAddingToCart(itemWasInCart);
    }

    static void enableButtonOnSaved(final AddToCartObserver observer) {
        observer.presenter.view.setAddToCartEnabled(true);
    }

    /**
     * Deferred step that calls AddToCartObserver.enableButtonOnCompleted with the captured target when run.
     */
    private static final class EnableButtonOnCompleted implements Runnable {
        private final AddToCartObserver observer;

        private EnableButtonOnCompleted(AddToCartObserver observer) {
            this.observer = observer;
        }

        /**
         * Each create returns a new instance; the factories keep the constructors private.
         */
        public static Runnable create(AddToCartObserver observer) {
            return new EnableButtonOnCompleted(observer);
        }

        private void enableButton() {
            AddToCartObserver.enableButtonOnCompleted(this.observer);
        }

        @Override
        public void run() {
            enableButton();
        }
    }

    /**
     * Captures itemWasInCart and the CartItemModel as they were when this was created. saveItem receives
     * exactly those values whenever this runs.
     */
    private static final class SaveItem implements Runnable {
        /**
         * Holds the model reference, not a copy, so changes made to that object before run are
         * what saveItem stores.
         */
        private final AddToCartObserver observer;
        private final boolean itemWasInCart;
        private final CartItemModel model;

        private SaveItem(AddToCartObserver observer, boolean itemWasInCart, CartItemModel model) {
            this.observer = observer;
            this.itemWasInCart = itemWasInCart;
            this.model = model;
        }

        /**
         * Called from onCompleted only after validateCartItem accepts model.
         */
        public static Runnable create(AddToCartObserver observer, boolean itemWasInCart, CartItemModel model) {
            return new SaveItem(observer, itemWasInCart, model);
        }

        private void save() {
            AddToCartObserver.saveItem(this.observer, this.itemWasInCart, this.model);
        }

        @Override
        public void run() {
            save();
        }
    }

    /**
     * Deferred step that calls AddToCartObserver.showGenericError with the captured target when run.
     */
    private static final class ShowGenericError implements Runnable {
        private final AddToCartObserver observer;

        private ShowGenericError(AddToCartObserver observer) {
            this.observer = observer;
        }

        public static Runnable create(AddToCartObserver observer) {
            return new ShowGenericError(observer);
        }

        private void showError() {
            AddToCartObserver.showGenericError(this.observer);
        }

        @Override
        public void run() {
            showError();
        }
    }

    /**
     * Deferred step that calls AddToCartObserver.enableButtonOnError with the captured target when run.
     */
    private static final class EnableButtonOnError implements Runnable {
        private final AddToCartObserver observer;

        private EnableButtonOnError(AddToCartObserver observer) {
            this.observer = observer;
        }

        public static Runnable create(AddToCartObserver observer) {
            return new EnableButtonOnError(observer);
        }

        private void enableButton() {
            AddToCartObserver.enableButtonOnError(this.observer);
        }

        @Override
        public void run() {
            enableButton();
        }
    }

    /**
     * itemWasInCart is copied when this is created, so a later change does not alter what
     * notifyItemSaved receives.
     */
    private static final class NotifyItemSaved implements Runnable {
        /**
         * Only the flag is captured; the view call reads the presenter's view when this runs, not
         * when it is created.
         */
        private final AddToCartObserver observer;
        private final boolean itemWasInCart;

        private NotifyItemSaved(AddToCartObserver observer, boolean itemWasInCart) {
            this.observer = observer;
            this.itemWasInCart = itemWasInCart;
        }

        public static Runnable create(AddToCartObserver observer, boolean itemWasInCart) {
            return new NotifyItemSaved(observer, itemWasInCart);
        }

        private void notifySaved() {
            AddToCartObserver.notifyItemSaved(this.observer, this.itemWasInCart);
        }

        @Override
        public void run() {
            notifySaved();
        }
    }

    /**
     * Deferred step that calls AddToCartObserver.enableButtonOnSaved with the captured target
     * when run.
     */
    private static final class EnableButtonOnSaved implements Runnable {
        private final AddToCartObserver observer;

        private EnableButtonOnSaved(AddToCartObserver observer) {
            this.observer = observer;
        }

        public static Runnable create(AddToCartObserver observer) {
            return new EnableButtonOnSaved(observer);
        }

        private void enableButton() {
            AddToCartObserver.enableButtonOnSaved(this.observer);
        }

        @Override
        public void run() {
            enableButton();
        }
    }
}
