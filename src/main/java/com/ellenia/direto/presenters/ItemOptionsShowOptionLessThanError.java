/*
 * Defers the "less than" plural error for a single option, fixing the presenter, a count and the
 * option's name at create and showing the formatted message on the presenter's view when run.
 */
package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a String for the option's "less than" message.
 */
final class ItemOptionsShowOptionLessThanError implements Runnable {
    private final ItemOptionsPresenter presenter;
    /**
     * Also the plural quantity, so with 1 the resource's one-item form is chosen and 1 is printed
     * after the option name.
     */
    private final int maxAmount;
    private final String optionName;

    private ItemOptionsShowOptionLessThanError(ItemOptionsPresenter presenter, int maxAmount, String optionName) {
        this.presenter = presenter;
        this.maxAmount = maxAmount;
        this.optionName = optionName;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable create(ItemOptionsPresenter presenter, int maxAmount, String optionName) {
        return new ItemOptionsShowOptionLessThanError(presenter, maxAmount, optionName);
    }

    @Override
    public final void run() {
        // The int always precedes the String. Only the message tells this class apart from
        // its neighbours.
        this.presenter.view.showError(this.presenter.app.getResources()
                .getQuantityString(R.plurals.invalid_selected_option_less_than, this.maxAmount, this.optionName, this.maxAmount));
    }
}
