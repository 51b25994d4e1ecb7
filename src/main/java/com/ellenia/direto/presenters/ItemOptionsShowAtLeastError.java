/*
 * Runnable that shows a plural error message stating that a group of options needs at least a
 * minimum number of choices.
 */
package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a String for the "at least" message.
 */
final class ItemOptionsShowAtLeastError implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final int minAmount;
    private final String optionsGroup;

    private ItemOptionsShowAtLeastError(ItemOptionsPresenter presenter, int minAmount, String optionsGroup) {
        this.presenter = presenter;
        this.minAmount = minAmount;
        this.optionsGroup = optionsGroup;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable create(ItemOptionsPresenter presenter, int minAmount, String optionsGroup) {
        return new ItemOptionsShowAtLeastError(presenter, minAmount, optionsGroup);
    }

    /**
     * minAmount is used twice: first to choose the plural form, then as a format argument after
     * optionsGroup. With 1 and "Sauces", the singular form is chosen and formatted with "Sauces"
     * and 1. The app resources and view are read at run time.
     */
    @Override
    public final void run() {
        // The int always precedes the String. Only the message tells this class apart from
        // its neighbours.
        this.presenter.view.showError(this.presenter.app.getResources()
                .getQuantityString(R.plurals.invalid_selected_property_at_least, this.minAmount, this.optionsGroup, this.minAmount));
    }
}
