package com.ellenia.direto.adapters;

import com.ellenia.direto.model.Property;

import rx.functions.Func1;

/**
 * Keeps the properties that have options to choose from. One shared instance is used.
 */
public final class ItemOptionsAdapter$$Lambda$1 implements Func1<Property, Boolean> {
    private static final ItemOptionsAdapter$$Lambda$1 instance = new ItemOptionsAdapter$$Lambda$1();

    public static Func1<Property, Boolean> lambdaFactory$() {
        return instance;
    }

    @Override
    public Boolean call(Property property) {
        return property.getOptions() != null && !property.getOptions().isEmpty();
    }
}
