/*
 * Assigns an EditCartViewHolder's name and description TextViews, plus its delete and edit icons,
 * from the row by id. The icons are kept as plain views because they only receive click listeners.
 * unbind nulls all four fields and clears the target, so a second call throws.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class EditCartViewHolder_ViewBinding<T extends EditCartViewHolder> implements Unbinder {
  protected T target;

  public EditCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mDeleteIcon = Utils.findRequiredView(source, R.id.icon_delete, "field 'mDeleteIcon'");
    target.mEditIcon = Utils.findRequiredView(source, R.id.icon_edit, "field 'mEditIcon'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mDescription = null;
    target.mDeleteIcon = null;
    target.mEditIcon = null;

    this.target = null;
  }
}
