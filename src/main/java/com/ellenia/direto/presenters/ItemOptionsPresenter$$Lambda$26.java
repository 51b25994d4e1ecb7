package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Collection;

import rx.functions.Func1;

/**
 * Func1 that keeps the Collection reference it was given. Later changes to that collection are
 * seen at call time.
 */
final class ItemOptionsPresenter$$Lambda$26 implements Func1 {
    private final Collection arg$1;

    private ItemOptionsPresenter$$Lambda$26(Collection collection) {
        this.arg$1 = collection;
    }

    /**
     * No copy is taken here, only the reference.
     */
    public static Func1 lambdaFactory$(Collection collection) {
        return new ItemOptionsPresenter$$Lambda$26(collection);
    }

    @Override
    @LambdaForm$Hidden
    public final Object call(Object obj) {
        // Each received value must be a CartProperty, or the cast throws.
        return ItemOptionsPresenter.access$4900(this.arg$1, (CartProperty) obj);
    }
}
