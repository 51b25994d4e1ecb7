package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls ItemOptionsPresenter.refreshSummary on it, so
 * running it twice refreshes twice.
 */
final class ItemOptionsPresenter$$Lambda$40 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$40(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$40(itemOptionsPresenter);
    }

    private void $m$0() {
        ItemOptionsPresenter.refreshSummary(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
