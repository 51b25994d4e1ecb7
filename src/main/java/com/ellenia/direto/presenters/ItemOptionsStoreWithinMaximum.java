/*
 * Rx callback that completes a deferred call to presenter.storeWithinMaximum: create fixes the
 * presenter, an amount, a Property and an Option, and each call supplies the last argument from
 * the emitted value.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;

import rx.functions.Action1;

/**
 * Action1 that binds a presenter, an int, a Property and an Option when it is built. Each call
 * adds the Integer it receives.
 */
final class ItemOptionsStoreWithinMaximum implements Action1 {
    private final ItemOptionsPresenter presenter;
    /**
     * Fields are not declared in the constructor's order: property holds the Property and option the
     * Option.
     */
    private final Property property;
    private final int amount;
    private final Option option;

    /**
     * Swapping the option and property assignments would silently reorder the forwarded call.
     */
    private ItemOptionsStoreWithinMaximum(ItemOptionsPresenter presenter, int amount, Property property, Option option) {
        this.presenter = presenter;
        this.amount = amount;
        this.option = option;
        this.property = property;
    }

    /**
     * Allocates a new instance on each call because the captured values differ every time.
     */
    public static Action1 create(ItemOptionsPresenter presenter, int amount, Property property, Option option) {
        return new ItemOptionsStoreWithinMaximum(presenter, amount, property, option);
    }

    /**
     * Action1 is raw, so obj arrives as Object; a non-Integer throws ClassCastException, while
     * null passes the cast and is forwarded as a null Integer. The same captured values are reused
     * on every call.
     */
    @Override
    public final void call(Object obj) {
        // Forwards in the factory's order (presenter, int, Property, Option), then the received
        // value cast to Integer.
        this.presenter.storeWithinMaximum(this.amount, this.property, this.option, (Integer) obj);
    }
}
