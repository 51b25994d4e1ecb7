package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

/**
 * A store's menu.
 */
public class CategoriesResponse extends GenericResponse {

    private CategoriesList data;

    public CategoriesList getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CategoriesResponse)) {
            return false;
        }
        CategoriesResponse that = (CategoriesResponse) o;
        return ObjectsCompat.equals(getStatus(), that.getStatus())
                && ObjectsCompat.equals(getMessage(), that.getMessage())
                && ObjectsCompat.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(getStatus(), getMessage(), data);
    }
}
