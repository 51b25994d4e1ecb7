/*
 * Deferred action that sets the view's quantity from presenter.quantity; both presenter.view and
 * presenter.quantity are read only when run is called, so the view must be set on the presenter by
 * then.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that holds only the presenter and shows its quantity when run.
 */
final class ItemOptionsShowQuantity implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsShowQuantity(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Allocates a new instance per presenter, so it is bound to that presenter.
     */
    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsShowQuantity(presenter);
    }

    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.presenter.view.setQuantity(this.presenter.quantity);
    }
}
