/*
 * Defers the range error for an options group: create fixes the presenter, group label, minimum
 * and maximum, and run formats a plain string resource with them and shows it on the presenter's
 * view.
 */
package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, a String and two ints for the range message.
 */
final class ItemOptionsShowRangeError implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final String optionsGroup;
    /**
     * minAmount holds the first int and maxAmount the second. Because both are int, a swap would still
     * compile but would exchange their meaning.
     */
    private final int minAmount;
    private final int maxAmount;

    private ItemOptionsShowRangeError(ItemOptionsPresenter presenter, String optionsGroup, int minAmount, int maxAmount) {
        this.presenter = presenter;
        this.optionsGroup = optionsGroup;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable create(ItemOptionsPresenter presenter, String optionsGroup, int minAmount, int maxAmount) {
        return new ItemOptionsShowRangeError(presenter, optionsGroup, minAmount, maxAmount);
    }

    /**
     * Uses getString, not getQuantityString, so no plural form is picked; with group "Sides", 1
     * and 3 the three values fill the format arguments in that order.
     */
    @Override
    public final void run() {
        // The order is presenter, String, first int, second int, the same as the factory's
        // parameters.
        this.presenter.view.showError(this.presenter.app.getString(R.string.invalid_selected_properties, this.optionsGroup, this.minAmount, this.maxAmount));
    }
}
