package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that fixes a boxed Long at build time. It is stored as given, with no null check.
 */
final class ItemOptionsPresenter$$Lambda$25 implements Func1 {
    private final Long arg$1;

    private ItemOptionsPresenter$$Lambda$25(Long l) {
        this.arg$1 = l;
    }

    /**
     * Allocates a new instance per captured Long.
     */
    public static Func1 lambdaFactory$(Long l) {
        return new ItemOptionsPresenter$$Lambda$25(l);
    }

    @Override
    @LambdaForm$Hidden
    public final Object call(Object obj) {
        // The captured Long goes first and the received value, cast to Property, second.
        return ItemOptionsPresenter.access$4800(this.arg$1, (Property) obj);
    }
}
