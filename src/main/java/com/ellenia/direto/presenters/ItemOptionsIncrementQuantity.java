/*
 * Runnable that defers ItemOptionsPresenter.incrementQuantity until something runs it.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls incrementQuantity once, so two runs increment
 * twice.
 */
final class ItemOptionsIncrementQuantity implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsIncrementQuantity(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsIncrementQuantity(presenter);
    }

    private void incrementQuantity() {
        // Any upper bound on the quantity is left to the presenter's incrementQuantity.
        this.presenter.incrementQuantity();
    }

    @Override
    public void run() {
        incrementQuantity();
    }
}
