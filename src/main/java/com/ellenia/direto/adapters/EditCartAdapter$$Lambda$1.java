package com.ellenia.direto.adapters;

import com.ellenia.direto.model.io.CartItemModel;

import rx.functions.Func1;

/**
 * Turns a cart line into the row the adapter shows.
 */
public final class EditCartAdapter$$Lambda$1 implements Func1<CartItemModel, EditCartAdapter.EditCartItem> {
    private final EditCartAdapter arg$1;

    private EditCartAdapter$$Lambda$1(EditCartAdapter adapter) {
        this.arg$1 = adapter;
    }

    public static Func1<CartItemModel, EditCartAdapter.EditCartItem> a(EditCartAdapter adapter) {
        return new EditCartAdapter$$Lambda$1(adapter);
    }

    @Override
    public EditCartAdapter.EditCartItem call(CartItemModel cartItem) {
        return arg$1.toEditCartItem(cartItem);
    }
}
