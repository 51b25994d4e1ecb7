package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.utils.Utils;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.Iterator;

import rx.Observer;

/**
 * Observer for saving an item to the cart. onNext ignores every value, so only completion or error
 * moves the view on.
 */
class ItemOptionsPresenter$3 implements Observer {
    final /* synthetic */ ItemOptionsPresenter presenter;
    final /* synthetic */ CartItemModel model;
    final /* synthetic */ boolean flag;

    ItemOptionsPresenter$3(final ItemOptionsPresenter presenter, final CartItemModel model, final boolean flag) {
        super();
        this.presenter = presenter;
        this.model = model;
        this.flag = flag;
    }

    @Override
    public void onCompleted() {
        // If the item fails validation, only Lambda$1 runs on the view. Otherwise the save waits
        // until the store is ready.
        if (!this.presenter.validateCartItem(this.model)) {
            this.presenter.runWhenAttached(ItemOptionsPresenter$3$$Lambda$1.lambdaFactory$(this));
        } else {
            this.presenter.whenStoreReady(ItemOptionsPresenter$3$$Lambda$2.lambdaFactory$(this, this.flag, this.model));
        }
    }

    @Override
    public void onError(final Throwable t) {
        // Both the error message and the button re-enable are queued, so a failure never leaves
        // the button disabled.
        this.presenter.runWhenAttached(ItemOptionsPresenter$3$$Lambda$3.lambdaFactory$(this));
        this.presenter.runWhenAttached(ItemOptionsPresenter$3$$Lambda$4.lambdaFactory$(this));
    }

    @Override
    public void onNext(final Object o) {
    }

    static void enableButtonOnCompleted(final ItemOptionsPresenter$3 observer) {
        ((ItemOptionsFragment) observer.presenter.view).setAddToCartEnabled(true);
    }

    /**
     * When flag is set, the cart entry whose id matches editedItem is removed before model is
     * added. Only the first match is removed.
     */
    static void saveItem(final ItemOptionsPresenter$3 observer, final boolean flag, final CartItemModel model) {
        if (flag) {
            // Drop the cart entry that is being edited before adding the new version
            final Iterator iterator = observer.presenter.store.getCart().getItems().iterator();
            while (iterator.hasNext()) {
                final CartItemModel item = (CartItemModel) iterator.next();
                if (item.getId().equals(observer.presenter.cartItem.getId())) {
                    // The loop breaks right after the removal, so the iteration never continues
                    // past it.
                    observer.presenter.store.getCart().removeItem(observer.presenter.realm, iterator, item);
                    break;
                }
            }
        }
        observer.presenter.store.getCart().addItem(observer.presenter.realm, model);
        // The view hears of the save before the cart-change notice, and the button is re-enabled
        // last.
        observer.presenter.runWhenAttached(ItemOptionsPresenter$3$$Lambda$5.lambdaFactory$(observer, flag));
        Utils.vibrate2();
        observer.presenter.runWhenAttached(ItemOptionsPresenter$3$$Lambda$6.lambdaFactory$(observer));
    }

    static void showGenericError(final ItemOptionsPresenter$3 observer) {
        ((ItemOptionsFragment) observer.presenter.view).showError(observer.presenter.app.getString(R.string.generic_error));
    }

    static void enableButtonOnError(final ItemOptionsPresenter$3 observer) {
        ((ItemOptionsFragment) observer.presenter.view).setAddToCartEnabled(true);
    }

    static void notifyItemSaved(final ItemOptionsPresenter$3 observer, final boolean flag) {
        ((ItemOptionsFragment) observer.presenter.view).finishAddingToCart(flag);
    }

    static void enableButtonOnSaved(final ItemOptionsPresenter$3 observer) {
        ((ItemOptionsFragment) observer.presenter.view).setAddToCartEnabled(true);
    }
}
