/*
 * Predicate for a stream of PropertyOptionAmounts: it keeps an element only when its property id
 * equals the id of the property of the fixed CartProperty. ItemOptionsFillCartOptions uses it to
 * pick the selections that belong to one cart property.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that keeps the PropertyOptionAmounts of the property of the CartProperty fixed when this
 * was created.
 */
final class ItemOptionsCartPropertyFilter implements Func1 {
    private final CartProperty cartProperty;

    private ItemOptionsCartPropertyFilter(CartProperty cartProperty) {
        this.cartProperty = cartProperty;
    }

    public static Func1 create(CartProperty cartProperty) {
        return new ItemOptionsCartPropertyFilter(cartProperty);
    }

    /**
     * call takes a raw Object, so an element of any other type fails here with ClassCastException.
     */
    private Object isOfCartProperty(Object optionAmount) {
        // Ids are compared with equals, so distinct Property objects with equal ids match; an
        // element with a null property throws NullPointerException.
        return ((PropertyOptionAmount) optionAmount).property.getId().equals(this.cartProperty.getProperty().getId());
    }

    @Override
    public Object call(Object obj) {
        return isOfCartProperty(obj);
    }
}
