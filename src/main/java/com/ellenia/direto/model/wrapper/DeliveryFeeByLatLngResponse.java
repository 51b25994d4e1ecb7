/*
 * Answer whose data holds the matched address and a fee object. The fee amount is read as
 * getData().getDeliveryFee().getValue().
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Address;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a store delivers to a point, and for what fee; status "error" with a message when not.
 */
public class DeliveryFeeByLatLngResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Address address;
        @SerializedName("delivery_fee")
        private Fee deliveryFee;

        public Address getAddress() {
            return address;
        }

        public Fee getDeliveryFee() {
            return deliveryFee;
        }
    }

    public static class Fee {
        /**
         * A boxed Double, so a missing fee is null rather than 0; each level above it can be null
         * too.
         */
        private Double value;

        public Double getValue() {
            return value;
        }
    }
}
