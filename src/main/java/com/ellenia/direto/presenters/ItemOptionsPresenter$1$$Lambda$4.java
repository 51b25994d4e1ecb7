package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;

/**
 * Retry action given to showConnectionError. It reloads properties for the StoreModel captured
 * with the original error, not any later one.
 */
final class ItemOptionsPresenter$1$$Lambda$4 implements Runnable {
    private final ItemOptionsPresenter$1 arg$1;
    private final StoreModel arg$2;

    private ItemOptionsPresenter$1$$Lambda$4(ItemOptionsPresenter$1 arg1, StoreModel arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$1 subscriber, StoreModel storeModel) {
        return new ItemOptionsPresenter$1$$Lambda$4(subscriber, storeModel);
    }

    private void $m$0() {
        ItemOptionsPresenter$1.lambda$null$3(this.arg$1, this.arg$2);
    }

    @Override
    public void run() {
        $m$0();
    }
}
