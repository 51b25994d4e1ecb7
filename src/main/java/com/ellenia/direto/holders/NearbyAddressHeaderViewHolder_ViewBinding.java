/*
 * Looks up the title TextView in the header row and stores it on the holder, failing with an
 * exception if it is missing. unbind clears it, and a second unbind throws IllegalStateException.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NearbyAddressHeaderViewHolder_ViewBinding<T extends NearbyAddressHeaderViewHolder>
    implements Unbinder {

  protected T target;

  public NearbyAddressHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
