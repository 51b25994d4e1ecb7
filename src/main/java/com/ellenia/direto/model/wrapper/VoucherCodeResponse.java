/*
 * Answer whose data wraps the checked voucher, read as getData().getVoucher(); either step can be
 * null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Voucher;

/**
 * A checked voucher code; status "error" with a message when it cannot be used.
 */
public class VoucherCodeResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Voucher voucher;

        public Voucher getVoucher() {
            return voucher;
        }
    }
}
