/*
 * Lets Gson read and write the app's value types by returning the adapter each type supplies for
 * the Gson it is given. Any other type gets null, which Gson takes as "not handled" and passes to
 * its next factory.
 */
package com.ellenia.direto.base;

import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.Card;
import com.ellenia.direto.model.DeliveryFee;
import com.ellenia.direto.model.Order;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.StoreSettings;
import com.ellenia.direto.model.wrapper.SubmitOrderResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands Gson the generated adapters of the value types.
 */
public class DeliveryAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new DeliveryAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // For a TypeToken<Store> the raw type is Store, so the second branch answers with
        // Store.typeAdapter(gson).
        Class<? super T> rawType = type.getRawType();
        // isAssignableFrom also matches subclasses, so a subclass of Address is read and written
        // with Address's adapter. The first matching branch wins.
        if (Address.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Address.typeAdapter(gson);
        } else if (Store.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Store.typeAdapter(gson);
        } else if (StoreSettings.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) StoreSettings.typeAdapter(gson);
        } else if (Card.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Card.typeAdapter(gson);
        } else if (Order.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Order.typeAdapter(gson);
        } else if (DeliveryFee.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) DeliveryFee.typeAdapter(gson);
        } else if (SubmitOrderResponse.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) SubmitOrderResponse.typeAdapter(gson);
        }
        return null;
    }
}
