package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;

import rx.functions.Func1;

/**
 * Func1 that keeps the Options other than the fixed one, compared by id.
 */
final class ItemOptionsPresenter$$Lambda$17 implements Func1 {
    private final Option arg$1;

    private ItemOptionsPresenter$$Lambda$17(Option option) {
        this.arg$1 = option;
    }

    /**
     * Allocates a new instance for each captured Option.
     */
    public static Func1 lambdaFactory$(Option option) {
        return new ItemOptionsPresenter$$Lambda$17(option);
    }

    @Override
    public final Object call(Object obj) {
        // The captured Option is passed first and the received one second. Swapping them changes
        // which is which.
        return !((Option) obj).getId().equals(this.arg$1.getId());
    }
}
