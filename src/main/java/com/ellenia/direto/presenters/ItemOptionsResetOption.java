/*
 * Action1 over Options. For each one it records a zero-amount selection under the option's id in
 * the presenter's selectedAmounts, tied to the fixed Property. It then publishes amount 0 for that
 * id.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Action1;

/**
 * Action1 that binds a presenter and a Property, then resets each Option it receives to amount 0
 * and publishes it.
 */
final class ItemOptionsResetOption implements Action1 {
    private final ItemOptionsPresenter presenter;
    private final Property property;

    private ItemOptionsResetOption(ItemOptionsPresenter presenter, Property property) {
        this.presenter = presenter;
        this.property = property;
    }

    /**
     * Allocates a new instance per presenter and Property pair.
     */
    public static Action1 create(ItemOptionsPresenter presenter, Property property) {
        return new ItemOptionsResetOption(presenter, property);
    }

    @Override
    public final void call(Object obj) {
        // The order is presenter, the captured Property, then the received value cast to Option.
        this.presenter.selectedAmounts.put(((Option) obj).getId(), new PropertyOptionAmount(this.property, (Option) obj, 0));
        // The map is updated before publishing, so anything publishAmount reads from
        // selectedAmounts already holds the 0. put replaces any earlier entry with the same id, so
        // an option at 3 ends at 0.
        this.presenter.publishAmount(((Option) obj).getId(), 0);
    }
}
