package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemPropertiesResponse)) {
            return false;
        }
        ItemPropertiesResponse that = (ItemPropertiesResponse) o;
        return ObjectsCompat.equals(getStatus(), that.getStatus())
                && ObjectsCompat.equals(getMessage(), that.getMessage())
                && ObjectsCompat.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(getStatus(), getMessage(), data);
    }

    public static class Data {
        private List<Property> properties;

        public List<Property> getProperties() {
            return properties;
        }

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof Data && ObjectsCompat.equals(properties, ((Data) o).properties));
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hashCode(properties);
        }
    }
}
