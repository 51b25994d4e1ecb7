package com.ellenia.direto.presenters;

import java.util.List;

/**
 * Holds the List reference itself, not a copy. Any additions or removals made before this runs are
 * what restoreCartSelections sees.
 */
final class ItemOptionsPresenter$$Lambda$5 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final List arg$2;

    private ItemOptionsPresenter$$Lambda$5(ItemOptionsPresenter arg1, List arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, List list) {
        return new ItemOptionsPresenter$$Lambda$5(itemOptionsPresenter, list);
    }

    private void $m$0() {
        this.arg$1.restoreCartSelections(this.arg$2);
    }

    @Override
    public void run() {
        $m$0();
    }
}
