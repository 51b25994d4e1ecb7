/*
 * Looks up the container, picture, curtain and description views of an ItemOptionsHeaderViewHolder
 * by id and stores them in its fields. The container and curtain are kept as plain View, while the
 * other two are cast to their widget types. A missing or mismatched id fails with an error naming
 * the field. unbind clears all four and throws if the bindings were already cleared.
 */
package com.ellenia.direto.holders.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class ItemOptionsHeaderViewHolder_ViewBinding<T extends ItemOptionsHeaderViewHolder> implements Unbinder {
  protected T target;

  public ItemOptionsHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    target.mCurtain = Utils.findRequiredView(source, R.id.black_curtain, "field 'mCurtain'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.imageView = null;
    target.mCurtain = null;
    target.descriptionView = null;

    this.target = null;
  }
}
