/*
 * Carries an Address across a Parcel by writing the inherited fields in one fixed order and
 * rebuilding it through the package constructor. CREATOR.createFromParcel must read the same types
 * in the same order that writeToParcel writes them. Any field that is added, removed or moved has
 * to change in both places and in the constructor's argument list together, or every later field
 * is read from the wrong bytes. zipcode and zipCode are two separate fields and are written as two
 * separate strings.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Address. Every field may be null, so each is written as a Parcel value, which keeps
 * null.
 */
final class AutoValue_Address extends $AutoValue_Address {

    public static final Parcelable.Creator<AutoValue_Address> CREATOR
            = new Parcelable.Creator<AutoValue_Address>() {
        @Override
        public AutoValue_Address createFromParcel(Parcel in) {
            // readValue and readParcelable look up classes by name, so they are given this class's
            // loader to find Long, Double, Integer and UserAddress.
            ClassLoader loader = AutoValue_Address.class.getClassLoader();
            // The arguments follow writeToParcel's order exactly, and the casts match the boxed
            // type that writeValue recorded for each field.
            return new AutoValue_Address((Long) in.readValue(loader), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), (Double) in.readValue(loader), in.readString(), in.readString(),
                    in.readString(), in.readString(), (Double) in.readValue(loader),
                    (UserAddress) in.readParcelable(loader), (Integer) in.readValue(loader),
                    in.readString());
        }

        @Override
        public AutoValue_Address[] newArray(int size) {
            return new AutoValue_Address[size];
        }
    };

    AutoValue_Address(Long id, String street, String zipcode, String zipCode, String number,
            String complement, String city, String state, String neighborhood, Double deliveryFee,
            String lat, String lng, String geoLat, String geoLng, Double price,
            UserAddress userAddress, Integer isTakeout, String simpleFormattedAddress) {
        super(id, street, zipcode, zipCode, number, complement, city, state, neighborhood,
                deliveryFee, lat, lng, geoLat, geoLng, price, userAddress, isTakeout,
                simpleFormattedAddress);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(id);
        parcel.writeString(street);
        parcel.writeString(zipcode);
        parcel.writeString(zipCode);
        parcel.writeString(number);
        parcel.writeString(complement);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(neighborhood);
        parcel.writeValue(deliveryFee);
        parcel.writeString(lat);
        parcel.writeString(lng);
        parcel.writeString(geoLat);
        parcel.writeString(geoLng);
        parcel.writeValue(price);
        // This writes the class name before UserAddress's own contents, and the creator finds that
        // class through readParcelable.
        parcel.writeParcelable(userAddress, flags);
        parcel.writeValue(isTakeout);
        parcel.writeString(simpleFormattedAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
