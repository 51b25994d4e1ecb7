package com.ellenia.direto.presenters;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that binds a presenter and a String, then passes both to access$5300 when run.
 */
final class ItemOptionsPresenter$$Lambda$30 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final String arg$2;

    private ItemOptionsPresenter$$Lambda$30(ItemOptionsPresenter itemOptionsPresenter, String str) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = str;
    }

    /**
     * Allocates a new instance per call. The String is stored as given, even if null.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, String str) {
        return new ItemOptionsPresenter$$Lambda$30(itemOptionsPresenter, str);
    }

    @Override
    @LambdaForm$Hidden
    public final void run() {
        // The presenter is passed first and the String second.
        ItemOptionsPresenter.access$5300(this.arg$1, this.arg$2);
    }
}
