/*
 * Runnable that defers presenter.setItem with the Item captured at creation.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Item;

/**
 * The Item reference is fixed when this is created. The presenter's setItem receives that
 * same Item each time this runs.
 */
final class ItemOptionsSetItem implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final Item item;

    private ItemOptionsSetItem(ItemOptionsPresenter presenter, Item item) {
        this.presenter = presenter;
        this.item = item;
    }

    public static Runnable create(ItemOptionsPresenter presenter, Item item) {
        return new ItemOptionsSetItem(presenter, item);
    }

    private void setItem() {
        // The same Item is used on every run, so running this twice calls setItem twice with it.
        this.presenter.setItem(this.item);
    }

    @Override
    public void run() {
        setItem();
    }
}
