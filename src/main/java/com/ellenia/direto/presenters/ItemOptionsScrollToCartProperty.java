/*
 * Runnable that scrolls the view to the header of the property behind a CartProperty fixed at
 * creation.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;

/**
 * Runnable that binds a presenter and a CartProperty, then scrolls to the CartProperty's property when run.
 */
final class ItemOptionsScrollToCartProperty implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final CartProperty cartProperty;

    private ItemOptionsScrollToCartProperty(ItemOptionsPresenter presenter, CartProperty cartProperty) {
        this.presenter = presenter;
        this.cartProperty = cartProperty;
    }

    /**
     * Allocates a new instance per pair. The CartProperty reference is kept, not copied.
     */
    public static Runnable create(ItemOptionsPresenter presenter, CartProperty cartProperty) {
        return new ItemOptionsScrollToCartProperty(presenter, cartProperty);
    }

    /**
     * Both cartProperty.getProperty() and presenter.view are read at run time, so if the
     * CartProperty's property changes before the run, the scroll target changes with it.
     */
    @Override
    public final void run() {
        // The presenter is passed first and the captured CartProperty second.
        this.presenter.view.scrollToPropertyHeader(this.cartProperty.getProperty().getId());
    }
}
