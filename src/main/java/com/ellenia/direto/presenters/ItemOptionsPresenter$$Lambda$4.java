package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Running it calls ItemOptionsPresenter.notifyCartChanged on that
 * presenter, possibly long after it was created.
 */
final class ItemOptionsPresenter$$Lambda$4 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$4(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$4(itemOptionsPresenter);
    }

    private void $m$0() {
        ItemOptionsPresenter.notifyCartChanged(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
