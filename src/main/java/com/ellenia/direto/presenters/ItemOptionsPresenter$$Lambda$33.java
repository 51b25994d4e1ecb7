package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;

/**
 * Runnable that binds a presenter and a CartProperty, then scrolls to the CartProperty's property when run.
 */
final class ItemOptionsPresenter$$Lambda$33 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final CartProperty arg$2;

    private ItemOptionsPresenter$$Lambda$33(ItemOptionsPresenter itemOptionsPresenter, CartProperty cartProperty) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = cartProperty;
    }

    /**
     * Allocates a new instance per pair. The CartProperty reference is kept, not copied.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, CartProperty cartProperty) {
        return new ItemOptionsPresenter$$Lambda$33(itemOptionsPresenter, cartProperty);
    }

    @Override
    public final void run() {
        // The presenter is passed first and the captured CartProperty second.
        this.arg$1.view.scrollToPropertyHeader(this.arg$2.getProperty().getId());
    }
}
