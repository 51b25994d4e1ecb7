package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's own record of an address ("user_address"); the app reads none of its fields.
 */
public class UserAddress implements Parcelable {

    /**
     * Reading consumes nothing and always yields a new empty instance, which mirrors writeToParcel
     * writing nothing.
     */
    public static final Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress();
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };

    /**
     * Writing nothing keeps AutoValue_Address's Parcel layout in step. If fields are ever written
     * here, createFromParcel must read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
