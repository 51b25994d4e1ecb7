/*
 * Shows a store row with its logo, address and name, and opens the store's screen when the row is
 * tapped. bindStore loads the logo through Glide, builds the address text and records the store.
 * onClick later passes that store to IntentsFactory and starts the resulting intent through the
 * fragment's startForResult.
 */
package com.ellenia.direto.holders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DeliveryImageUrl;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.utils.GlideListenerIdlingResource;
import com.ellenia.frangoAmericanoBrasil.R;

public class StoreViewHolder extends BaseViewHolder implements View.OnClickListener {

  private Store store;
  private BaseFragment fragment;

  @BindView(R.id.logo_image) ImageView mLogoImage;
  @BindView(R.id.address) TextView mAddress;
  @BindView(R.id.name) TextView mName;

  @Override public final void bind(Object item) {
    bindStore((Store) item);
  }

  public StoreViewHolder(View view, BaseFragment fragment) {
    super(view);
    ButterKnife.bind(this, view);
    this.fragment = fragment;
  }

  public final void bindStore(Store store) {
    // The store's background color string fills the placeholder while the logo loads. It must be a
    // form Color.parseColor accepts, such as "#FF0000", or parsing throws
    // IllegalArgumentException.
    Glide.with(itemView.getContext()).load(new DeliveryImageUrl(store.getLogoPhoto())).centerCrop()
        .placeholder(new ColorDrawable(Color.parseColor(store.getSettings().getBackgroundColor())))
        .listener(GlideListenerIdlingResource.getInstance()).into(mLogoImage);

    Address address = store.getAddress();
    String formattedAddress = address.getFormattedAddress();
    // "Rua A, Centro" with complement "Loja 2" gives "Rua A, Centro - Loja 2". An empty formatted
    // address gives just the complement, with no separator.
    if (address.getComplement() != null && !address.getComplement().isEmpty()) {
      // formattedAddress must be non-null whenever a complement is present, since isEmpty is
      // called on it.
      if (!formattedAddress.isEmpty()) {
        formattedAddress += " - ";
      }
      formattedAddress += address.getComplement();
    }

    mAddress.setText(formattedAddress);
    mName.setText(store.getName());
    itemView.setOnClickListener(this);

    this.store = store;
  }

  @Override public void onClick(View v) {
    Intent mIntent = IntentsFactory.createStoreIntent(fragment.getActivity(), store);
    // CLEAR_TOP with NEW_TASK brings an existing instance of the target forward and closes the
    // activities above it, instead of stacking another copy.
    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // subscribe() is given no callbacks, so nothing here handles the result.
    fragment.startForResult(mIntent).subscribe();
  }
}
