package com.ellenia.direto.adapters;

import com.ellenia.direto.model.Category;

import rx.functions.Func1;

/**
 * Keeps the categories that have items.
 */
public final class MenuAdapter$$Lambda$1 implements Func1<Category, Boolean> {
    private static final MenuAdapter$$Lambda$1 instance = new MenuAdapter$$Lambda$1();

    private MenuAdapter$$Lambda$1() {
    }

    public static Func1<Category, Boolean> lambdaFactory$() {
        return instance;
    }

    @Override
    public Boolean call(Category category) {
        return MenuAdapter.hasItems(category);
    }
}
