/*
 * Shows the quantity row of the item options list and forwards taps on its minus and plus icons to
 * the screen's presenter as decrement and increment calls. create inflates the amount layout and
 * binds its views, and bind then fills the row from an ItemAmount model and tints both icons in
 * the primary colour. Nothing in this holder rewrites the number after a tap; a new quantity
 * appears only when bind runs again with a fresh model.
 */
package com.ellenia.direto.holders.options;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.ItemOptionsAdapter;
import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.presenters.ItemOptionsPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.Locale;

public class ItemAmountViewHolder extends BaseViewHolder {

  @BindView(R.id.button_minus)
  protected ImageView mMinus;

  @BindView(R.id.button_plus)
  protected ImageView mPlus;

  @BindView(R.id.amount)
  protected TextView mAmountView;

  /**
   * Supplies the presenter to both click handlers; that presenter must be an ItemOptionsPresenter,
   * or the cast inside each tap throws ClassCastException.
   */
  ItemOptionsFragment fragment;

  private ItemAmountViewHolder(View itemView, ItemOptionsFragment fragment) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    this.fragment = fragment;
  }

  public static BaseViewHolder<ItemOptionsAdapter.AdapterItem> create(ViewGroup parent, ItemOptionsFragment fragment) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(R.layout.item_options_amount, parent, false);
    return new ItemAmountViewHolder(itemView, fragment);
  }

  private ItemOptionsAdapter.ItemAmount amount;

  @Override
  public final void bind(Object model) {
    amount = (ItemOptionsAdapter.ItemAmount) model;

    // Formats with the default locale, so the digits follow the device's number style.
    mAmountView.setText(String.format(Locale.getDefault(), "%d", amount.quantity));

    mMinus.setOnClickListener(view -> {
      ((ItemOptionsPresenter) (fragment.presenter)).decrementQuantity();
    });

    mPlus.setOnClickListener(view -> {
      ((ItemOptionsPresenter) (fragment.presenter)).incrementQuantity();
    });

    int colorPrimary = ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary);
    mMinus.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
    mPlus.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
  }
}
