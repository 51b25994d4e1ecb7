package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a PropertyOptionAmount to its property. One shared instance is used.
 */
final class ItemOptionsPresenter$$Lambda$23 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$23 instance = new ItemOptionsPresenter$$Lambda$23();

    private ItemOptionsPresenter$$Lambda$23() {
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
        return ((PropertyOptionAmount) obj).property;
    }
}
