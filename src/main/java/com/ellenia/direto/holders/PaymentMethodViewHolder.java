/*
 * Renders a payment method row with a description, an optional icon and a radio button, and sends
 * a selection to the fragment's presenter, cast to PaymentMethodsPresenter. Tapping the row marks
 * the item selected and checks the radio button. The radio button's listener then reports the
 * method's id, description and type.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.PaymentMethodAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.presenters.PaymentMethodsPresenter;
import com.ellenia.direto.utils.PaymentMethodUtil;
import com.ellenia.direto.widgets.ToggleableRadioButton;
import com.ellenia.frangoAmericanoBrasil.R;

public class PaymentMethodViewHolder extends BaseViewHolder implements View.OnClickListener {

  @BindView(R.id.radio_button) ToggleableRadioButton mRadioButton;
  @BindView(R.id.image) ImageView mImage;
  @BindView(R.id.description) TextView mDescription;

  PaymentMethodAdapter.PaymentItem item;
  BaseFragment fragment;

  @Override public final void bind(Object item) {
    this.item = (PaymentMethodAdapter.PaymentItem) item;

    mDescription.setText(this.item.description);
    itemView.setOnClickListener(this);

    int paymentIcon = PaymentMethodUtil.getPaymentIcon(this.item.code);
    // An icon lookup of 0 means there is no icon for this code, so the image is removed from the
    // layout.
    if (paymentIcon != 0) {
      mImage.setVisibility(View.VISIBLE);
      mImage.setImageResource(paymentIcon);
    } else {
      mImage.setVisibility(View.GONE);
    }

    // Detaching the listener first stops setChecked from firing the previous bind's listener while
    // this item's state is restored on a recycled row.
    mRadioButton.setOnCheckedChangeListener(null);
    mRadioButton.setChecked(this.item.isSelected());
    mRadioButton.setOnCheckedChangeListener((button, isChecked) -> {
      if (isChecked) {
        ((PaymentMethodsPresenter) fragment.presenter).selectPaymentMethod(
            Long.valueOf(this.item.id), this.item.description, this.item.type);
      }
      // Unchecking only updates the item; the presenter is told about checks alone.
      this.item.setSelected(isChecked);
    });
  }

  public PaymentMethodViewHolder(View root, BaseFragment fragment) {
    super(root);
    this.fragment = fragment;
    ButterKnife.bind(this, root);
  }

  @Override public void onClick(View view) {
    item.setSelected(true);
    mRadioButton.setChecked(true);
  }
}
