package com.ellenia.direto.presenters;

/**
 * Second deferred onError step. It only hides the loading indicator and is queued separately from
 * the error message.
 */
final class ItemOptionsPresenter$1$$Lambda$3 implements Runnable {
    private final ItemOptionsPresenter$1 arg$1;

    private ItemOptionsPresenter$1$$Lambda$3(ItemOptionsPresenter$1 arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$1 subscriber) {
        return new ItemOptionsPresenter$1$$Lambda$3(subscriber);
    }

    private void $m$0() {
        ItemOptionsPresenter$1.lambda$onError$2(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
