package com.ellenia.direto.presenters;

/**
 * Deferred total-price update. It reads itemPrice and quantity from the presenter when it runs,
 * not when created.
 */
final class ItemOptionsPresenter$2$$Lambda$2 implements Runnable {
    private final ItemOptionsPresenter$2 arg$1;

    private ItemOptionsPresenter$2$$Lambda$2(ItemOptionsPresenter$2 arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$2 subscriber) {
        return new ItemOptionsPresenter$2$$Lambda$2(subscriber);
    }

    private void $m$0() {
        ItemOptionsPresenter$2.lambda$onNext$0(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
