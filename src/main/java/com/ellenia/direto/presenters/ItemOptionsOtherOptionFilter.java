/*
 * Predicate over Options that keeps those whose id differs from the fixed Option's. It works like
 * ItemOptionsOtherOptionAmountFilter, but on bare Options.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;

import rx.functions.Func1;

/**
 * Func1 that keeps the Options other than the fixed one, compared by id.
 */
final class ItemOptionsOtherOptionFilter implements Func1 {
    private final Option option;

    private ItemOptionsOtherOptionFilter(Option option) {
        this.option = option;
    }

    /**
     * Allocates a new instance for each captured Option.
     */
    public static Func1 create(Option option) {
        return new ItemOptionsOtherOptionFilter(option);
    }

    /**
     * The received Option's id is the receiver of equals, so a null id on it throws
     * NullPointerException, while a null id on the fixed Option just compares unequal.
     */
    @Override
    public final Object call(Object obj) {
        // The captured Option is passed first and the received one second. Swapping them changes
        // which is which.
        return !((Option) obj).getId().equals(this.option.getId());
    }
}
