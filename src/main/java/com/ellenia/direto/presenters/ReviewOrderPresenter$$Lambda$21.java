package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.CartModel;
import io.realm.Realm;

public final class ReviewOrderPresenter$$Lambda$21 implements Runnable {
    private final ReviewOrderPresenter arg$1;
    private final String arg$2;

    private ReviewOrderPresenter$$Lambda$21(ReviewOrderPresenter reviewOrderPresenter, String str) {
        this.arg$1 = reviewOrderPresenter;
        this.arg$2 = str;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter, String str) {
        return new ReviewOrderPresenter$$Lambda$21(reviewOrderPresenter, str);
    }

    @Override
    public void run() {
        // Writes the order notes to the store's cart. The store and cart must already be loaded,
        // since both are used directly without waiting.
        CartModel cart = this.arg$1.store.getCart();
        Realm realm = this.arg$1.realm;
        String str = this.arg$2;
        realm.beginTransaction();
        cart.setNotes(str);
        realm.commitTransaction();
    }
}
