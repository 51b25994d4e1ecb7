/*
 * A list header row that holds only its title view, which ButterKnife finds when the holder is
 * constructed. Binding an item changes nothing.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NearbyAddressHeaderViewHolder extends BaseViewHolder {

  @BindView(R.id.title) TextView mTitle;

  @Override public final void bind(Object item) {
    // The header has no item data to bind.
  }

  public NearbyAddressHeaderViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
  }
}
