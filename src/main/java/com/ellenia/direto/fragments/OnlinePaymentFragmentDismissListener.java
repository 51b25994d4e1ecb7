/*
 * Dialog click listener that only dismisses its dialog, whichever button is pressed; getInstance
 * returns one shared instance, which holds no state.
 */
package com.ellenia.direto.fragments;

import android.content.DialogInterface;

public final class OnlinePaymentFragmentDismissListener implements DialogInterface.OnClickListener {
    private static final OnlinePaymentFragmentDismissListener instance = new OnlinePaymentFragmentDismissListener();

    private OnlinePaymentFragmentDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
