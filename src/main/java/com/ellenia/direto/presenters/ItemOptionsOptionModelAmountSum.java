/*
 * Reducer over OptionModels that returns the running Integer total plus the next model's
 * getAmount. Starting at 0 with models of amounts 2 and 1, it gives 2 and then 3.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.OptionModel;

import rx.functions.Func2;

/**
 * Stateless Func2 that takes an Integer and an OptionModel. One shared instance is used.
 */
final class ItemOptionsOptionModelAmountSum implements Func2 {
    /**
     * No fields, so sharing it across streams needs no locking.
     */
    private static final ItemOptionsOptionModelAmountSum instance = new ItemOptionsOptionModelAmountSum();

    private ItemOptionsOptionModelAmountSum() {
    }

    /**
     * Always returns the single shared instance.
     */
    public static Func2 create() {
        return instance;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        // The Integer comes first and the OptionModel second. Either cast throws on a wrong type.
        return (Integer) obj + ((OptionModel) obj2).getAmount();
    }
}
