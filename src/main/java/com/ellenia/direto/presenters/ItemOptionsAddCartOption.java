/*
 * Action1 used as the last step of a stream of PropertyOptionAmounts: each element's option is
 * turned into an option model carrying that element's amount and added to one fixed CartProperty.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;

import rx.functions.Action1;

/**
 * Side effect only: each PropertyOptionAmount's option, with its amount, is added to the
 * CartProperty fixed when this was created. Nothing is returned.
 */
final class ItemOptionsAddCartOption implements Action1 {
    private final CartProperty cartProperty;

    private ItemOptionsAddCartOption(CartProperty cartProperty) {
        this.cartProperty = cartProperty;
    }

    public static Action1 create(CartProperty cartProperty) {
        return new ItemOptionsAddCartOption(cartProperty);
    }

    /**
     * Elements that are not a PropertyOptionAmount throw ClassCastException here.
     */
    private void addOption(Object optionAmount) {
        // toOptionModel gets the element's own amount, so an element with amount 2 adds a model
        // built with 2.
        this.cartProperty.addOption(((PropertyOptionAmount) optionAmount).option.toOptionModel(((PropertyOptionAmount) optionAmount).amount));
    }

    @Override
    public void call(Object obj) {
        addOption(obj);
    }
}
