/*
 * Runnable that walks the presenter's selectedAmounts map and publishes each selection's option id
 * and amount through publishAmount.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

/**
 * Runnable holding one presenter. Each run publishes every selected amount again, so
 * repeated runs repeat the notification.
 */
final class ItemOptionsPublishAmounts implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsPublishAmounts(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsPublishAmounts(presenter);
    }

    private void publishAmounts() {
        // Iterates the map's live values view, so entries added or removed before the run are what
        // get published; entries reset to 0 are published too, with 0.
        for (PropertyOptionAmount selected : this.presenter.selectedAmounts.values()) {
            this.presenter.publishAmount(selected.option.getId(), selected.amount);
        }
    }

    @Override
    public void run() {
        publishAmounts();
    }
}
