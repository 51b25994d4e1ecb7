package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that pairs each PropertyOptionAmount with the Property fixed when this was created and
 * returns the result of updatePropertySelection. Input of any other type throws
 * ClassCastException.
 */
final class ItemOptionsPresenter$$Lambda$8 implements Func1 {
    private final Property arg$1;

    private ItemOptionsPresenter$$Lambda$8(Property arg1) {
        this.arg$1 = arg1;
    }

    public static Func1 lambdaFactory$(Property property) {
        return new ItemOptionsPresenter$$Lambda$8(property);
    }

    private Object $m$0(Object x0) {
        return ((PropertyOptionAmount) x0).property.getId().equals(this.arg$1.getId());
    }

    @Override
    public Object call(Object obj) {
        return $m$0(obj);
    }
}
