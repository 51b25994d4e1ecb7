package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls incrementQuantity once, so two runs increment
 * twice.
 */
final class ItemOptionsPresenter$$Lambda$6 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$6(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$6(itemOptionsPresenter);
    }

    private void $m$0() {
        this.arg$1.incrementQuantity();
    }

    @Override
    public void run() {
        $m$0();
    }
}
