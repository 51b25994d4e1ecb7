package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a PropertyOptionAmount to its option. One shared instance is used.
 */
final class ItemOptionsPresenter$$Lambda$16 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$16 instance = new ItemOptionsPresenter$$Lambda$16();

    private ItemOptionsPresenter$$Lambda$16() {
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
        return ((PropertyOptionAmount) obj).option;
    }
}
