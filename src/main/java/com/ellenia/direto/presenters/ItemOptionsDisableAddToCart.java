/*
 * Runnable that turns off the add-to-cart control on the presenter's view.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that holds only the presenter and disables the add button when run.
 */
final class ItemOptionsDisableAddToCart implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsDisableAddToCart(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsDisableAddToCart(presenter);
    }

    /**
     * presenter.view is read when this runs, not when it is created, so it acts on whatever view
     * is set at that moment.
     */
    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.presenter.view.setAddToCartEnabled(false);
    }
}
