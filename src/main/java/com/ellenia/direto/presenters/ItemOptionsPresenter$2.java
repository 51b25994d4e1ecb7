package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;

import timber.log.Timber;

/**
 * Price subscriber. It stores each computed unit price on the presenter, then schedules the total
 * display on the view.
 */
class ItemOptionsPresenter$2 extends OnNextSubscriber<Double> {
    final ItemOptionsPresenter this$0;

    ItemOptionsPresenter$2(ItemOptionsPresenter presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void onNext(Double value) {
        // Stored before scheduling because the runnable reads this field when it runs. If two
        // prices arrive first, both runs show the latest one.
        this.this$0.itemPrice = value;
        this.this$0.runWhenAttached(ItemOptionsPresenter$2$$Lambda$2.lambdaFactory$(this));
    }

    // Unit price times the selected quantity
    static void lambda$onNext$0(ItemOptionsPresenter$2 subscriber) {
        ((ItemOptionsFragment) subscriber.this$0.view).setTotalPrice(Double.valueOf(subscriber.this$0.itemPrice.doubleValue() * subscriber.this$0.quantity));
    }

    @Override
    public void onError(Throwable t) {
        this.this$0.runWhenAttached(ItemOptionsPresenter$2$$Lambda$1.lambdaFactory$(this));
        // Logged after the error display is queued. itemPrice keeps its previous value when a
        // calculation fails.
        Timber.d(t, "something wrong calculating price");
    }

    static void lambda$onError$1(ItemOptionsPresenter$2 subscriber) {
        ((ItemOptionsFragment) subscriber.this$0.view).showError(subscriber.this$0.app.getString(R.string.generic_error));
    }
}
