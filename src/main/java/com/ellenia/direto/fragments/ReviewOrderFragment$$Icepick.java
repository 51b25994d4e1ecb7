/*
 * Copies each @State field of a ReviewOrderFragment into a Bundle and back, so the review screen's
 * values survive the fragment being recreated. save writes the superclass state first and then
 * each field under its own name as key; restore reads the same keys back and then hands the Bundle
 * to the superclass. Each key string and value type in save must match its counterpart in restore,
 * or a field comes back empty or with the wrong type. Integer and Double fields use the boxed
 * helpers, matching their declared wrapper types.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;

import com.ellenia.direto.base.BaseFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ReviewOrderFragment$$Icepick<T extends com.ellenia.direto.fragments.ReviewOrderFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Every key goes through this helper, built with the class-name prefix and the BUNDLERS map; the
   * map is never filled here because no field needs a custom Bundler.
   */
  private static final Injector.Helper helper = new Injector.Helper("com.ellenia.direto.fragments.ReviewOrderFragment$$Icepick.", BUNDLERS);

  /**
   * Reads each field from the keys that save writes, using the same getter kind as the putter used
   * there.
   */
  @Override
  public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so every field keeps its initializer (for example
    // mTotalPrice stays 0.0 and mFinishButtonState 0), and the superclass restore is skipped too.
    if (state == null) return;
    target.mFinishButtonState = helper.getInt(state, "mFinishButtonState");
    target.mColor = helper.getString(state, "mColor");
    target.mUserName = helper.getString(state, "mUserName");
    target.mAddress = helper.getString(state, "mAddress");
    target.mDeliveryFee = helper.getString(state, "mDeliveryFee");
    target.mIsLogged = helper.getBoolean(state, "mIsLogged");
    target.mVoucherPrize = helper.getString(state, "mVoucherPrize");
    target.mLoyaltyDescription = helper.getString(state, "mLoyaltyDescription");
    target.mLoyaltyAppliedDescription = helper.getString(state, "mLoyaltyAppliedDescription");
    target.mTotal = helper.getString(state, "mTotal");
    target.mScheduledDescription = helper.getString(state, "mScheduledDescription");
    target.mPaymentPreference = helper.getInt(state, "mPaymentPreference");
    target.mShowOnlinePaymentOption = helper.getBoolean(state, "mShowOnlinePaymentOption");
    target.mShowOfflinePaymentOption = helper.getBoolean(state, "mShowOfflinePaymentOption");
    target.mBusinessHours = helper.getParcelableArrayList(state, "mBusinessHours");
    // Wait and takeout times are Integer, so they go through the boxed getters; the same holds for
    // the two Double amounts below.
    target.mMinWait = helper.getBoxedInt(state, "mMinWait");
    target.mMaxWait = helper.getBoxedInt(state, "mMaxWait");
    target.mTotalPrice = helper.getBoxedDouble(state, "mTotalPrice");
    target.mMinimumOrder = helper.getBoxedDouble(state, "mMinimumOrder");
    target.mScrolledToBottom = helper.getBoolean(state, "mScrolledToBottom");
    target.mHasTakeOut = helper.getBoolean(state, "mHasTakeOut");
    target.mIsTakeout = helper.getBoolean(state, "mIsTakeout");
    target.mTakeoutTime = helper.getBoxedInt(state, "mTakeoutTime");
    // The superclass restore runs after this class's own fields.
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // Superclass fields are written before this class's, the reverse of the order used in restore.
    super.save(target, state);
    helper.putInt(state, "mFinishButtonState", target.mFinishButtonState);
    helper.putString(state, "mColor", target.mColor);
    helper.putString(state, "mUserName", target.mUserName);
    helper.putString(state, "mAddress", target.mAddress);
    helper.putString(state, "mDeliveryFee", target.mDeliveryFee);
    helper.putBoolean(state, "mIsLogged", target.mIsLogged);
    helper.putString(state, "mVoucherPrize", target.mVoucherPrize);
    helper.putString(state, "mLoyaltyDescription", target.mLoyaltyDescription);
    helper.putString(state, "mLoyaltyAppliedDescription", target.mLoyaltyAppliedDescription);
    helper.putString(state, "mTotal", target.mTotal);
    helper.putString(state, "mScheduledDescription", target.mScheduledDescription);
    helper.putInt(state, "mPaymentPreference", target.mPaymentPreference);
    helper.putBoolean(state, "mShowOnlinePaymentOption", target.mShowOnlinePaymentOption);
    helper.putBoolean(state, "mShowOfflinePaymentOption", target.mShowOfflinePaymentOption);
    helper.putParcelableArrayList(state, "mBusinessHours", target.mBusinessHours);
    helper.putBoxedInt(state, "mMinWait", target.mMinWait);
    helper.putBoxedInt(state, "mMaxWait", target.mMaxWait);
    helper.putBoxedDouble(state, "mTotalPrice", target.mTotalPrice);
    helper.putBoxedDouble(state, "mMinimumOrder", target.mMinimumOrder);
    helper.putBoolean(state, "mScrolledToBottom", target.mScrolledToBottom);
    helper.putBoolean(state, "mHasTakeOut", target.mHasTakeOut);
    helper.putBoolean(state, "mIsTakeout", target.mIsTakeout);
    helper.putBoxedInt(state, "mTakeoutTime", target.mTakeoutTime);
  }
}
