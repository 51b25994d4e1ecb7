/*
 * Predicate that keeps PropertyOptionAmounts with a strictly positive amount;
 * ItemOptionsFillCartOptions uses it so that options at 0 are not added to the cart.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that keeps the PropertyOptionAmounts with an amount above 0. Every
 * create call returns the one shared instance.
 */
final class ItemOptionsPositiveAmountFilter implements Func1 {
    private static final ItemOptionsPositiveAmountFilter instance = new ItemOptionsPositiveAmountFilter();

    private ItemOptionsPositiveAmountFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    private Object hasPositiveAmount(Object optionAmount) {
        // Strictly greater than zero: amount 0 is dropped, amount 1 is kept.
        return ((PropertyOptionAmount) optionAmount).amount > 0;
    }

    @Override
    public Object call(Object obj) {
        return hasPositiveAmount(obj);
    }
}
