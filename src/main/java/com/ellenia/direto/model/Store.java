/*
 * An abstract, Parcelable store whose JSON mapping comes from $AutoValue_Store.GsonTypeAdapter.
 * Its status and capability fields arrive as Integer (deliveryStatus, canOrder, takeoutStatus) or
 * Boolean, so any of them may be null. It nests Address, StoreSettings and Brand, which must all
 * be Parcelable for a Store to be parcelled.
 */
package com.ellenia.direto.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A store as the server describes it; built by the Gson adapter from typeAdapter().
 */
public abstract class Store implements Parcelable {

    public abstract Long getId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getEncodedName();

    public abstract Double getLat();

    public abstract Double getLng();

    public abstract Double getMinimumOrder();

    public abstract Integer getMinWaitingTime();

    public abstract Integer getMaxWaitingTime();

    public abstract String getCoverPhoto();

    public abstract String getLogoPhoto();

    /**
     * This is display text from the server, separate from the numeric getMinimumOrder.
     */
    public abstract String getFormattedMinimumOrder();

    public abstract Boolean getIsOpenNow();

    public abstract Integer getDeliveryStatus();

    public abstract Integer getCanOrder();

    public abstract String getFormattedContactTelephone();

    public abstract Boolean getOnlinePaymentAvailable();

    public abstract Boolean getOfflinePaymentAvailable();

    public abstract Integer getTakeoutStatus();

    public abstract Boolean getHideAddress();

    public abstract Integer getTakeoutTime();

    public abstract Double getCheapestDeliveryFee();

    public abstract Address getAddress();

    public abstract StoreSettings getSettings();

    public abstract Brand getBrand();

    /**
     * The adapter comes from the $-prefixed class rather than a final AutoValue_ class, unlike
     * Order and Card.
     */
    public static TypeAdapter<Store> typeAdapter(Gson gson) {
        return new $AutoValue_Store.GsonTypeAdapter(gson);
    }
}
