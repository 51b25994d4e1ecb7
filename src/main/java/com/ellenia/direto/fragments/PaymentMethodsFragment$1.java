package com.ellenia.direto.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.presenters.PaymentMethodsPresenter;

/**
 * Keeps the presenter's order change amount in step with the change field after each edit.
 */
public class PaymentMethodsFragment$1 implements TextWatcher {
  final PaymentMethodsFragment this$0;

  public PaymentMethodsFragment$1(PaymentMethodsFragment this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    PaymentMethodsPresenter presenter = (PaymentMethodsPresenter) this.this$0.presenter;
    String rawText = this.this$0.mChangeView.getRawText();
    PaymentOrder order = presenter.order;
    // A lone non-digit character counts as no change
    String text = rawText.replaceAll("^[^\\d]$", "");
    if (text.isEmpty()) {
      order.change = 0.0;
    } else {
      order.change = Double.parseDouble(text);
    }
  }
}
