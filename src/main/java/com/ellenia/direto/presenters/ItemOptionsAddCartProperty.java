/*
 * Func1 for a stream of CartProperty values: each one is added to the fixed CartItemModel and then
 * passed on unchanged, so later steps still see the same property.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartProperty;

import rx.functions.Func1;

/**
 * Func1 that fixes a CartItemModel and pairs it with each CartProperty it receives.
 */
final class ItemOptionsAddCartProperty implements Func1 {
    private final CartItemModel cartItem;

    private ItemOptionsAddCartProperty(CartItemModel cartItem) {
        this.cartItem = cartItem;
    }

    /**
     * Allocates a new instance per CartItemModel.
     */
    public static Func1 create(CartItemModel cartItem) {
        return new ItemOptionsAddCartProperty(cartItem);
    }

    @Override
    public final Object call(Object obj) {
        // The captured model is passed first and the received CartProperty second.
        this.cartItem.addProperty((CartProperty) obj);
        // Returning the input leaves the stream's elements as they were after the side effect.
        return obj;
    }
}
