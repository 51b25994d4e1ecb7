/*
 * Answer whose data maps the payment_methods key to a list of methods; data or the list can be
 * null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.PaymentMethod;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ways a store takes payment on delivery.
 */
public class PaymentMethodsResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("payment_methods")
        private List<PaymentMethod> paymentMethods;

        public List<PaymentMethod> getPaymentMethods() {
            return paymentMethods;
        }
    }
}
