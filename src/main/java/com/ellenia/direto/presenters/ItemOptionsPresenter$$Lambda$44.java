package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls addToCart again, so running it twice issues two
 * add calls.
 */
final class ItemOptionsPresenter$$Lambda$44 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$44(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$44(itemOptionsPresenter);
    }

    private void $m$0() {
        this.arg$1.addToCart();
    }

    @Override
    public void run() {
        $m$0();
    }
}
