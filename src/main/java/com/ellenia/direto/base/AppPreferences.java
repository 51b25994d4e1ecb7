/*
 * Reads and writes the app's settings in the application object's default SharedPreferences, so
 * any class can reach them through the static helpers without a context of its own. Writes use
 * apply, which updates memory at once and saves to disk in the background. The brand and store
 * names used in webservice paths are kept here, and the brand falls back to the build's resource.
 */
package com.ellenia.direto.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences: store_id, store_encoded, brand_encoded, token and pushToken.
 */
public class AppPreferences {

    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(DeliveryApplication.getInstance());
    }

    public static Long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The brand's encoded name sent as the first path segment of the webservices; the build's
     * brand until the server has given one.
     */
    public static String getBrandEncoded(Context context) {
        return getString("brand_encoded", context.getString(R.string.BRAND));
    }

    public static String getStoreEncoded(Context context) {
        // Empty until a store's encoded name has been saved, and the context is not read.
        return getString("store_encoded", "");
    }

    /**
     * The brand's site, without its trailing slash; a store's pages are under it.
     */
    public static String getBaseUrl(Context context) {
        String url = DeliveryApplication.getInstance().getSiteUrl();
        // Only one slash is cut: "site/" becomes "site", and "site//" becomes "site/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The stores saved in Realm by earlier visits.
     */
    public static List<StoreModel> getSavedStores(Context context) {
        Realm realm = Realm.getDefaultInstance();
        // The query results are put into a plain list before the Realm instance is closed.
        List<StoreModel> stores = new ArrayList<>(realm.where(StoreModel.class).findAll());
        realm.close();
        return stores;
    }
}
