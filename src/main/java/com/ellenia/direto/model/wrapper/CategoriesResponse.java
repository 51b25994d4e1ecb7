/*
 * Answer whose data is a CategoriesList, read as getData().getCategories().
 */
package com.ellenia.direto.model.wrapper;

/**
 * A store's menu.
 */
public class CategoriesResponse extends GenericResponse {

    private CategoriesList data;

    public CategoriesList getData() {
        return data;
    }
}
