package com.ellenia.direto.presenters;

public final class ReviewOrderPresenter$$Lambda$17 implements Runnable {
    private final ReviewOrderPresenter arg$1;

    private ReviewOrderPresenter$$Lambda$17(ReviewOrderPresenter reviewOrderPresenter) {
        this.arg$1 = reviewOrderPresenter;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter) {
        return new ReviewOrderPresenter$$Lambda$17(reviewOrderPresenter);
    }

    @Override
    public void run() {
        // Zero is the value other code reads as unscheduled. As in onCreate, the hidden schedule
        // option is offered only with checkout enabled.
        this.arg$1.store.getCart().updateScheduledTime(this.arg$1.realm, Long.valueOf(0));
        this.arg$1.runWhenAttached(() -> this.arg$1.view.hideScheduleCard());
        if (this.arg$1.store.isCheckoutEnabled()) {
            this.arg$1.runWhenAttached(() -> this.arg$1.view.showHiddenScheduleOrder());
        } else {
            this.arg$1.runWhenAttached(() -> this.arg$1.view.hideHiddenScheduleOrder());
        }
    }
}
