package com.ellenia.direto.presenters;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that binds a presenter and a boxed Long for access$6200. Unlike the others it is
 * public.
 */
public final class ItemOptionsPresenter$$Lambda$39 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final Long arg$2;

    private ItemOptionsPresenter$$Lambda$39(ItemOptionsPresenter itemOptionsPresenter, Long l) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = l;
    }

    /**
     * Allocates a new instance per call. The Long is stored as given, with no null check.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, Long l) {
        return new ItemOptionsPresenter$$Lambda$39(itemOptionsPresenter, l);
    }

    @Override
    @LambdaForm$Hidden
    public final void run() {
        // The presenter is passed first and the Long second.
        ItemOptionsPresenter.access$6200(this.arg$1, this.arg$2);
    }
}
