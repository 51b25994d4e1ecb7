/*
 * Read as getData().getStore(); callers check both steps for null before using the store.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Store;

/**
 * The store nearest to a point; data or its store is null when none is near.
 */
public class NearestStoreResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Store store;

        public Store getStore() {
            return store;
        }
    }
}
