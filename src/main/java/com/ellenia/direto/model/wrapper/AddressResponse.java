/*
 * Carries error beside the inherited status and message, plus the address found in data; either
 * level can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Address;

/**
 * One address checked against a store's delivery areas. error is "out_of_reach" when the store
 * does not deliver there. A zip code lookup answers status "fail" with an address when the zip
 * code covers a whole area, so street and number must still be filled in.
 */
public class AddressResponse extends GenericResponse {

    /**
     * Kept apart from the inherited status, so a caller checks both.
     */
    private String error;
    private Data data;

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Address address;

        public Address getAddress() {
            return address;
        }
    }
}
