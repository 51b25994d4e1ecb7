/*
 * Assigns each of MenuLastOrderViewHolder's eight view fields from the row by id and checks each
 * view's type. A missing id or a view of the wrong type throws at construction, with a message
 * naming the field, so the layout and the holder must stay in step.
 */
package com.ellenia.direto.holders.menu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class MenuLastOrderViewHolder_ViewBinding<T extends MenuLastOrderViewHolder> implements Unbinder {
  protected T target;

  public MenuLastOrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.last_order_title, "field 'mTitleView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.last_order_status, "field 'mStatusView'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.last_order_date, "field 'mDateView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.last_order_time, "field 'mTimeView'", TextView.class);
    target.mTotalView = Utils.findRequiredViewAsType(source, R.id.last_order_total, "field 'mTotalView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.last_order_address, "field 'mAddressView'", TextView.class);
    target.mPaymentView = Utils.findRequiredViewAsType(source, R.id.last_order_payment, "field 'mPaymentView'", TextView.class);
    target.mRepeatOrderButton = Utils.findRequiredViewAsType(source, R.id.repeat_order_button, "field 'mRepeatOrderButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because the first call leaves target null; the fields are cleared
    // first so the holder keeps no view references afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mStatusView = null;
    target.mDateView = null;
    target.mTimeView = null;
    target.mTotalView = null;
    target.mAddressView = null;
    target.mPaymentView = null;
    target.mRepeatOrderButton = null;

    this.target = null;
  }
}
