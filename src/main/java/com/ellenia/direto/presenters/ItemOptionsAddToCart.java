/*
 * Runnable that defers ItemOptionsPresenter.addToCart until something runs it.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls addToCart again, so running it twice issues two
 * add calls.
 */
final class ItemOptionsAddToCart implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsAddToCart(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsAddToCart(presenter);
    }

    private void addToCart() {
        // Only forwards; any checks before adding are made inside the presenter's addToCart.
        this.presenter.addToCart();
    }

    @Override
    public void run() {
        addToCart();
    }
}
