/*
 * Answer whose data wraps the property list of one item; data or properties can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Property;

import java.util.List;

/**
 * The option groups of one menu item.
 */
public class ItemPropertiesResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Property> properties;

        public List<Property> getProperties() {
            return properties;
        }
    }
}
