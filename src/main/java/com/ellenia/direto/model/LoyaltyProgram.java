/*
 * Holds only the programme's type string as received from JSON.
 */
package com.ellenia.direto.model;

/**
 * A store's loyalty programme; a type of TYPE_NONE means the store runs none.
 */
public class LoyaltyProgram {

    public static final String TYPE_NONE = "none";

    private String type;

    public String getType() {
        return type;
    }
}
