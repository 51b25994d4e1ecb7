package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that keeps the PropertyOptionAmounts that have a property. One shared instance is used.
 */
final class ItemOptionsPresenter$$Lambda$13 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$13 instance = new ItemOptionsPresenter$$Lambda$13();

    private ItemOptionsPresenter$$Lambda$13() {
    }

    /**
     * Always returns the single shared instance.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // Any other argument type throws ClassCastException here.
        return ((PropertyOptionAmount) obj).property != null;
    }
}
