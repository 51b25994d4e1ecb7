/*
 * Shows one nearby address as a street title above its neighborhood. When the row is tapped, it
 * passes that address to selectAddress on the fragment's presenter, cast to MyLocationPresenter.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.NearbyAddressAdapter;
import com.ellenia.direto.fragments.MyLocationFragment;
import com.ellenia.direto.presenters.MyLocationPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

public class NearbyAddressViewHolder extends BaseViewHolder implements View.OnClickListener {

  private NearbyAddressAdapter.NearbyAddress item;
  private MyLocationFragment fragment;

  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.subtitle) TextView mSubtitle;

  @Override public final void bind(Object item) {
    this.item = (NearbyAddressAdapter.NearbyAddress) item;
    mTitle.setText(this.item.address.getStreet());
    mSubtitle.setText(this.item.address.getNeighborhood());
    // The click listener is attached only after item is set, so onClick always works on the
    // address from the latest bind.
    itemView.setOnClickListener(this);
  }

  public NearbyAddressViewHolder(View root, MyLocationFragment fragment) {
    super(root);
    ButterKnife.bind(this, root);
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    ((MyLocationPresenter) fragment.presenter).selectAddress(item.address);
  }
}
