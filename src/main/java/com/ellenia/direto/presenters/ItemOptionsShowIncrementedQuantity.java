/*
 * Deferred action that copies the presenter's quantity to its view; quantity is read when run is
 * called, not when create is called, so the view gets whatever value the presenter holds at that
 * moment.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that holds only the presenter and shows its quantity when run.
 */
final class ItemOptionsShowIncrementedQuantity implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsShowIncrementedQuantity(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsShowIncrementedQuantity(presenter);
    }

    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.presenter.view.setQuantity(this.presenter.quantity);
    }
}
