/*
 * Runnable that defers ItemOptionsPresenter.decrementQuantity until something runs it.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls decrementQuantity once, so two runs decrement
 * twice.
 */
final class ItemOptionsDecrementQuantity implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsDecrementQuantity(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsDecrementQuantity(presenter);
    }

    private void decrementQuantity() {
        // Any lower bound on the quantity is left to the presenter's decrementQuantity.
        this.presenter.decrementQuantity();
    }

    @Override
    public void run() {
        decrementQuantity();
    }
}
