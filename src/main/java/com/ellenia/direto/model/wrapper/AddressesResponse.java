/*
 * Server answer whose data wraps the list of addresses; data or the list can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Address;

import java.util.List;

/**
 * Addresses a store can deliver to, each with its delivery fee.
 */
public class AddressesResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Address> addresses;

        public List<Address> getAddresses() {
            return addresses;
        }
    }
}
