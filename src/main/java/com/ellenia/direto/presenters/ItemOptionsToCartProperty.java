/*
 * Rx mapping from Property to a new CartProperty built from the property's model, whose id comes
 * from Utils.hashInts over the captured cart item id and the input's hash code.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.utils.Utils;

import rx.functions.Func1;

/**
 * Func1 that fixes a boxed Long at build time. It is stored as given, with no null check.
 */
final class ItemOptionsToCartProperty implements Func1 {
    private final Long cartItemId;

    private ItemOptionsToCartProperty(Long cartItemId) {
        this.cartItemId = cartItemId;
    }

    /**
     * Allocates a new instance per captured Long.
     */
    public static Func1 create(Long cartItemId) {
        return new ItemOptionsToCartProperty(cartItemId);
    }

    @Override
    public final Object call(Object obj) {
        // The captured Long goes first and the received value, cast to Property, second.
        CartProperty cartProperty = new CartProperty(((Property) obj).toPropertyModel());
        // Both hashes feed the id, so the same Property under two cart item ids gives hashInts
        // different inputs; a null cartItemId throws NullPointerException here.
        cartProperty.setId(Utils.hashInts(this.cartItemId.hashCode(), obj.hashCode()));
        return cartProperty;
    }
}
