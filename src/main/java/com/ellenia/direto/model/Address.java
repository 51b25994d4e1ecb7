/*
 * Defines a parcelable address value whose properties are read through abstract getters, and
 * converts it in two ways: toAddressModel fills a mutable AddressModel, and getFormattedAddress
 * builds a comma-separated text. Instances come from builder or toBuilder, and typeAdapter
 * supplies the Gson adapter for the JSON form.
 */
package com.ellenia.direto.model;

import android.os.Parcelable;

import com.ellenia.direto.model.io.AddressModel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class Address implements Parcelable {

    public abstract Long getId();

    public abstract String getStreet();

    public abstract String getZipCode();

    public abstract String getFallbackZipCode();

    public abstract String getNumber();

    public abstract String getComplement();

    public abstract String getCity();

    public abstract String getState();

    public abstract String getNeighborhood();

    public abstract Double getDeliveryFee();

    public abstract String getLatitude();

    public abstract String getLongitude();

    public abstract String getFallbackLatitude();

    public abstract String getFallbackLongitude();

    public abstract Double getPrice();

    public abstract UserAddress getUserAddress();

    public abstract Integer getType();

    public abstract String getLabel();

    /**
     * Copies getter values into a new AddressModel. id, the fallback zip code and coordinates,
     * userAddress and type itself are not copied; type only decides the takeout flag, and label
     * becomes the model's formatted address.
     */
    public final AddressModel toAddressModel() {
        // The null check guards the unboxing in getType() == 1. Type 1 gives true, while null or
        // any other value, such as 0 or 2, gives false.
        boolean isTakeout = getType() != null && getType() == 1;

        AddressModel model = new AddressModel();
        model.setStreet(getStreet());
        model.setZipcode(getZipCode());
        model.setNumber(getNumber());
        model.setComplement(getComplement());
        model.setCity(getCity());
        model.setState(getState());
        model.setNeighborhood(getNeighborhood());
        model.setDeliveryFee(getDeliveryFee());
        model.setLatitude(getLatitude());
        model.setLongitude(getLongitude());
        model.setPrice(getPrice());
        model.setTakeout(Boolean.valueOf(isTakeout));
        model.setFormattedAddress(getLabel());
        return model;
    }

    public static Builder builder() {
        return new $$AutoValue_Address.Builder();
    }

    public static TypeAdapter<Address> typeAdapter(Gson gson) {
        return new $AutoValue_Address.GsonTypeAdapter(gson);
    }

    /**
     * Passes details to the builder's constructor so a caller can start from an existing address
     * and build a changed one.
     */
    public static Builder toBuilder(Address details) {
        return new $$AutoValue_Address.Builder(details);
    }

    /**
     * Joins street, neighborhood and city with ", ", leaving out any that are null or empty and
     * never adding a separator before the first part. E.g. street "Main St", neighborhood "" and
     * city "Springfield" give "Main St, Springfield"; all three empty give "". Number, complement
     * and state are not included.
     */
    public final String getFormattedAddress() {

        String text = "";

        if (getStreet() != null && !getStreet().isEmpty())
            text += getStreet();

        if (getNeighborhood() != null && !getNeighborhood().isEmpty()) {
            if (!text.isEmpty())
                text += ", ";

            text += getNeighborhood();
        }

        if (getCity() != null && !getCity().isEmpty()) {
            if (!text.isEmpty())
                text += ", ";

            text += getCity();
        }

        return text;
    }

    public static abstract class Builder {

        public abstract Builder setStreet(String street);

        public abstract Builder setNumber(String number);

        public abstract Builder setComplement(String complement);

        public abstract Builder setNeighborhood(String neighborhood);

        public abstract Builder setCity(String city);

        public abstract Builder setState(String state);

        public abstract Builder setZipCode(String zipCode);

        public abstract Builder setLongitude(String longitude);

        public abstract Builder setLatitude(String latitude);

        public abstract Builder setDeliveryFee(Double deliveryFee);

        public abstract Builder setType(Integer type);

        public abstract Builder setLabel(String label);

        public abstract Address build();

    }

}
