package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that keeps the PropertyOptionAmounts with an amount above 0. Every
 * lambdaFactory$ call returns the one shared instance.
 */
final class ItemOptionsPresenter$$Lambda$46 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$46 instance = new ItemOptionsPresenter$$Lambda$46();

    private ItemOptionsPresenter$$Lambda$46() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    private Object $m$0(Object x0) {
        return ((PropertyOptionAmount) x0).amount > 0;
    }

    @Override
    public Object call(Object obj) {
        return $m$0(obj);
    }
}
