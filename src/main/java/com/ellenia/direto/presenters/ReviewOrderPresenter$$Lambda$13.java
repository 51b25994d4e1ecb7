package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;

public final class ReviewOrderPresenter$$Lambda$13 implements Runnable {
    private final ReviewOrderPresenter arg$1;
    private final CartItemModel arg$2;

    private ReviewOrderPresenter$$Lambda$13(ReviewOrderPresenter reviewOrderPresenter, CartItemModel cartItemModel) {
        this.arg$1 = reviewOrderPresenter;
        this.arg$2 = cartItemModel;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter, CartItemModel cartItemModel) {
        return new ReviewOrderPresenter$$Lambda$13(reviewOrderPresenter, cartItemModel);
    }

    @Override
    public void run() {
        // Adds the item to the cart, then rebuilds the summary and recomputes totals once an
        // address is ready.
        this.arg$1.store.getCart().addItem(this.arg$1.realm, this.arg$2);
        this.arg$1.buildCartSummary(this.arg$1.store.getCart());
        this.arg$1.whenAddressReady(() -> this.arg$1.updateTotals());
    }
}
