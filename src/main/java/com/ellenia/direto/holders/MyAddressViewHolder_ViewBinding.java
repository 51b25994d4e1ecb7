/*
 * Finds the title TextView by the design support library's id and the subtitle by the app's own
 * id, and assigns both to a MyAddressViewHolder. unbind nulls both fields and clears the target,
 * so calling it a second time throws.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyAddressViewHolder_ViewBinding<T extends MyAddressViewHolder> implements Unbinder {
  protected T target;

  public MyAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, com.ellenia.frangoAmericanoBrasil.R.id.subtitle, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSubtitle = null;

    this.target = null;
  }
}
