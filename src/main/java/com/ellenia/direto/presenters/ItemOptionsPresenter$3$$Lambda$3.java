package com.ellenia.direto.presenters;

/**
 * Deferred step that calls ItemOptionsPresenter$3.showGenericError with the captured target when run.
 */
final class ItemOptionsPresenter$3$$Lambda$3 implements Runnable {
    private final ItemOptionsPresenter$3 arg$1;

    private ItemOptionsPresenter$3$$Lambda$3(ItemOptionsPresenter$3 arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$3 target) {
        return new ItemOptionsPresenter$3$$Lambda$3(target);
    }

    private void $m$0() {
        ItemOptionsPresenter$3.showGenericError(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
