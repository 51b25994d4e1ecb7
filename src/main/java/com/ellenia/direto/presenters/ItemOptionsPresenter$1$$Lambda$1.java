package com.ellenia.direto.presenters;

/**
 * Deferred completion step for the properties subscriber. Running it invokes lambda$onCompleted$0,
 * which hides the loading indicator.
 */
final class ItemOptionsPresenter$1$$Lambda$1 implements Runnable {
    private final ItemOptionsPresenter$1 arg$1;

    private ItemOptionsPresenter$1$$Lambda$1(ItemOptionsPresenter$1 arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$1 subscriber) {
        return new ItemOptionsPresenter$1$$Lambda$1(subscriber);
    }

    private void $m$0() {
        ItemOptionsPresenter$1.lambda$onCompleted$0(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
