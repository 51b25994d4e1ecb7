package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartProperty;

import rx.functions.Func1;

/**
 * Func1 that fixes a CartItemModel and pairs it with each CartProperty it receives.
 */
final class ItemOptionsPresenter$$Lambda$27 implements Func1 {
    private final CartItemModel arg$1;

    private ItemOptionsPresenter$$Lambda$27(CartItemModel cartItemModel) {
        this.arg$1 = cartItemModel;
    }

    /**
     * Allocates a new instance per CartItemModel.
     */
    public static Func1 lambdaFactory$(CartItemModel cartItemModel) {
        return new ItemOptionsPresenter$$Lambda$27(cartItemModel);
    }

    @Override
    public final Object call(Object obj) {
        // The captured model is passed first and the received CartProperty second.
        this.arg$1.addProperty((CartProperty) obj);
        return obj;
    }
}
