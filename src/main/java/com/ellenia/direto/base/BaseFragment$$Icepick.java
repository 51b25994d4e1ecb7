/*
 * Saves a fragment's mInstanceId into its state Bundle and restores it from there, passing on to
 * the superclass's injector in each direction. The helper gives keys a fixed class prefix so they
 * don't clash with other saved values.
 */
package com.ellenia.direto.base;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment$$Icepick<T extends BaseFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ellenia.direto.base.BaseFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A first creation has no bundle, so nothing is restored.
    if (state == null) return;
    target.mInstanceId = H.getLong(state, "mInstanceId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mInstanceId", target.mInstanceId);
  }
}
