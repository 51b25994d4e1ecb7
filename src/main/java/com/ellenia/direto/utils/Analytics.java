/*
 * Builds the purchase parameters once in purchase() and logs them under two event names, one when
 * checkout starts and one for a finished order, through Firebase Analytics.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Bundle;

import com.ellenia.frangoAmericanoBrasil.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events, logged through Firebase Analytics.
 */
public class Analytics {

    public final Context context;
    public final FirebaseAnalytics eventLogger;

    private Analytics(Context context) {
        this.context = context;
        this.eventLogger = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Returns a new wrapper on each call; only the FirebaseAnalytics object behind it is shared.
     */
    public static Analytics getInstance(Context context) {
        return new Analytics(context);
    }

    public void logCheckout(Double total, String voucherCode) {
        eventLogger.logEvent("ecommerce_purchase", purchase(total, voucherCode));
    }

    public void logCheckoutDone(double total, String voucherCode) {
        eventLogger.logEvent("purchase", purchase(total, voucherCode));
    }

    private Bundle purchase(Double total, String voucherCode) {
        Bundle bundle = new Bundle();
        // A null total, possible only through logCheckout's Double, is logged as 0.
        bundle.putDouble("value", total == null ? 0 : total);
        bundle.putString("currency", context.getString(R.string.currency));
        if (voucherCode != null) {
            bundle.putString("coupon", voucherCode);
        }
        return bundle;
    }
}
