/*
 * Saves and restores the fragment's four saved fields (total string, total price, voucher code and
 * new-card flag) in a Bundle through a shared Icepick helper built with this class's name. save
 * writes the parent's state first and then these fields. restore does nothing for a null bundle;
 * otherwise it reads these fields and then lets the parent restore its own.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;

import com.ellenia.direto.base.BaseFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OnlinePaymentFragment$$Icepick<T extends OnlinePaymentFragment> extends BaseFragment$$Icepick<T>
{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
  private static final Injector.Helper H = new Injector.Helper("com.ellenia.direto.fragments.OnlinePaymentFragment$$Icepick.", BUNDLERS);
  
  public void restore(T target, Bundle bundle)
  {
    if (bundle == null) {
      return;
    }
    target.mTotal = H.getString(bundle, "mTotal");
    target.mTotalPrice = H.getDouble(bundle, "mTotalPrice");
    target.mVoucherCode = H.getString(bundle, "mVoucherCode");
    target.mUsingNewCard = H.getBoolean(bundle, "mUsingNewCard");
    super.restore(target, bundle);
  }
  
  public void save(T target, Bundle bundle)
  {
    super.save(target, bundle);
    H.putString(bundle, "mTotal", target.mTotal);
    H.putDouble(bundle, "mTotalPrice", target.mTotalPrice);
    H.putString(bundle, "mVoucherCode", target.mVoucherCode);
    H.putBoolean(bundle, "mUsingNewCard", target.mUsingNewCard);
  }
}
