/*
 * Colors the address screen's toolbar from the settings of the store whose id is saved in
 * preferences under "store_id", with 0 as the default.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.fragments.AddressParentFragment;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import timber.log.Timber;

public class AddressParentPresenter extends SimplePresenter<AddressParentFragment> {
    StoreModel store;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        store = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L));
        Runnable runnable = () -> runWhenAttached(() -> view.setToolbarColor(store.getSettings().getColor()));
        // A store that is already loaded and valid is applied at once; otherwise the listener
        // below waits for the query result.
        if (store.isLoaded() && store.isValid()) runnable.run();
        // Wait for the store to be loaded before setting up the view
        else store.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                final StoreModel s = (StoreModel)o;
                // The listener removes itself after the first valid result, so the color is set
                // once, and the runnable reads the store field, so it uses the reassigned object.
                // An invalid result shows an error and keeps listening.
                if (s.isValid()) {
                    store.removeChangeListener(this);
                    store = s;
                    runnable.run();
                } else {
                    runWhenAttached(() -> view.showError(app.getString(R.string.short_generic_error)));
                    Timber.e(new Throwable(), "Cannot find store in local database");
                }
            }
        });
    }
}
