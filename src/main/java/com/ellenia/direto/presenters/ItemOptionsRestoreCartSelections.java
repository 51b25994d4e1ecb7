/*
 * Runnable that defers presenter.restoreCartSelections with a list of properties fixed at
 * creation.
 */
package com.ellenia.direto.presenters;

import java.util.List;

/**
 * Holds the List reference itself, not a copy. Any additions or removals made before this runs are
 * what restoreCartSelections sees.
 */
final class ItemOptionsRestoreCartSelections implements Runnable {
    private final ItemOptionsPresenter presenter;
    /**
     * A raw List: its element type is whatever restoreCartSelections expects, and nothing here
     * checks it.
     */
    private final List properties;

    private ItemOptionsRestoreCartSelections(ItemOptionsPresenter presenter, List properties) {
        this.presenter = presenter;
        this.properties = properties;
    }

    public static Runnable create(ItemOptionsPresenter presenter, List properties) {
        return new ItemOptionsRestoreCartSelections(presenter, properties);
    }

    private void restoreCartSelections() {
        this.presenter.restoreCartSelections(this.properties);
    }

    @Override
    public void run() {
        restoreCartSelections();
    }
}
