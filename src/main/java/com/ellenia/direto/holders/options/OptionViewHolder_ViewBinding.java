/*
 * Finds each view an OptionViewHolder needs by id in the inflated row and stores it in the
 * matching field. Each is cast to TextView, CompoundButton or AmountButton, and the status view is
 * left as a plain View. The checkbox id comes from the support design library's resources rather
 * than the app's. An id that is missing or has another type fails at once with an error naming the
 * field. unbind nulls all seven fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.ellenia.direto.holders.options;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.direto.widgets.AmountButton;
import com.ellenia.frangoAmericanoBrasil.R;

public class OptionViewHolder_ViewBinding<T extends OptionViewHolder> implements Unbinder {
  protected T target;

  public OptionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.optionName = Utils.findRequiredViewAsType(source, R.id.option_name, "field 'optionName'", TextView.class);
    target.optionDescription = Utils.findRequiredViewAsType(source, R.id.option_description, "field 'optionDescription'", TextView.class);
    target.optionPrice = Utils.findRequiredViewAsType(source, R.id.option_price, "field 'optionPrice'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, android.support.design.R.id.checkbox, "field 'checkbox'", CompoundButton.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", CompoundButton.class);
    target.amountButton = Utils.findRequiredViewAsType(source, R.id.amountButton, "field 'amountButton'", AmountButton.class);
    target.status = Utils.findRequiredView(source, R.id.option_status, "field 'status'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.optionName = null;
    target.optionDescription = null;
    target.optionPrice = null;
    target.checkbox = null;
    target.radioButton = null;
    target.amountButton = null;
    target.status = null;

    this.target = null;
  }
}
