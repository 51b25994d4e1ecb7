/*
 * Holds a property, the chosen option and an amount. All three are set once in the constructor and
 * read through public final fields; nothing here checks the range of amount.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;

/**
 * How many of an option of a property the user chose for a cart item.
 */
public class PropertyOptionAmount {

    public final Property property;
    public final Option option;
    public final int amount;

    public PropertyOptionAmount(Property property, Option option, int amount) {
        this.property = property;
        this.option = option;
        this.amount = amount;
    }
}
