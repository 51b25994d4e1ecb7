package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Func1 that compares or combines a fixed Option with each Option it receives, via access$4100.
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
    @LambdaForm$Hidden
    public final Object call(Object obj) {
        // The captured Option is passed first and the received one second. Swapping them changes
        // which is which.
        return ItemOptionsPresenter.access$4100(this.arg$1, (Option) obj);
    }
}
