package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.DateHelper;

import java.util.Calendar;

public final class ReviewOrderPresenter$$Lambda$23 implements Runnable {
    private final ReviewOrderPresenter arg$1;
    private final Calendar arg$2;

    private ReviewOrderPresenter$$Lambda$23(ReviewOrderPresenter reviewOrderPresenter, Calendar calendar) {
        this.arg$1 = reviewOrderPresenter;
        this.arg$2 = calendar;
    }

    public static Runnable a(ReviewOrderPresenter reviewOrderPresenter, Calendar calendar) {
        return new ReviewOrderPresenter$$Lambda$23(reviewOrderPresenter, calendar);
    }

    @Override
    public void run() {
        // Stores the chosen time in milliseconds. Any value above zero marks the order as
        // scheduled, and the card shows it formatted by DateHelper with the schedule option
        // hidden.
        this.arg$1.store.getCart().updateScheduledTime(this.arg$1.realm, Long.valueOf(this.arg$2.getTimeInMillis()));
        this.arg$1.runWhenAttached(() -> {
            String date = DateHelper.formatDateTime(this.arg$1.view.getContext(), this.arg$1.store.getCart().getScheduledTimeOrZero());
            this.arg$1.view.setScheduledDescription(date);
            this.arg$1.view.hideHiddenScheduleOrder();
        });
    }
}
