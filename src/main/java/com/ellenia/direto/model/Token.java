/*
 * Holds one string as read from JSON.
 */
package com.ellenia.direto.model;

/**
 * The session token the server hands out at login; it goes back in the X-User-Token header.
 */
public class Token {

    private String value;

    public String getValue() {
        return value;
    }
}
