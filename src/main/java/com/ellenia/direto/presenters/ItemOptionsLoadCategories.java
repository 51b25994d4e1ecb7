/*
 * Runnable that, when run, asks the presenter to load categories for the presenter's store and the
 * cart item id given at creation.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that binds a presenter and a boxed Long, the cart item to edit, and loads it. Unlike the others it is
 * public.
 */
public final class ItemOptionsLoadCategories implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final Long cartItemId;

    private ItemOptionsLoadCategories(ItemOptionsPresenter presenter, Long cartItemId) {
        this.presenter = presenter;
        this.cartItemId = cartItemId;
    }

    /**
     * Allocates a new instance per call. The Long is stored as given, with no null check.
     */
    public static Runnable create(ItemOptionsPresenter presenter, Long cartItemId) {
        return new ItemOptionsLoadCategories(presenter, cartItemId);
    }

    /**
     * presenter.store is read at run time, so a store set on the presenter after creation is the
     * one used.
     */
    @Override
    public final void run() {
        // The presenter is passed first and the Long second.
        this.presenter.loadCategories(this.presenter.store, this.cartItemId);
    }
}
