package com.ellenia.direto.presenters;

/**
 * Runnable that holds only the presenter and disables the add button when run.
 */
final class ItemOptionsPresenter$$Lambda$22 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$22(ItemOptionsPresenter itemOptionsPresenter) {
        this.arg$1 = itemOptionsPresenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$22(itemOptionsPresenter);
    }

    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.arg$1.view.setAddToCartEnabled(false);
    }
}
