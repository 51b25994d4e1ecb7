/*
 * Func1 for a stream of CartProperty values. For each one it scans the shared selectedAmounts
 * collection and keeps the elements whose property matches that CartProperty and whose amount is
 * above 0. It adds each kept element as an option through ItemOptionsAddCartOption, then returns
 * the CartProperty unchanged.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Func1 that keeps the Collection reference it was given. Later changes to that collection are
 * seen at call time.
 */
final class ItemOptionsFillCartOptions implements Func1 {
    private final Collection selectedAmounts;

    private ItemOptionsFillCartOptions(Collection selectedAmounts) {
        this.selectedAmounts = selectedAmounts;
    }

    /**
     * No copy is taken here, only the reference.
     */
    public static Func1 create(Collection selectedAmounts) {
        return new ItemOptionsFillCartOptions(selectedAmounts);
    }

    @Override
    public final Object call(Object obj) {
        // Each received value must be a CartProperty, or the cast throws.
        Observable.from((Collection<PropertyOptionAmount>) this.selectedAmounts)
                .filter(ItemOptionsCartPropertyFilter.create((CartProperty) obj))
                .filter(ItemOptionsPositiveAmountFilter.create())
                .forEach(ItemOptionsAddCartOption.create((CartProperty) obj));
        // forEach over a collection-backed Observable runs to the end before this returns, so the
        // next step gets an already filled CartProperty. With amounts 0 and 2 under the same
        // property, only the 2 is added.
        return obj;
    }
}
