/*
 * Answer whose data maps the business_hours key to an ArrayList; data or the list can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.BusinessHour;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store's opening hours, one entry per day of the week.
 */
public class BusinessHoursResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The JSON key differs from the field name, so Gson needs the annotation to fill it.
         */
        @SerializedName("business_hours")
        private ArrayList<BusinessHour> businessHours;

        public ArrayList<BusinessHour> getBusinessHours() {
            return businessHours;
        }
    }
}
