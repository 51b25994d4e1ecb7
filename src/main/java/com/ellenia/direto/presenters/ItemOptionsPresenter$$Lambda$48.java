package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls decrementQuantity once, so two runs decrement
 * twice.
 */
final class ItemOptionsPresenter$$Lambda$48 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$48(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$48(itemOptionsPresenter);
    }

    private void $m$0() {
        this.arg$1.decrementQuantity();
    }

    @Override
    public void run() {
        $m$0();
    }
}
