/*
 * Answer whose data holds a BrandWrapper, read as getData().getBrand().
 */
package com.ellenia.direto.model.wrapper;

public class BrandInfoResponse extends GenericResponse {

    private BrandWrapper data;

    public BrandWrapper getData() {
        return data;
    }
}
