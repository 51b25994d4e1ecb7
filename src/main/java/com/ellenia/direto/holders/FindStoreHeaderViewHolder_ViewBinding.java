/*
 * Finds the find-nearest-store label and the set-my-location button in the header row and assigns
 * them to the holder. The button is kept as a plain View because it only receives a listener.
 * unbind clears both fields and may run once.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class FindStoreHeaderViewHolder_ViewBinding<T extends FindStoreHeaderViewHolder> implements Unbinder {
  protected T target;

  public FindStoreHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.findNearestLabel = Utils.findRequiredViewAsType(source, R.id.findNearestStoreLabel, "field 'findNearestLabel'", TextView.class);
    target.setMyLocationButton = Utils.findRequiredView(source, R.id.setMyLocationButton, "field 'setMyLocationButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.findNearestLabel = null;
    target.setMyLocationButton = null;

    this.target = null;
  }
}
