/*
 * An opening and closing time as text, with a nullable open flag, parcelled in the order open,
 * opening, closing. BusinessHour parcels a list of these with writeTypedList, and its opening
 * search reads getOpening.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One opening period of a day, with "HH:mm" times. open is true while the store is inside this
 * period now.
 */
public class BusinessHourShift implements Parcelable {

    /**
     * Written with writeValue and read back as a Boolean, so null survives a Parcel round trip.
     */
    private Boolean open;
    /**
     * BusinessHour.nextOpeningDescription skips shifts whose opening is null and compares the rest
     * as text, which only orders correctly when times are zero-padded, such as "09:00" rather than
     * "9:00".
     */
    private String opening;
    private String closing;

    public static final Parcelable.Creator<BusinessHourShift> CREATOR = new Parcelable.Creator<BusinessHourShift>() {
        @Override
        public BusinessHourShift createFromParcel(Parcel in) {
            BusinessHourShift shift = new BusinessHourShift();
            shift.open = (Boolean) in.readValue(Boolean.class.getClassLoader());
            shift.opening = in.readString();
            shift.closing = in.readString();
            return shift;
        }

        @Override
        public BusinessHourShift[] newArray(int size) {
            return new BusinessHourShift[size];
        }
    };

    public Boolean getOpen() {
        return open;
    }

    public String getOpening() {
        return opening;
    }

    public String getClosing() {
        return closing;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(open);
        parcel.writeString(opening);
        parcel.writeString(closing);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
