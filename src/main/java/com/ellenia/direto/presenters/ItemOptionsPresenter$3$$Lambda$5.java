package com.ellenia.direto.presenters;

/**
 * The flag is copied when this is created, so a later change does not alter what
 * notifyItemSaved receives.
 */
final class ItemOptionsPresenter$3$$Lambda$5 implements Runnable {
    private final ItemOptionsPresenter$3 arg$1;
    private final boolean arg$2;

    private ItemOptionsPresenter$3$$Lambda$5(ItemOptionsPresenter$3 arg1, boolean arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$3 target, boolean enabled) {
        return new ItemOptionsPresenter$3$$Lambda$5(target, enabled);
    }

    private void $m$0() {
        ItemOptionsPresenter$3.notifyItemSaved(this.arg$1, this.arg$2);
    }

    @Override
    public void run() {
        $m$0();
    }
}
