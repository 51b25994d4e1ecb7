package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

import com.ellenia.direto.model.Category;

import java.util.List;

public class CategoriesList {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof CategoriesList
                && ObjectsCompat.equals(categories, ((CategoriesList) o).categories));
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(categories);
    }
}
