/*
 * Fills a NewCardForm's fields from the inflated form view and clears them again on unbind. Each
 * of the nine views is looked up by id and checked against the expected type with
 * Utils.findRequiredViewAsType, so a missing view or a wrong type fails in the constructor with a
 * message that names the field. unbind may run once: it nulls every field and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class OnlinePaymentFragment$NewCardForm_ViewBinding<T extends OnlinePaymentFragment.NewCardForm>
  implements Unbinder
{
  /**
   * The form being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;
  
  public OnlinePaymentFragment$NewCardForm_ViewBinding(T target, View source)
  {
    this.target = target;
    // Text inputs are bound as TextView and their wrappers as TextInputLayout, the type the
    // fragment sets validation errors on.
    target.cardOwnerName = Utils.findRequiredViewAsType(source, R.id.card_owner_name, "field 'cardOwnerName'", TextView.class);
    target.cardOwnerNameContainer = Utils.findRequiredViewAsType(source, R.id.card_owner_name_container, "field 'cardOwnerNameContainer'", TextInputLayout.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.cardNumberContainer = Utils.findRequiredViewAsType(source, R.id.card_number_container, "field 'cardNumberContainer'", TextInputLayout.class);
    target.cardCvv = Utils.findRequiredViewAsType(source, R.id.card_cvv, "field 'cardCvv'", TextView.class);
    target.cardCvvContainer = Utils.findRequiredViewAsType(source, R.id.card_cvv_container, "field 'cardCvvContainer'", TextInputLayout.class);
    target.cardExpire = Utils.findRequiredViewAsType(source, R.id.card_expire, "field 'cardExpire'", TextView.class);
    target.cardExpireContainer = Utils.findRequiredViewAsType(source, R.id.card_expire_container, "field 'cardExpireContainer'", TextInputLayout.class);
    target.saveCardCheckbox = Utils.findRequiredViewAsType(source, R.id.save_card_checkbox, "field 'saveCardCheckbox'", CheckBox.class);
  }
  
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.cardOwnerName = null;
    target.cardOwnerNameContainer = null;
    target.cardNumber = null;
    target.cardNumberContainer = null;
    target.cardCvv = null;
    target.cardCvvContainer = null;
    target.cardExpire = null;
    target.cardExpireContainer = null;
    target.saveCardCheckbox = null;
    this.target = null;
  }
}
