package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.StoreModel;

import io.realm.RealmChangeListener;

import timber.log.Timber;

class ItemOptionsPresenter$5 implements RealmChangeListener<StoreModel> {
    final /* synthetic */ ItemOptionsPresenter presenter;
    final /* synthetic */ Runnable runnable;

    ItemOptionsPresenter$5(final ItemOptionsPresenter presenter, final Runnable runnable) {
        super();
        this.presenter = presenter;
        this.runnable = runnable;
    }

    @Override
    public final void onChange(final StoreModel store) {
        // Only a valid store ends the wait. The listener detaches from the old store before
        // replacing it, then runs the action. An invalid store logs and leaves the listener
        // attached.
        if (store.isValid()) {
            this.presenter.store.removeChangeListener(this);
            this.presenter.store = store;
            this.runnable.run();
        } else {
            this.presenter.runWhenAttached(ItemOptionsPresenter$5$$Lambda$1.lambdaFactory$(this));
            Timber.e(new Throwable(), "Cannot find store in local database", new Object[0]);
        }
    }
}
