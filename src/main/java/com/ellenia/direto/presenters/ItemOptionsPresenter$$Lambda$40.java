package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.TextHelper;

/**
 * Runnable holding one presenter. Each run takes the summary of the cart item being
 * edited again, so running it twice refreshes twice.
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
        this.arg$1.summary = TextHelper.firstNonEmpty(this.arg$1.cartItem.getSummary());
    }

    @Override
    public void run() {
        $m$0();
    }
}
