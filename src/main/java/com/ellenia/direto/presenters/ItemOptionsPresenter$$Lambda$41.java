package com.ellenia.direto.presenters;

/**
 * Runnable bound to one presenter. Only the presenter reference is captured, so no price input is
 * fixed when this is created.
 */
final class ItemOptionsPresenter$$Lambda$41 implements Runnable {
    private final ItemOptionsPresenter arg$1;

    private ItemOptionsPresenter$$Lambda$41(ItemOptionsPresenter arg1) {
        this.arg$1 = arg1;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter) {
        return new ItemOptionsPresenter$$Lambda$41(itemOptionsPresenter);
    }

    private void $m$0() {
        this.arg$1.updateTotal();
    }

    @Override
    public void run() {
        $m$0();
    }
}
