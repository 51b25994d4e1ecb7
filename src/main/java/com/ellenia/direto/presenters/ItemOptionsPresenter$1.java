package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.ItemPropertiesResponse;

import rx.Subscriber;

/**
 * Receives property responses for one store. Every view call is wrapped in runWhenAttached instead
 * of touching the view directly.
 */
class ItemOptionsPresenter$1 extends Subscriber<ItemPropertiesResponse> {
    final StoreModel val$model;
    final ItemOptionsPresenter this$0;

    ItemOptionsPresenter$1(ItemOptionsPresenter presenter, StoreModel storeModel) {
        this.this$0 = presenter;
        this.val$model = storeModel;
    }

    @Override
    public void onNext(ItemPropertiesResponse r) {
        // A response whose hashCode equals the stored response's is treated as unchanged and
        // skipped. While nothing is stored, every response goes through.
        if (this.this$0.propertiesResponse == null || r.hashCode() != this.this$0.propertiesResponse.hashCode()) {
            this.this$0.onPropertiesLoaded(r);
        }
    }

    @Override
    public void onCompleted() {
        this.this$0.runWhenAttached(ItemOptionsPresenter$1$$Lambda$1.lambdaFactory$(this));
    }

    @Override
    public void onError(Throwable e) {
        // Showing the error and hiding the loading indicator are queued as two separate runnables,
        // in this order.
        this.this$0.runWhenAttached(ItemOptionsPresenter$1$$Lambda$2.lambdaFactory$(this, e, this.val$model));
        this.this$0.runWhenAttached(ItemOptionsPresenter$1$$Lambda$3.lambdaFactory$(this));
    }

    static void lambda$onCompleted$0(ItemOptionsPresenter$1 subscriber) {
        ((ItemOptionsFragment) subscriber.this$0.view).hideLoading();
    }

    // Shows the error with a retry action that reloads the properties for the store
    static void lambda$onError$1(ItemOptionsPresenter$1 subscriber, Throwable throwable, StoreModel storeModel) {
        ((ItemOptionsFragment) subscriber.this$0.view).showConnectionError(throwable, ItemOptionsPresenter$1$$Lambda$4.lambdaFactory$(subscriber, storeModel));
    }

    static void lambda$onError$2(ItemOptionsPresenter$1 subscriber) {
        ((ItemOptionsFragment) subscriber.this$0.view).hideLoading();
    }

    /**
     * Retry path: reloads with the StoreModel passed when this subscriber was created.
     */
    static void lambda$null$3(ItemOptionsPresenter$1 subscriber, StoreModel storeModel) {
        subscriber.this$0.loadProperties(storeModel);
    }
}
