package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that returns the amount of each PropertyOptionAmount. lambdaFactory$
 * returns the same shared instance on every call.
 */
final class ItemOptionsPresenter$$Lambda$7 implements Func1 {
    private static final ItemOptionsPresenter$$Lambda$7 instance = new ItemOptionsPresenter$$Lambda$7();

    private ItemOptionsPresenter$$Lambda$7() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    private Object $m$0(Object x0) {
        return ((PropertyOptionAmount) x0).amount;
    }

    @Override
    public Object call(Object obj) {
        return $m$0(obj);
    }
}
