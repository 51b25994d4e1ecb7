/*
 * Predicate that passes a PropertyOptionAmount only when its property's id is not null. The
 * property itself must be set, or reading its id throws NullPointerException, so a step such as
 * ItemOptionsHasPropertyFilter must screen those out first.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that keeps the PropertyOptionAmounts whose property has an id. One shared instance is used.
 */
final class ItemOptionsHasPropertyIdFilter implements Func1 {
    private static final ItemOptionsHasPropertyIdFilter instance = new ItemOptionsHasPropertyIdFilter();

    private ItemOptionsHasPropertyIdFilter() {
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
        return ((PropertyOptionAmount) obj).property.getId() != null;
    }
}
