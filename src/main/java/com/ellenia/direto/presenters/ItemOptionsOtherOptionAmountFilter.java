/*
 * Predicate over PropertyOptionAmounts that drops each element whose option id equals the fixed
 * Option's id and keeps the rest.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that keeps each PropertyOptionAmount whose option is not the Option captured when this
 * was created. Other input types throw ClassCastException.
 */
final class ItemOptionsOtherOptionAmountFilter implements Func1 {
    private final Option option;

    private ItemOptionsOtherOptionAmountFilter(Option option) {
        this.option = option;
    }

    public static Func1 create(Option option) {
        return new ItemOptionsOtherOptionAmountFilter(option);
    }

    private Object isOtherOption(Object optionAmount) {
        // Ids are compared with equals: with a fixed id A, elements for A are dropped and elements
        // for B kept. A null id on the element throws NullPointerException.
        return !((PropertyOptionAmount) optionAmount).option.getId().equals(this.option.getId());
    }

    @Override
    public Object call(Object obj) {
        return isOtherOption(obj);
    }
}
