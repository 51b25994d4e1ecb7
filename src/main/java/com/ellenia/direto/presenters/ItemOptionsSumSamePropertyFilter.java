/*
 * Rx predicate that keeps PropertyOptionAmount entries belonging to the captured Property,
 * comparing ids rather than Property objects.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that keeps each PropertyOptionAmount of the Property fixed when this was created. Input
 * of any other type throws ClassCastException.
 */
final class ItemOptionsSumSamePropertyFilter implements Func1 {
    private final Property property;

    private ItemOptionsSumSamePropertyFilter(Property property) {
        this.property = property;
    }

    public static Func1 create(Property property) {
        return new ItemOptionsSumSamePropertyFilter(property);
    }

    private Object isSameProperty(Object optionAmount) {
        // Returns a boxed Boolean; ids are compared with equals, so a null id on the input's
        // property throws NullPointerException, while two distinct Property objects with equal ids
        // match.
        return ((PropertyOptionAmount) optionAmount).property.getId().equals(this.property.getId());
    }

    @Override
    public Object call(Object obj) {
        return isSameProperty(obj);
    }
}
