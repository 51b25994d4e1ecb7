/*
 * Defers the "less than" plural error for an options group: create fixes the presenter, a count
 * and the group label, and run builds the message from resources and shows it on the presenter's
 * view.
 */
package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a String for the "less than" message.
 */
final class ItemOptionsShowLessThanError implements Runnable {
    private final ItemOptionsPresenter presenter;
    /**
     * Serves as the plural quantity and as the format argument after the group label, so the
     * chosen form and the printed number always agree.
     */
    private final int maxAmount;
    private final String optionsGroup;

    private ItemOptionsShowLessThanError(ItemOptionsPresenter presenter, int maxAmount, String optionsGroup) {
        this.presenter = presenter;
        this.maxAmount = maxAmount;
        this.optionsGroup = optionsGroup;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable create(ItemOptionsPresenter presenter, int maxAmount, String optionsGroup) {
        return new ItemOptionsShowLessThanError(presenter, maxAmount, optionsGroup);
    }

    @Override
    public final void run() {
        // The int always precedes the String. Only the message tells this class apart from
        // its neighbours.
        this.presenter.view.showError(this.presenter.app.getResources()
                .getQuantityString(R.plurals.invalid_selected_property_less_than, this.maxAmount, this.optionsGroup, this.maxAmount));
    }
}
