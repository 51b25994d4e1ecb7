/*
 * Reducer for a stream of PropertyOptionAmounts: given the running Integer total and the next
 * element, it returns the total plus that element's amount. Starting from 0 with amounts 1, 2 and
 * 3 it yields 1, 3 and then 6.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func2;

/**
 * Stateless Func2 that adds each PropertyOptionAmount's amount to the running total. It captures
 * nothing, so one instance serves every caller.
 */
final class ItemOptionsAmountSum implements Func2 {
    /**
     * Built once when the class loads. It holds no fields, so sharing it across subscriptions
     * needs no locking.
     */
    private static final ItemOptionsAmountSum instance = new ItemOptionsAmountSum();

    /**
     * Private so that create, and its shared instance, is the only way in.
     */
    private ItemOptionsAmountSum() {
    }

    /**
     * Always returns the same shared instance and never allocates.
     */
    public static Func2 create() {
        return instance;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        // The first argument must be an Integer and the second a PropertyOptionAmount, or the
        // casts throw ClassCastException. A null passes both casts unchanged.
        return (Integer) obj + ((PropertyOptionAmount) obj2).amount;
    }
}
