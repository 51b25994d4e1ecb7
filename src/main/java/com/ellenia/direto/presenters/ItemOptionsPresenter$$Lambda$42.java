package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

/**
 * Runnable holding one presenter. Each run publishes every selected amount again, so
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
        for (PropertyOptionAmount selected : this.arg$1.selectedAmounts.values()) {
            this.arg$1.publishAmount(selected.option.getId(), selected.amount);
        }
    }

    @Override
    public void run() {
        $m$0();
    }
}
