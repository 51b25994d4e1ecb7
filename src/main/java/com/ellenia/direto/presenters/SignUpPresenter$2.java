package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.SignUpFragment;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import timber.log.Timber;

class SignUpPresenter$2 implements RealmChangeListener<StoreModel> {
    final SignUpPresenter this$0;
    final Runnable val$runnable;

    SignUpPresenter$2(SignUpPresenter presenter, Runnable runnable) {
        super();
        this$0 = presenter;
        this.val$runnable = runnable;
    }

    @Override
    public final void onChange(StoreModel store) {
        if(store.isValid()) {
            // Detach from the store it was registered on before replacing the field; otherwise the
            // listener stays attached and the runnable can run again.
            this$0.store.removeChangeListener(this);
            this$0.store = store;
            this.val$runnable.run();
        } else {
            // The listener stays registered here, so a later valid change can still run the
            // pending action.
            Timber.e(new Throwable(), "No store found in SignUpPresenter", new Object[0]);
            this$0.runWhenAttached(() -> ((SignUpFragment) this$0.view).showError(this$0.app.getString(R.string.short_generic_error)));
        }
    }
}
