/*
 * Finds the title and subtitle TextViews of a nearby-address row and assigns them to the holder's
 * fields, failing with an exception naming the field when a view is missing. unbind clears both
 * fields and the target, so calling it twice throws IllegalStateException.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NearbyAddressViewHolder_ViewBinding<T extends NearbyAddressViewHolder>
    implements Unbinder {

  protected T target;

  public NearbyAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle =
        Utils.findRequiredViewAsType(source, com.ellenia.frangoAmericanoBrasil.R.id.subtitle,
            "field 'mSubtitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSubtitle = null;

    this.target = null;
  }
}
