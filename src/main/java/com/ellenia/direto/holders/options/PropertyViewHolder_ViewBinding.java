/*
 * Finds the name and description text views of a PropertyViewHolder by id and stores them in its
 * fields, failing with an error naming the field if either is missing or not a TextView. unbind
 * clears both and throws if they were already cleared.
 */
package com.ellenia.direto.holders.options;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class PropertyViewHolder_ViewBinding<T extends PropertyViewHolder> implements Unbinder {
  protected T target;

  public PropertyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.property_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.property_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.description = null;

    this.target = null;
  }
}
