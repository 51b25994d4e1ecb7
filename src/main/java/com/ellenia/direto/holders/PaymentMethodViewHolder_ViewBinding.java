/*
 * Finds the radio button, image and description views of a payment row and stores them on the
 * holder. Each is cast to its declared type, and a view that is missing or of the wrong type
 * raises an exception naming the field. unbind nulls the three fields and the target, so a second
 * call throws IllegalStateException because the target is already null.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.direto.widgets.ToggleableRadioButton;
import com.ellenia.frangoAmericanoBrasil.R;

public class PaymentMethodViewHolder_ViewBinding<T extends PaymentMethodViewHolder>
    implements Unbinder {

  protected T target;

  public PaymentMethodViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRadioButton =
        Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'mRadioButton'",
            ToggleableRadioButton.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'",
        ImageView.class);
    target.mDescription =
        Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'",
            TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioButton = null;
    target.mImage = null;
    target.mDescription = null;

    this.target = null;
  }
}
