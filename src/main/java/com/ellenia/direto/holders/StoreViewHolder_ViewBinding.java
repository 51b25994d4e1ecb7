/*
 * Binds the logo ImageView and the address and name TextViews of a store row onto the holder by
 * id. It throws with the field name if any view is missing or of another type. unbind releases the
 * three views and the target, and a repeat call throws IllegalStateException.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class StoreViewHolder_ViewBinding<T extends StoreViewHolder> implements Unbinder {

  protected T target;

  public StoreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mLogoImage =
        Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'mLogoImage'", ImageView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'",
        TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogoImage = null;
    target.mAddress = null;
    target.mName = null;

    this.target = null;
  }
}
