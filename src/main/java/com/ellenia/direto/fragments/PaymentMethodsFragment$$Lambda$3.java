package com.ellenia.direto.fragments;

import android.content.DialogInterface;

/**
 * Stateless click listener shared as a single instance. Any button only dismisses the dialog.
 */
public final class PaymentMethodsFragment$$Lambda$3 implements DialogInterface.OnClickListener {
  private static final PaymentMethodsFragment$$Lambda$3 instance = new PaymentMethodsFragment$$Lambda$3();

  private PaymentMethodsFragment$$Lambda$3() {}

  /**
   * Returns the same instance on every call.
   */
  public static DialogInterface.OnClickListener a() {
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
