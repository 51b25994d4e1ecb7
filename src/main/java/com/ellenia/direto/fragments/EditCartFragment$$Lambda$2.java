package com.ellenia.direto.fragments;

import com.ellenia.direto.adapters.EditCartAdapter;

/**
 * Defers removeCartItem for one item so it can be passed on as a Runnable. It captures the
 * fragment and the item, not the cart.
 */
public final class EditCartFragment$$Lambda$2 implements Runnable {
  private final EditCartFragment arg$1;
  private final EditCartAdapter.EditCartItem arg$2;

  private EditCartFragment$$Lambda$2(EditCartFragment fragment, EditCartAdapter.EditCartItem item) {
    this.arg$1 = fragment;
    this.arg$2 = item;
  }

  public static Runnable lambdaFactory$(EditCartFragment fragment, EditCartAdapter.EditCartItem item) {
    return new EditCartFragment$$Lambda$2(fragment, item);
  }

  @Override  // java.lang.Runnable
  public void run() {
    EditCartFragment.removeCartItem(this.arg$1, this.arg$2);
  }
}
