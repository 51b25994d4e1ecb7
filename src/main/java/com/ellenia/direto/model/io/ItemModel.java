/*
 * Menu item referenced by a cart line; only its id goes into the order map, as item_id.
 */
package com.ellenia.direto.model.io;

import io.realm.RealmObject;

/**
 * The menu item a cart line was made from.
 */
public class ItemModel extends RealmObject {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
