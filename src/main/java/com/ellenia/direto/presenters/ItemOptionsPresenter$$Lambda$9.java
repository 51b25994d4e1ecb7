package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that pairs each PropertyOptionAmount with the Option captured when this was created and
 * returns the result of updateOptionSelection. Other input types throw ClassCastException.
 */
final class ItemOptionsPresenter$$Lambda$9 implements Func1 {
    private final Option arg$1;

    private ItemOptionsPresenter$$Lambda$9(Option arg1) {
        this.arg$1 = arg1;
    }

    public static Func1 lambdaFactory$(Option option) {
        return new ItemOptionsPresenter$$Lambda$9(option);
    }

    private Object $m$0(Object x0) {
        return !((PropertyOptionAmount) x0).option.getId().equals(this.arg$1.getId());
    }

    @Override
    public Object call(Object obj) {
        return $m$0(obj);
    }
}
