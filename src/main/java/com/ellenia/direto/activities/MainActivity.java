/*
 * Starts the app: when launched with extras, each non-null extra is turned into a string and
 * reported as a push open. createMainFragment logs an app_open event and chooses the destination.
 * In single-store builds it opens the store list and finishes, and in multi-store builds it jumps
 * to the saved store when one exists. Otherwise it shows the brand list. When the activity is
 * finishing, a blank Fragment is returned so the base class still gets a fragment.
 */
package com.ellenia.direto.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.DeliveryFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.fragments.BrandFragment;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.Map;

import rx.Observable;

public class MainActivity extends DeliveryActivity {

    private Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle notification = getIntent().getExtras();
            // Null values are skipped and the rest become strings through toString, so an int
            // extra of 5 is sent as "5".
            Map<String, String> properties = new ArrayMap<>(notification.size());
            for (String key : notification.keySet()) {
                Object value = notification.get(key);
                if (value != null) {
                    properties.put(key, value.toString());
                }
            }
            // The response is ignored; applySchedulers only sets where the call runs and where its
            // result is delivered.
            DeliveryApplication.getInstance().getWebservices().trackPushOpen(properties).compose(DefaultSchedulers.applySchedulers()).subscribe(response -> {

            });
        }
    }

    @Override
    protected final void setUp() {
        setTheme(R.style.MainActivity);
    }

    @Override
    protected final Fragment createMainFragment() {
        // Resources
        Resources res = getResources();

        // Analytics
        analytics = Analytics.getInstance(this);
        analytics.eventLogger.logEvent("app_open", new Bundle());

        // Multistore mode
        boolean isMultiStoreMode = res.getBoolean(R.bool.isMultiStore);

        Fragment fragment;

        // Get stored store id
        Long storeId = AppPreferences.getInstance().getLong("store_id", 0L);

        // If single store mode
        if (!isMultiStoreMode) {
            // Redirecting to the store screen
            Intent listStoresIntent = IntentsFactory.createStoresIntent(this, res.getString(R.string.STORE));
            // With storeId 0 no active_store extra is added, so the store list opens without a
            // preselected store.
            if (storeId != 0) {
                listStoresIntent.putExtra("active_store", storeId);
            }
            // Clears any copies of the target above it and starts it in a new task, because this
            // activity finishes right after.
            listStoresIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(listStoresIntent);
            finish();
            fragment = new Fragment();
        } else {
            // If a store is selected and saved store data exists
            if (storeId != 0 && !AppPreferences.getInstance().getSavedStores(this).isEmpty()) {
                Intent intent = IntentsFactory.createStoreIntent(this, storeId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                fragment = new Fragment();
                // Returns early with a blank Fragment because the activity is already finishing.
                return fragment;
            } else {
                fragment = DeliveryFragment.instantiate(this, BrandFragment.class.getName());
                Bundle arguments = new Bundle();
                fragment.setArguments(arguments);
            }
        }

        return fragment;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
