/*
 * Maps a payment-method slug to its drawable resource id for the payment icon.
 */
package com.ellenia.direto.utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class PaymentMethodUtil {
    public static int getPaymentIcon(String slug) {
        // Switching on a null String throws NullPointerException, so slug must be non-null.
        switch (slug) {
            case "mastercard":
                return R.drawable.pay_mastercard;
            case "visa":
                return R.drawable.pay_visa;
            case "amex":
                return R.drawable.pay_amex;
            case "diners":
                return R.drawable.pay_diners;
            case "elo":
                return R.drawable.pay_elo;
            case "alelo":
                return R.drawable.pay_alelo;
            case "visa-electron":
                return R.drawable.pay_visa_electron;
            case "maestro":
                return R.drawable.pay_maestro;
            case "discover":
                return R.drawable.pay_discover;
            case "hipercard":
                return R.drawable.pay_hipercard;
            case "rede":
                return R.drawable.pay_rede;
            case "vr":
                return R.drawable.pay_vr;
            case "ticket":
                return R.drawable.pay_ticket;
            case "greencard_refeicao":
                return R.drawable.pay_greencard_refeicao;
            case "sodexo":
                return R.drawable.pay_sodexo;
            case "banrisul":
                return R.drawable.pay_banrisul;
            case "money":
                return R.drawable.pay_money;
            default:
                // Unknown slugs return 0, which is never a valid Android resource id, so callers
                // can test for it to mean there is no icon.
                return 0;
        }
    }


}
