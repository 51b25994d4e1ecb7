/*
 * Rx mapping that returns the option field of each PropertyOptionAmount; with no fields of its
 * own, one instance serves every caller.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a PropertyOptionAmount to its option. One shared instance is used.
 */
final class ItemOptionsToOption implements Func1 {
    /**
     * Created once during class initialization and never replaced.
     */
    private static final ItemOptionsToOption instance = new ItemOptionsToOption();

    private ItemOptionsToOption() {
    }

    /**
     * Always returns the single shared instance.
     */
    public static Func1 create() {
        return instance;
    }

    @Override
    public final Object call(Object obj) {
        // Any other argument type throws ClassCastException here.
        return ((PropertyOptionAmount) obj).option;
    }
}
