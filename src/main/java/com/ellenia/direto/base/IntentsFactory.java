package com.ellenia.direto.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.model.Store;

/**
 * Builds the intents that open the app's screens. A screen hosted by DeliveryActivity or one of
 * its subclasses is named by the "fragment_name" extra, and the extras become its arguments.
 */
public class IntentsFactory {

    private static final String STORE_FRAGMENT = "com.ellenia.direto.fragments.StoreFragment";

    private static Intent fragmentIntent(Context context, Class<?> activity, String fragmentName) {
        return new Intent(context, activity).putExtra("fragment_name", fragmentName);
    }

    /**
     * The store screen of a single-store build, which loads the store by its encoded name.
     */
    public static Intent createStoresIntent(Context context, String storeEncoded) {
        return fragmentIntent(context, StoreActivity.class, STORE_FRAGMENT).putExtra("store_encoded", storeEncoded);
    }

    /**
     * The store screen of a store saved earlier.
     */
    public static Intent createStoreIntent(Context context, long storeId) {
        return fragmentIntent(context, StoreActivity.class, STORE_FRAGMENT).putExtra("active_store", storeId);
    }

    public static Intent createStoreIntent(Activity activity, Store store) {
        return fragmentIntent(activity, StoreActivity.class, STORE_FRAGMENT).putExtra("store", store);
    }
}
