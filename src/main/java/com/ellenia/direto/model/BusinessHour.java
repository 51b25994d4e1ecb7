/*
 * Holds a store's weekly schedule entries and works out the next opening time from them. It
 * parcels day, open, then shifts. nextOpeningDescription scans today and the next seven days,
 * finds each day's BusinessHour entries by name and keeps the earliest shift opening. Times are
 * compared as zero-padded "HH:mm" text, so string order matches clock order.
 */
package com.ellenia.direto.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A store's opening periods on one day of the week. day is the name DateHelper.getDayName gives
 * ("Domingo", "Segunda-feira" ... "Sábado"); open is true while the store is open now on this day.
 */
public class BusinessHour implements Parcelable {

    private String day;
    /**
     * Boxed so a missing value survives JSON and Parcel as null; isOpen treats null as closed.
     */
    private Boolean open;
    private List<BusinessHourShift> shifts;

    public static final Parcelable.Creator<BusinessHour> CREATOR = new Parcelable.Creator<BusinessHour>() {
        @Override
        public BusinessHour createFromParcel(Parcel in) {
            BusinessHour hour = new BusinessHour();
            hour.day = in.readString();
            hour.open = (Boolean) in.readValue(Boolean.class.getClassLoader());
            // This must pair with writeTypedList, because both use BusinessHourShift.CREATOR.
            hour.shifts = in.createTypedArrayList(BusinessHourShift.CREATOR);
            return hour;
        }

        @Override
        public BusinessHour[] newArray(int size) {
            return new BusinessHour[size];
        }
    };

    public String getDay() {
        return day;
    }

    public Boolean getOpen() {
        return open;
    }

    public boolean isOpen() {
        return open != null && open;
    }

    public List<BusinessHourShift> getShifts() {
        return shifts;
    }

    /**
     * When the store opens next, counted from now, as "hoje às 18:00", "amanhã às 11:00" or
     * "sexta-feira às 11:00"; "" when no day has a shift.
     */
    public static String nextOpeningDescription(List<BusinessHour> businessHours) {
        // A null list returns early. An empty list takes all eight loop passes and also ends with
        // "".
        if (businessHours == null) {
            return "";
        }
        Context context = DeliveryApplication.getInstance();
        Calendar day = Calendar.getInstance();
        // Locale.US keeps the digits ASCII, so the string compares correctly against the server's
        // opening times.
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(day.getTime());
        // Day 7 is today a week later, for a shift that already started today.
        for (int offset = 0; offset <= 7; offset++) {
            String dayName = DateHelper.getDayName(day.get(Calendar.DAY_OF_WEEK));
            String opening = null;
            for (BusinessHour hour : businessHours) {
                // Every entry whose day matches is scanned, so duplicate entries for one day merge
                // and the earliest opening among them wins.
                if (!dayName.equals(hour.day) || hour.shifts == null) {
                    continue;
                }
                for (BusinessHourShift shift : hour.shifts) {
                    // Today, only openings strictly later than now count. For example, at 19:00 on
                    // Friday the shifts opening at 11:00 and 19:00 are both skipped.
                    if (shift.getOpening() == null || (offset == 0 && shift.getOpening().compareTo(time) <= 0)) {
                        continue;
                    }
                    // Continuing that example, if Saturday's shifts open at 18:00 and 11:00,
                    // "11:00" is kept and the loop returns at offset 1, which gives the "tomorrow"
                    // string.
                    if (opening == null || shift.getOpening().compareTo(opening) < 0) {
                        opening = shift.getOpening();
                    }
                }
            }
            if (opening != null) {
                return offset == 0 ? context.getString(R.string.next_opening_today, opening)
                        : offset == 1 ? context.getString(R.string.next_opening_tomorrow, opening)
                        : context.getString(R.string.next_opening_day, dayName.toLowerCase(new Locale("pt", "BR")), opening);
            }
            // Adding to DAY_OF_MONTH rolls over into the next month and year, so the date stays
            // valid at month end.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(day);
        parcel.writeValue(open);
        parcel.writeTypedList(shifts);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
