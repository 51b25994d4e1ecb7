/*
 * Keeps the typed text as it is and only normalises it when read.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * A field for an amount of money.
 */
public class MoneyInput extends AppCompatEditText {

    public MoneyInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The amount as Double.parseDouble reads it: digits with a decimal point, "R$ 1.234,50" giving
     * "1234.50". A lone separator stays as it is.
     */
    public String getRawText() {
        // Dots are dropped as thousand separators; "1,2,3" becomes "1.2.3", which parseDouble
        // rejects, and empty text gives "".
        return getText().toString().replaceAll("[^\\d,]", "").replace(',', '.');
    }
}
