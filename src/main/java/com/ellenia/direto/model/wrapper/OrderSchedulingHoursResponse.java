/*
 * Answer whose data maps the available_days key to a list of days; data or the list can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.AvailableDay;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The days and times for which a store takes scheduled orders.
 */
public class OrderSchedulingHoursResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("available_days")
        private List<AvailableDay> availableDays;

        public List<AvailableDay> getAvailableDays() {
            return availableDays;
        }
    }
}
