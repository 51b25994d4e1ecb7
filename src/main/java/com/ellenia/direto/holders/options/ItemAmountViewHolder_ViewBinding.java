/*
 * Finds the three views of an ItemAmountViewHolder by id in the source view and stores them in its
 * fields. An id that is missing or has the wrong type fails at once with an error naming the
 * field. unbind nulls the fields and the target, so a second call throws IllegalStateException.
 */
package com.ellenia.direto.holders.options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class ItemAmountViewHolder_ViewBinding<T extends ItemAmountViewHolder> implements Unbinder {
  protected T target;

  public ItemAmountViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMinus = Utils.findRequiredViewAsType(source, R.id.button_minus, "field 'mMinus'", ImageView.class);
    target.mPlus = Utils.findRequiredViewAsType(source, R.id.button_plus, "field 'mPlus'", ImageView.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMinus = null;
    target.mPlus = null;
    target.mAmountView = null;

    this.target = null;
  }
}
