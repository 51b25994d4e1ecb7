/*
 * Makes Store values Parcelable. CREATOR rebuilds a Store by reading values from a Parcel in one
 * fixed sequence, and writeToParcel writes them out in a sequence that the reads must match one
 * for one. Nullable values are framed by a marker int: 1 means null, and 0 is followed by the
 * value itself. Booleans travel as ints 1 and 0, while address and settings are written as
 * parcelables with no marker.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Concrete Store value that adds the Android Parcelable plumbing on top of $AutoValue_Store.
 */
final  class AutoValue_Store extends $AutoValue_Store {

    /**
     * Android looks up this public static field by its name, CREATOR, when unparcelling a Store.
     */
    public static final Parcelable.Creator<AutoValue_Store> CREATOR
            = new Parcelable.Creator<AutoValue_Store>() {
        @Override
        public AutoValue_Store createFromParcel(Parcel in) {
            // Java evaluates constructor arguments from left to right, so the reads below happen
            // in exactly the listed order. Each marked value is read with readInt()==0 ? value :
            // null, which reads the value only when the marker is 0. After a 1 it reads nothing
            // more, so the next argument starts at the following int.
            return new AutoValue_Store(
                in.readLong(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readDouble(),
                in.readDouble(),
                in.readDouble(),
                in.readInt(),
                in.readInt(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readInt() == 1,
                in.readInt(),
                in.readInt(),
                in.readString(),
                in.readInt() == 1,
                in.readInt() == 0 ? in.readInt() == 1 : null,
                in.readInt(),
                in.readInt() == 0 ? in.readInt() == 1 : null,
                in.readInt() == 0 ? in.readInt() : null,
                in.readInt() == 0 ? in.readDouble() : null,
                (Address) in.readParcelable(Address.class.getClassLoader()),
                (StoreSettings) in.readParcelable(StoreSettings.class.getClassLoader()),
                in.readInt() == 0 ? (Brand) in.readParcelable(Brand.class.getClassLoader()) : null);
        }

        // Parcel uses this for typed arrays, and the returned array starts with every slot null.
        @Override
        public AutoValue_Store[] newArray(int size) {
            return new AutoValue_Store[size];
        }
    };

    AutoValue_Store(
        Long id,
        String name,
        String description,
        String encodedName,
        Double lat,
        Double lng,
        Double minimumOrder,
        Integer minWaitingTime,
        Integer maxWaitingTime,
        String coverPhoto,
        String logoPhoto,
        String formattedMinimumOrder,
        Boolean isOpenNow,
        Integer deliveryStatus,
        Integer canOrder,
        String formattedContactTelephone,
        Boolean onlinePaymentAvailable,
        Boolean offlinePaymentAvailable,
        Integer walletPaymentAvailable,
        Boolean hideAddress,
        Integer takeoutStatus,
        Double cheapestDeliveryFee,
        Address address,
        StoreSettings settings,
        Brand brand) {
        super(
                id,
                name,
                description,
                encodedName,
                lat,
                lng,
                minimumOrder,
                minWaitingTime,
                maxWaitingTime,
                coverPhoto,
                logoPhoto,
                formattedMinimumOrder,
                isOpenNow,
                deliveryStatus,
                canOrder,
                formattedContactTelephone,
                onlinePaymentAvailable,
                offlinePaymentAvailable,
                walletPaymentAvailable,
                hideAddress,
                takeoutStatus,
                cheapestDeliveryFee,
                address,
                settings,
                brand);
    }

    /**
     * Boxed fields written without a null check are unboxed here. id, lat, lng, minimumOrder, both
     * waiting times, isOpenNow, deliveryStatus, canOrder, onlinePaymentAvailable and
     * takeoutStatus must therefore be non-null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(encodedName);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeDouble(minimumOrder);
        parcel.writeInt(minWaitingTime);
        parcel.writeInt(maxWaitingTime);
        parcel.writeString(coverPhoto);
        parcel.writeString(logoPhoto);
        parcel.writeString(formattedMinimumOrder);
        // A Boolean that must be present is stored as 1 or 0 with no marker, and the reader turns
        // it back with readInt()==1.
        parcel.writeInt(isOpenNow ? 1 : 0);
        parcel.writeInt(deliveryStatus);
        parcel.writeInt(canOrder);
        parcel.writeString(formattedContactTelephone);
        parcel.writeInt(onlinePaymentAvailable ? 1 : 0);
        // Marker scheme: null writes only the int 1. A value writes 0 and then the value, so true
        // becomes 0 then 1. The reader reads 0, then 1, and returns true.
        if (offlinePaymentAvailable == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeInt(offlinePaymentAvailable ? 1 : 0);
        }
        parcel.writeInt(takeoutStatus);
        if (hideAddress == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeInt(hideAddress ? 1 : 0);
        }
        if (takeoutTime == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeInt(takeoutTime);
        }
        if (cheapestDeliveryFee == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeDouble(cheapestDeliveryFee);
        }
        // Parcel records a null parcelable on its own, so address and settings need no marker. The
        // brand below is still framed by one, which the reader mirrors.
        parcel.writeParcelable(address, 0);
        parcel.writeParcelable(settings, 0);
        if (brand == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeParcelable(brand, 0);
        }
    }

    /**
     * 0 declares that no file descriptors or other special objects are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
