/*
 * Answer whose data wraps the list of delivery fees; data or fees can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.DeliveryFee;

import java.util.List;

/**
 * A store's delivery areas with their fees.
 */
public class DeliveryFeesResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DeliveryFee> fees;

        public List<DeliveryFee> getFees() {
            return fees;
        }
    }
}
