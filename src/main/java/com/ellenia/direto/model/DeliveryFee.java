/*
 * Declares the read-only properties of a delivery fee, all boxed so each one can be null. It also
 * exposes the Gson adapter for the type, which is implemented by
 * AutoValue_DeliveryFee.GsonTypeAdapter.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class DeliveryFee {

    public abstract Long id();
    public abstract Double fee();
    public abstract Integer minOrder();
    public abstract Integer maxOrder();
    public abstract String name();
    public abstract String description();
    public abstract Long storeId();
    public abstract Double distance();
    public abstract Double surcharge();
    public abstract String currency();

    /**
     * Builds a new adapter from the given Gson on every call.
     */
    public static TypeAdapter<DeliveryFee> typeAdapter(Gson gson) {
        return new AutoValue_DeliveryFee.GsonTypeAdapter(gson);
    }
}
