package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Delivery fee value type, built only through a concrete subclass.
 */
public abstract class DeliveryFee {

    public abstract Long getId();
    public abstract Double getFee();
    public abstract Integer getMinOrder();
    public abstract Integer getMaxOrder();
    public abstract String getName();
    public abstract String getDescription();
    public abstract Long getStoreId();
    public abstract Double getDistance();
    public abstract Double getSurcharge();
    public abstract String getCurrency();

    /**
     * Gson adapter for this type, to be returned from a Gson adapter factory or registered on a
     * builder.
     */
    public static TypeAdapter<DeliveryFee> typeAdapter(Gson gson) {
        return new AutoValue_DeliveryFee.GsonTypeAdapter(gson);
    }
}
