package com.ellenia.direto.adapters;

import com.ellenia.direto.model.Category;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a category into its rows: the category, then its items.
 */
public final class MenuAdapter$$Lambda$2 implements Func1<Category, Observable<MenuAdapter.ItemRow>> {
    private static final MenuAdapter$$Lambda$2 instance = new MenuAdapter$$Lambda$2();

    private MenuAdapter$$Lambda$2() {
    }

    public static Func1<Category, Observable<MenuAdapter.ItemRow>> lambdaFactory$() {
        return instance;
    }

    @Override
    public Observable<MenuAdapter.ItemRow> call(Category category) {
        return MenuAdapter.toRows(category);
    }
}
