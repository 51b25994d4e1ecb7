/*
 * Rx mapping that returns the property field of each PropertyOptionAmount; with no fields of its
 * own, one instance serves every caller.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a PropertyOptionAmount to its property. One shared instance is used.
 */
final class ItemOptionsToProperty implements Func1 {
    /**
     * Created once during class initialization and never replaced.
     */
    private static final ItemOptionsToProperty instance = new ItemOptionsToProperty();

    private ItemOptionsToProperty() {
    }

    /**
     * Always returns the single shared instance.
     */
    public static Func1 create() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // Any other argument type throws ClassCastException here.
        return ((PropertyOptionAmount) obj).property;
    }
}
