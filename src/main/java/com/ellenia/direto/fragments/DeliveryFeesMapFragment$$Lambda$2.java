package com.ellenia.direto.fragments;

import com.ellenia.direto.model.io.StoreModel;

import java.util.List;

/**
 * Defers showDeliveryFees with its three arguments captured so it can be stored and run later. It
 * must not run before the fragment's map is set.
 */
public final class DeliveryFeesMapFragment$$Lambda$2 implements Runnable {
  private final DeliveryFeesMapFragment arg$1;
  private final StoreModel arg$2;
  private final List arg$3;

  private DeliveryFeesMapFragment$$Lambda$2(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
    this.arg$1 = fragment;
    this.arg$2 = model;
    this.arg$3 = list;
  }

  public static Runnable lambdaFactory$(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
    return new DeliveryFeesMapFragment$$Lambda$2(fragment, model, list);
  }

  @Override  // java.lang.Runnable
  public void run() {
    DeliveryFeesMapFragment.showDeliveryFees(this.arg$1, this.arg$2, this.arg$3);
  }
}
