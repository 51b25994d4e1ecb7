package com.ellenia.direto.presenters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Action1;

/**
 * Action1 that binds a presenter and a Property, then resets each Option it receives to amount 0
 * and publishes it.
 */
final class ItemOptionsPresenter$$Lambda$18 implements Action1 {
    private final ItemOptionsPresenter arg$1;
    private final Property arg$2;

    private ItemOptionsPresenter$$Lambda$18(ItemOptionsPresenter itemOptionsPresenter, Property property) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = property;
    }

    /**
     * Allocates a new instance per presenter and Property pair.
     */
    public static Action1 lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, Property property) {
        return new ItemOptionsPresenter$$Lambda$18(itemOptionsPresenter, property);
    }

    @Override
    public final void call(Object obj) {
        // The order is presenter, the captured Property, then the received value cast to Option.
        this.arg$1.selectedAmounts.put(((Option) obj).getId(), new PropertyOptionAmount(this.arg$2, (Option) obj, 0));
        this.arg$1.publishAmount(((Option) obj).getId(), 0);
    }
}
