package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.Utils;

/**
 * Runnable holding one presenter. Running it signals the cart change, possibly long
 * after it was created.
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
        Utils.vibrate2();
    }

    @Override
    public void run() {
        $m$0();
    }
}
