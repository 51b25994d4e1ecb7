/*
 * Copies the fragment's five @State fields into a Bundle and back, using keys named after each
 * field, on top of the base fragment's saved state. restore does nothing when state is null. save
 * writes the base state first, and restore reads it last.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;

import com.ellenia.direto.base.BaseFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodsFragment$$Icepick<T extends PaymentMethodsFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Used by both restore and save. BUNDLERS holds no entries here, because each field uses a
   * built-in put or get.
   */
  private static final Injector.Helper H = new Injector.Helper("com.ellenia.direto.fragments.PaymentMethodsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mToolbarColor = H.getString(state, "mToolbarColor");
    target.mTotal = H.getString(state, "mTotal");
    target.mTotalPrice = H.getBoxedDouble(state, "mTotalPrice");
    target.mVoucherCode = H.getString(state, "mVoucherCode");
    target.mNoChange = H.getBoolean(state, "mNoChange");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mToolbarColor", target.mToolbarColor);
    H.putString(state, "mTotal", target.mTotal);
    H.putBoxedDouble(state, "mTotalPrice", target.mTotalPrice);
    H.putString(state, "mVoucherCode", target.mVoucherCode);
    H.putBoolean(state, "mNoChange", target.mNoChange);
  }
}
