/*
 * A brand, with its URL-style encoded name and list of stores, filled from JSON through Gson and
 * passed between Android components as a Parcel. The fields are written as name, encodedName, then
 * stores, and CREATOR reads them back in that order.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A brand and its stores.
 */
public class Brand implements Parcelable {

    private String name;
    @SerializedName("encoded_name")
    private String encodedName;
    private List<Store> stores;

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            Brand brand = new Brand();
            brand.name = in.readString();
            brand.encodedName = in.readString();
            // Store's class loader lets the Parcel find each Store's concrete class by the name
            // that writeList stored.
            brand.stores = in.readArrayList(Store.class.getClassLoader());
            return brand;
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getEncodedName() {
        return encodedName;
    }

    public List<Store> getStores() {
        return stores;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(encodedName);
        // writeList writes each Store as a tagged Parcelable value, which readArrayList decodes.
        parcel.writeList(stores);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
