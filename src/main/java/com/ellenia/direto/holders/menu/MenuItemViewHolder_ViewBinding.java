/*
 * Assigns MenuItemViewHolder's six view fields from the row by id and clears them again on unbind.
 * Each lookup throws, with a message naming the field, if the id is absent or, for typed lookups,
 * if the view has another type.
 */
package com.ellenia.direto.holders.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class MenuItemViewHolder_ViewBinding<T extends MenuItemViewHolder> implements Unbinder {
  protected T target;

  public MenuItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.menu_item_content, "field 'content'");
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'description'", TextView.class);
    target.statusOrPrice = Utils.findRequiredViewAsType(source, R.id.item_status_price, "field 'statusOrPrice'", TextView.class);
    target.startingAt = Utils.findRequiredViewAsType(source, R.id.starting_at, "field 'startingAt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.content = null;
    target.image = null;
    target.name = null;
    target.description = null;
    target.statusOrPrice = null;
    target.startingAt = null;

    this.target = null;
  }
}
