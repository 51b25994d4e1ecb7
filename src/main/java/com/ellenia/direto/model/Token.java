package com.ellenia.direto.model;

import android.support.v4.util.ObjectsCompat;

/**
 * The session token the server hands out at login; it goes back in the X-User-Token header.
 */
public class Token {

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Token && ObjectsCompat.equals(value, ((Token) o).value));
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(value);
    }
}
