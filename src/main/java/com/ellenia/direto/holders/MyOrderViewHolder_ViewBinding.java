/*
 * Connects the five views of an order row to the matching fields of a MyOrderViewHolder, which is
 * the pairing ButterKnife.bind sets up in that holder's constructor. Each lookup by id fails with
 * an exception naming the field if the view is absent or of the wrong type. unbind clears those
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class MyOrderViewHolder_ViewBinding<T extends MyOrderViewHolder> implements Unbinder {

  protected T target;

  public MyOrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderDeliveryType =
        Utils.findRequiredViewAsType(source, R.id.order_delivery, "field 'orderDeliveryType'",
            TextView.class);
    target.orderTotal =
        Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotal'",
            TextView.class);
    target.orderDateTime =
        Utils.findRequiredViewAsType(source, R.id.order_date_time, "field 'orderDateTime'",
            TextView.class);
    target.repeatOrderButton =
        Utils.findRequiredViewAsType(source, R.id.repeat_order_button, "field 'repeatOrderButton'",
            Button.class);
    target.orderDescription =
        Utils.findRequiredViewAsType(source, R.id.order_description, "field 'orderDescription'",
            TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the holder's references to the row's views.
    target.orderDeliveryType = null;
    target.orderTotal = null;
    target.orderDateTime = null;
    target.repeatOrderButton = null;
    target.orderDescription = null;

    this.target = null;
  }
}
