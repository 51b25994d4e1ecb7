package com.ellenia.direto.presenters;

/**
 * Deferred price-error step. Running it invokes lambda$onError$1, which shows the generic error
 * string on the view.
 */
final class ItemOptionsPresenter$2$$Lambda$1 implements Runnable {
    private final ItemOptionsPresenter$2 arg$1;

    private ItemOptionsPresenter$2$$Lambda$1(ItemOptionsPresenter$2 arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$2 subscriber) {
        return new ItemOptionsPresenter$2$$Lambda$1(subscriber);
    }

    private void $m$0() {
        ItemOptionsPresenter$2.lambda$onError$1(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
