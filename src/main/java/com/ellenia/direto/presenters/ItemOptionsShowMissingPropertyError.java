/*
 * Defers the "at least" plural error for a property: create fixes the presenter, a minimum count
 * and the Property, and run truncates the property's name with TextHelper.truncate, formats the
 * plural message and shows it on the presenter's view.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a Property.
 */
final class ItemOptionsShowMissingPropertyError implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final Property property;
    /**
     * The int is stored in minAmount and the Property in property, which is the reverse of the
     * constructor's order.
     */
    private final int minAmount;

    /**
     * The assignments put the Property into property and the int into minAmount, and run relies on that.
     */
    private ItemOptionsShowMissingPropertyError(ItemOptionsPresenter presenter, int minAmount, Property property) {
        this.presenter = presenter;
        this.property = property;
        this.minAmount = minAmount;
    }

    public static Runnable create(ItemOptionsPresenter presenter, int minAmount, Property property) {
        return new ItemOptionsShowMissingPropertyError(presenter, minAmount, property);
    }

    /**
     * property must be non-null when this runs, since getName is called on it; the name is read at
     * run time, not at create, so the message uses whatever name the Property has then.
     */
    @Override
    public final void run() {
        // The int is passed before the Property, matching the factory's order (presenter, int,
        // Property).
        this.presenter.view.showError(this.presenter.app.getResources().getQuantityString(R.plurals.invalid_selected_property_at_least,
                this.minAmount, TextHelper.truncate(this.property.getName()), this.minAmount));
    }
}
