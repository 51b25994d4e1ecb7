package com.ellenia.direto.presenters;

public final class ReviewOrderPresenter$$Lambda$14 implements Runnable {
    private final ReviewOrderPresenter arg$1;

    private ReviewOrderPresenter$$Lambda$14(ReviewOrderPresenter reviewOrderPresenter) {
        this.arg$1 = reviewOrderPresenter;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter) {
        return new ReviewOrderPresenter$$Lambda$14(reviewOrderPresenter);
    }

    @Override
    public void run() {
        // Refreshes the summary and totals from the current cart without changing it.
        this.arg$1.buildCartSummary(this.arg$1.store.getCart());
        this.arg$1.whenAddressReady(() -> this.arg$1.updateTotals());
    }
}
