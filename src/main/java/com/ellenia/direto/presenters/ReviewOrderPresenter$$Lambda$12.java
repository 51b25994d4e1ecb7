package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartItemModel;

import java.util.Iterator;

public final class ReviewOrderPresenter$$Lambda$12 implements Runnable {
    private final ReviewOrderPresenter arg$1;
    private final Iterator arg$2;
    private final CartItemModel arg$3;

    private ReviewOrderPresenter$$Lambda$12(ReviewOrderPresenter reviewOrderPresenter, Iterator iterator, CartItemModel cartItemModel) {
        this.arg$1 = reviewOrderPresenter;
        this.arg$2 = iterator;
        this.arg$3 = cartItemModel;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter, Iterator iterator, CartItemModel cartItemModel) {
        return new ReviewOrderPresenter$$Lambda$12(reviewOrderPresenter, iterator, cartItemModel);
    }

    @Override
    public void run() {
        // Removes the item via the cart using the captured iterator. The summary is rebuilt now,
        // and totals once an address is available.
        this.arg$1.store.getCart().removeItem(this.arg$1.realm, this.arg$2, this.arg$3);
        this.arg$1.buildCartSummary(this.arg$1.store.getCart());
        this.arg$1.whenAddressReady(() -> this.arg$1.updateTotals());
    }
}
