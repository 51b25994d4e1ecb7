/*
 * Carries StoreSettings across a Parcel as five strings and an int, read back in the same order to
 * call the superclass constructor. writeToParcel and createFromParcel must list the fields
 * identically.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable StoreSettings; every field is non-null, so each is written without a flag.
 */
final class AutoValue_StoreSettings extends $AutoValue_StoreSettings {

    public static final Parcelable.Creator<AutoValue_StoreSettings> CREATOR
            = new Parcelable.Creator<AutoValue_StoreSettings>() {
        @Override
        public AutoValue_StoreSettings createFromParcel(Parcel in) {
            // readInt's result is autoboxed into the Integer acceptScheduledOrders argument.
            return new AutoValue_StoreSettings(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt());
        }

        @Override
        public AutoValue_StoreSettings[] newArray(int size) {
            return new AutoValue_StoreSettings[size];
        }
    };

    AutoValue_StoreSettings(String currency, String primaryColor, String secondaryColor,
            String fontColor, String backgroundColor, Integer acceptScheduledOrders) {
        super(currency, primaryColor, secondaryColor, fontColor, backgroundColor, acceptScheduledOrders);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // These go through the getters rather than the fields, in the same order the creator reads
        // them.
        parcel.writeString(getCurrency());
        parcel.writeString(getPrimaryColor());
        parcel.writeString(getSecondaryColor());
        parcel.writeString(getFontColor());
        parcel.writeString(getBackgroundColor());
        // Integer is unboxed here, so a null value would throw NullPointerException while
        // parcelling.
        parcel.writeInt(getAcceptScheduledOrders());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
