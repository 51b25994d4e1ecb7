package com.ellenia.direto.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A store's colours, currency and whether it takes scheduled orders.
 */
public abstract class StoreSettings implements Parcelable {

    /**
     * Colours are kept as the server's text.
     */
    public abstract String getCurrency();

    public abstract String getPrimaryColor();

    public abstract String getSecondaryColor();

    public abstract String getFontColor();

    public abstract String getBackgroundColor();

    /**
     * An Integer flag; AutoValue_StoreSettings parcels it with writeInt.
     */
    public abstract Integer getAcceptScheduledOrders();

    public static TypeAdapter<StoreSettings> typeAdapter(Gson gson) {
        return new $AutoValue_StoreSettings.GsonTypeAdapter(gson);
    }
}
