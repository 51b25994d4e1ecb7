package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

import com.ellenia.direto.model.Store;

/**
 * One store's details; data is null when the store is unknown.
 */
public class StoreResponse extends GenericResponse {

    private Store data;

    public Store getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StoreResponse)) {
            return false;
        }
        StoreResponse that = (StoreResponse) o;
        return ObjectsCompat.equals(getStatus(), that.getStatus())
                && ObjectsCompat.equals(getMessage(), that.getMessage())
                && ObjectsCompat.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(getStatus(), getMessage(), data);
    }
}
