/*
 * Data part of BrandInfoResponse, holding only the brand.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Brand;

public class BrandWrapper {

    private Brand brand;

    public Brand getBrand() {
        return brand;
    }
}
