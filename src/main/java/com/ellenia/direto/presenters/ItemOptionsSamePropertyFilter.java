/*
 * Predicate over PropertyOptionAmounts that keeps those whose property id equals the fixed
 * Property's id, so a stream can be narrowed to one property's selections.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Func1;

/**
 * Func1 that fixes one Property at build time and pairs it with each PropertyOptionAmount it
 * receives.
 */
final class ItemOptionsSamePropertyFilter implements Func1 {
    private final Property property;

    private ItemOptionsSamePropertyFilter(Property property) {
        this.property = property;
    }

    /**
     * Allocates a new instance per Property, so instances are not shared.
     */
    public static Func1 create(Property property) {
        return new ItemOptionsSamePropertyFilter(property);
    }

    /**
     * The element's property must be set and have an id, or this throws NullPointerException. With
     * a fixed id P, elements of property P pass and all others are dropped.
     */
    @Override
    public final Object call(Object obj) {
        // The captured Property goes first and the received value second.
        return ((PropertyOptionAmount) obj).property.getId().equals(this.property.getId());
    }
}
