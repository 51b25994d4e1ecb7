package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.CategoriesResponse;

import rx.Subscriber;

/**
 * Subscriber for the categories request. Results go straight to showCategories. Completion and
 * error reach the view only through runWhenAttached, so they wait until a view is attached.
 */
class ItemOptionsPresenter$4 extends Subscriber<CategoriesResponse> {
    final /* synthetic */ ItemOptionsPresenter presenter;
    final /* synthetic */ StoreModel store;
    final /* synthetic */ Long storeId;

    ItemOptionsPresenter$4(final ItemOptionsPresenter presenter, final StoreModel store, final Long storeId) {
        super();
        this.presenter = presenter;
        this.store = store;
        this.storeId = storeId;
    }

    @Override
    public void onNext(final CategoriesResponse categoriesResponse) {
        this.presenter.onCategoriesLoaded(categoriesResponse, this.storeId);
    }

    @Override
    public void onCompleted() {
        this.presenter.runWhenAttached(ItemOptionsPresenter$4$$Lambda$1.lambdaFactory$(this));
    }

    @Override
    public void onError(final Throwable t) {
        this.presenter.runWhenAttached(ItemOptionsPresenter$4$$Lambda$2.lambdaFactory$(this, t, this.store, this.storeId));
        this.presenter.runWhenAttached(ItemOptionsPresenter$4$$Lambda$3.lambdaFactory$(this));
    }
}
