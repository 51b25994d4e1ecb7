/*
 * A menu section named by the server, holding its items as received from JSON.
 */
package com.ellenia.direto.model;

import java.util.List;

/**
 * A section of a store's menu and its items.
 */
public class Category {

    private String name;
    private List<Item> items;

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }
}
