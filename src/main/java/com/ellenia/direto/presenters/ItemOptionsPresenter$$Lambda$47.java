package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Action1;

/**
 * Side effect only: each PropertyOptionAmount goes to applyCartProperty together with the
 * CartProperty fixed when this was created. Nothing is returned.
 */
final class ItemOptionsPresenter$$Lambda$47 implements Action1 {
    private final CartProperty arg$1;

    private ItemOptionsPresenter$$Lambda$47(CartProperty arg1) {
        this.arg$1 = arg1;
    }

    public static Action1 lambdaFactory$(CartProperty property) {
        return new ItemOptionsPresenter$$Lambda$47(property);
    }

    /**
     * Elements that are not a PropertyOptionAmount throw ClassCastException here.
     */
    private void $m$0(Object x0) {
        this.arg$1.addOption(((PropertyOptionAmount) x0).option.toOptionModel(((PropertyOptionAmount) x0).amount));
    }

    @Override
    public void call(Object obj) {
        $m$0(obj);
    }
}
