package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import java.util.Collection;

import rx.Observable;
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
    public final Object call(Object obj) {
        // Each received value must be a CartProperty, or the cast throws.
        Observable.from((Collection<PropertyOptionAmount>) this.arg$1)
                .filter(ItemOptionsPresenter$$Lambda$45.lambdaFactory$((CartProperty) obj))
                .filter(ItemOptionsPresenter$$Lambda$46.lambdaFactory$())
                .forEach(ItemOptionsPresenter$$Lambda$47.lambdaFactory$((CartProperty) obj));
        return obj;
    }
}
