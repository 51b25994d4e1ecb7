package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Item;

/**
 * The Item reference is fixed when this is created. The presenter's setItem receives that
 * same Item each time this runs.
 */
final class ItemOptionsPresenter$$Lambda$43 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final Item arg$2;

    private ItemOptionsPresenter$$Lambda$43(ItemOptionsPresenter arg1, Item arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, Item item) {
        return new ItemOptionsPresenter$$Lambda$43(itemOptionsPresenter, item);
    }

    private void $m$0() {
        this.arg$1.setItem(this.arg$2);
    }

    @Override
    public void run() {
        $m$0();
    }
}
