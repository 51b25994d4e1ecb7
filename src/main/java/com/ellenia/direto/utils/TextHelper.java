/*
 * Small text helpers: currency formatting with the app's currency code, fixed-length truncation,
 * and picking the first non-empty string.
 */
package com.ellenia.direto.utils;

import android.content.Context;

import com.ellenia.frangoAmericanoBrasil.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TextHelper {

    public static String formatCurrency(Context context, Double price) {
        // The default locale controls separators and symbol placement, while the currency comes
        // from a string resource. An unknown currency code makes Currency.getInstance throw
        // IllegalArgumentException.
        NumberFormat currencyVal = NumberFormat.getCurrencyInstance(Locale.getDefault());
        currencyVal.setCurrency(Currency.getInstance(context.getString(R.string.currency)));
        return currencyVal.format(price);
    }

    public static String truncate(String text) {
        String finalText =  text;

        if (text != null) {
            String replacement = "..";
            int maxLength = 15;

            // Texts longer than 15 characters are cut to 15 plus "..", so a 16-character text
            // becomes 17 long. Null is returned unchanged.
            if (maxLength < text.length()) {
                finalText = text.substring(0, maxLength) + replacement;
            }
        }

        return finalText;
    }

    /**
     * Returns "" when no arguments are given or all of them are null or empty, so the result is
     * never null.
     */
    public static String firstNonEmpty(String... strings) {
        for (String value : strings) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }
}
