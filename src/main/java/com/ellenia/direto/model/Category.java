package com.ellenia.direto.model;

import android.support.v4.util.ObjectsCompat;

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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category that = (Category) o;
        return ObjectsCompat.equals(name, that.name) && ObjectsCompat.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(name, items);
    }
}
