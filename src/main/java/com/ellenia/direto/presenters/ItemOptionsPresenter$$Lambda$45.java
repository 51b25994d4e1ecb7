package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that keeps the PropertyOptionAmounts of the property of the CartProperty fixed when this
 * was created.
 */
final class ItemOptionsPresenter$$Lambda$45 implements Func1 {
    private final CartProperty arg$1;

    private ItemOptionsPresenter$$Lambda$45(CartProperty arg1) {
        this.arg$1 = arg1;
    }

    public static Func1 lambdaFactory$(CartProperty property) {
        return new ItemOptionsPresenter$$Lambda$45(property);
    }

    /**
     * call takes a raw Object, so an element of any other type fails here with ClassCastException.
     */
    private Object $m$0(Object x0) {
        return ((PropertyOptionAmount) x0).property.getId().equals(this.arg$1.getProperty().getId());
    }

    @Override
    public Object call(Object obj) {
        return $m$0(obj);
    }
}
