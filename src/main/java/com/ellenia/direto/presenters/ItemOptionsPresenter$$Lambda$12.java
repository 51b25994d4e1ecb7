package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Stateless Func1 that hands a PropertyOptionAmount to access$3600. One shared instance is used.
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
    @LambdaForm$Hidden
    public final Object call(Object obj) {
        // Any other argument type throws ClassCastException here.
        return ItemOptionsPresenter.access$3600((PropertyOptionAmount) obj);
    }
}
