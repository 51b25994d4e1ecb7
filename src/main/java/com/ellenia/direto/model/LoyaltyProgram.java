package com.ellenia.direto.model;

import android.support.v4.util.ObjectsCompat;

/**
 * A store's loyalty programme; a type of TYPE_NONE means the store runs none.
 */
public class LoyaltyProgram {

    public static final String TYPE_NONE = "none";

    private String type;

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof LoyaltyProgram && ObjectsCompat.equals(type, ((LoyaltyProgram) o).type));
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(type);
    }
}
