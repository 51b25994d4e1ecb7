package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;

/**
 * Carries the Throwable and StoreModel from onError so the error can be shown later. The attached
 * retry reloads that same store.
 */
final class ItemOptionsPresenter$1$$Lambda$2 implements Runnable {
    private final ItemOptionsPresenter$1 arg$1;
    private final Throwable arg$2;
    private final StoreModel arg$3;

    private ItemOptionsPresenter$1$$Lambda$2(ItemOptionsPresenter$1 arg1, Throwable arg2, StoreModel arg3) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
        this.arg$3 = arg3;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$1 subscriber, Throwable throwable, StoreModel storeModel) {
        return new ItemOptionsPresenter$1$$Lambda$2(subscriber, throwable, storeModel);
    }

    private void $m$0() {
        ItemOptionsPresenter$1.lambda$onError$1(this.arg$1, this.arg$2, this.arg$3);
    }

    @Override
    public void run() {
        $m$0();
    }
}
