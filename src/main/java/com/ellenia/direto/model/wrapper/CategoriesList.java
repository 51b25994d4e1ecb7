/*
 * Data part of CategoriesResponse, holding the category list.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Category;

import java.util.List;

public class CategoriesList {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
