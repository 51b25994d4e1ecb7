package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;

import rx.functions.Action1;

/**
 * Action1 that binds a presenter, an int, a Property and an Option when it is built. Each call
 * adds the Integer it receives.
 */
final class ItemOptionsPresenter$$Lambda$11 implements Action1 {
    private final ItemOptionsPresenter arg$1;
    /**
     * Field numbers do not follow declaration order: arg$4 holds the Property and arg$3 the
     * Option.
     */
    private final Property arg$4;
    private final int arg$2;
    private final Option arg$3;

    /**
     * Swapping the arg$3 and arg$4 assignments would silently reorder the forwarded call.
     */
    private ItemOptionsPresenter$$Lambda$11(ItemOptionsPresenter itemOptionsPresenter, int i, Property property, Option option) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = i;
        this.arg$3 = option;
        this.arg$4 = property;
    }

    /**
     * Allocates a new instance on each call because the captured values differ every time.
     */
    public static Action1 lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, int i, Property property, Option option) {
        return new ItemOptionsPresenter$$Lambda$11(itemOptionsPresenter, i, property, option);
    }

    @Override
    public final void call(Object obj) {
        // Forwards in the factory's order (presenter, int, Property, Option), then the received
        // value cast to Integer.
        this.arg$1.storeWithinMaximum(this.arg$2, this.arg$4, this.arg$3, (Integer) obj);
    }
}
