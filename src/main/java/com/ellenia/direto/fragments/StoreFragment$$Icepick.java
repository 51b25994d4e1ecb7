/*
 * Saves and restores the store screen's @State fields to and from a Bundle, so a recreated
 * StoreFragment gets back its store, loading counter, cart and business-hours state. save() calls
 * the superclass first and then writes each field under its own key. restore() reads the same keys
 * back and only then hands the Bundle to the superclass. Both go through the Icepick helper H,
 * built with this class's key prefix.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;

import com.ellenia.direto.base.BaseFragment$$Icepick;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StoreFragment$$Icepick<T extends StoreFragment> extends BaseFragment$$Icepick<T> {
  /**
   * Custom bundlers registered for the helper; this class never adds one, so every field uses the
   * helper's built-in typed accessors.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ellenia.direto.fragments.StoreFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep the values they already
    // hold.
    if (state == null) return;
    target.mStoreName = H.getString(state, "mStoreName");
    target.mBackgroundColor = H.getString(state, "mBackgroundColor");
    target.mCategoriesColor = H.getString(state, "mCategoriesColor");
    target.mCartButtonVisible = H.getBoolean(state, "mCartButtonVisible");
    target.mIsOpenNow = H.getBoolean(state, "mIsOpenNow");
    // The boxed getters return null for a field that was saved as null, so an unknown fee, wait
    // time or store id stays unknown after restore.
    target.mCheapestDeliveryFee = H.getBoxedDouble(state, "mCheapestDeliveryFee");
    target.mMinWait = H.getBoxedInt(state, "mMinWait");
    target.mMaxWait = H.getBoxedInt(state, "mMaxWait");
    target.mShowMoreInfo = H.getBoolean(state, "mShowMoreInfo");
    target.mIsLoading = H.getInt(state, "mIsLoading");
    target.mHasStopped = H.getBoolean(state, "mHasStopped");
    target.mShowCartWhenIsOpenNow = H.getBoolean(state, "mShowCartWhenIsOpenNow");
    target.mStoreId = H.getBoxedLong(state, "mStoreId");
    target.mStoreEncodedName = H.getString(state, "mStoreEncodedName");
    target.mBusinessHours = H.getParcelableArrayList(state, "mBusinessHours");
    target.mFormattedPhone = H.getString(state, "mFormattedPhone");
    // This class's fields are read first and the superclass's after, the reverse of the order
    // save() uses.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass writes its fields before this class adds its own keys to the same Bundle.
    super.save(target, state);
    H.putString(state, "mStoreName", target.mStoreName);
    H.putString(state, "mBackgroundColor", target.mBackgroundColor);
    H.putString(state, "mCategoriesColor", target.mCategoriesColor);
    H.putBoolean(state, "mCartButtonVisible", target.mCartButtonVisible);
    H.putBoolean(state, "mIsOpenNow", target.mIsOpenNow);
    H.putBoxedDouble(state, "mCheapestDeliveryFee", target.mCheapestDeliveryFee);
    H.putBoxedInt(state, "mMinWait", target.mMinWait);
    H.putBoxedInt(state, "mMaxWait", target.mMaxWait);
    H.putBoolean(state, "mShowMoreInfo", target.mShowMoreInfo);
    H.putInt(state, "mIsLoading", target.mIsLoading);
    H.putBoolean(state, "mHasStopped", target.mHasStopped);
    H.putBoolean(state, "mShowCartWhenIsOpenNow", target.mShowCartWhenIsOpenNow);
    H.putBoxedLong(state, "mStoreId", target.mStoreId);
    H.putString(state, "mStoreEncodedName", target.mStoreEncodedName);
    H.putParcelableArrayList(state, "mBusinessHours", target.mBusinessHours);
    H.putString(state, "mFormattedPhone", target.mFormattedPhone);
  }
}
