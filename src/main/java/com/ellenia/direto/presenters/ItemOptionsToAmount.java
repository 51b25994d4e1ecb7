/*
 * Rx mapping that extracts the amount field from each PropertyOptionAmount; it holds no state, so
 * create hands out one shared instance.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that returns the amount of each PropertyOptionAmount. create
 * returns the same shared instance on every call.
 */
final class ItemOptionsToAmount implements Func1 {
    private static final ItemOptionsToAmount instance = new ItemOptionsToAmount();

    private ItemOptionsToAmount() {
    }

    public static Func1 create() {
        return instance;
    }

    private Object amountOf(Object optionAmount) {
        // A null input throws NullPointerException on the field read, and any other type throws
        // ClassCastException.
        return ((PropertyOptionAmount) optionAmount).amount;
    }

    @Override
    public Object call(Object obj) {
        return amountOf(obj);
    }
}
