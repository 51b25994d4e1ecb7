package com.ellenia.direto.presenters;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that holds only the presenter and calls access$5200 on it when run.
 */
final class ItemOptionsPresenter$$Lambda$29 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$29(ItemOptionsPresenter itemOptionsPresenter) {
        this.arg$1 = itemOptionsPresenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$29(itemOptionsPresenter);
    }

    @Override
    @LambdaForm$Hidden
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        ItemOptionsPresenter.access$5200(this.arg$1);
    }
}
