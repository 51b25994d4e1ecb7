/*
 * Assigns the header's title TextView, found by the design support library's title id, to the
 * holder, and clears it on unbind. A second unbind throws because the target is already null.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyAddressHeaderViewHolder_ViewBinding<T extends MyAddressHeaderViewHolder> implements Unbinder {
  protected T target;

  public MyAddressHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
