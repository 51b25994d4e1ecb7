/*
 * Item property stored with a cart line; its id becomes the property id in the order map.
 */
package com.ellenia.direto.model.io;

import io.realm.RealmObject;

/**
 * The item property a cart property was made from, with its selection limits.
 */
public class PropertyModel extends RealmObject {
    private String id;
    private String name;
    /**
     * min and max are kept as text, exactly as set; nothing here parses them or checks them
     * against the number of chosen options.
     */
    private String min;
    private String max;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
