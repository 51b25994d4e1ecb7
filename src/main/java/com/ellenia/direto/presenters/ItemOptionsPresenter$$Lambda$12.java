package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that keeps the PropertyOptionAmounts that are not null. One shared instance is used.
 */
final class ItemOptionsPresenter$$Lambda$12 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$12 instance = new ItemOptionsPresenter$$Lambda$12();

    private ItemOptionsPresenter$$Lambda$12() {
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
        return (PropertyOptionAmount) obj != null;
    }
}
