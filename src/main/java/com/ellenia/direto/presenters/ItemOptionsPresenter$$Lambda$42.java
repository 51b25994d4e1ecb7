package com.ellenia.direto.presenters;

/**
 * Runnable holding one presenter. Each run calls ItemOptionsPresenter.notifyAmounts on it, so
 * repeated runs repeat the notification.
 */
final class ItemOptionsPresenter$$Lambda$42 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$42(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$42(itemOptionsPresenter);
    }

    private void $m$0() {
        ItemOptionsPresenter.notifyAmounts(this.arg$1);
    }

    @Override
    public void run() {
        $m$0();
    }
}
