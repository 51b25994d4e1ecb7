/*
 * Unlike most answers, data is the Store itself, read directly through getData().
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Store;

/**
 * One store's details; data is null when the store is unknown.
 */
public class StoreResponse extends GenericResponse {

    private Store data;

    public Store getData() {
        return data;
    }
}
