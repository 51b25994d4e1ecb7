package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Property;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a Property.
 */
final class ItemOptionsPresenter$$Lambda$31 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final Property arg$2;
    /**
     * The int is stored in arg$3 and the Property in arg$2, which is the reverse of the
     * constructor's order.
     */
    private final int arg$3;

    /**
     * The assignments put the Property into arg$2 and the int into arg$3, and run relies on that.
     */
    private ItemOptionsPresenter$$Lambda$31(ItemOptionsPresenter itemOptionsPresenter, int i, Property property) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = property;
        this.arg$3 = i;
    }

    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, int i, Property property) {
        return new ItemOptionsPresenter$$Lambda$31(itemOptionsPresenter, i, property);
    }

    @Override
    public final void run() {
        // The int is passed before the Property, matching the factory's order (presenter, int,
        // Property).
        this.arg$1.view.showError(this.arg$1.app.getResources().getQuantityString(R.plurals.invalid_selected_property_at_least,
                this.arg$3, TextHelper.truncate(this.arg$2.getName()), this.arg$3));
    }
}
