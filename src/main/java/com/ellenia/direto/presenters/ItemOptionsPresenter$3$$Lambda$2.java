package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;

/**
 * Captures the flag and the CartItemModel as they were when this was created. saveItem receives
 * exactly those values whenever this runs.
 */
final class ItemOptionsPresenter$3$$Lambda$2 implements Runnable {
    private final ItemOptionsPresenter$3 arg$1;
    private final boolean arg$2;
    private final CartItemModel arg$3;

    private ItemOptionsPresenter$3$$Lambda$2(ItemOptionsPresenter$3 arg1, boolean arg2, CartItemModel arg3) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
        this.arg$3 = arg3;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter$3 target, boolean flag, CartItemModel cartItemModel) {
        return new ItemOptionsPresenter$3$$Lambda$2(target, flag, cartItemModel);
    }

    private void $m$0() {
        ItemOptionsPresenter$3.saveItem(this.arg$1, this.arg$2, this.arg$3);
    }

    @Override
    public void run() {
        $m$0();
    }
}
