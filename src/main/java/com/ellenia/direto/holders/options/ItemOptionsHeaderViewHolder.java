/*
 * Renders the header at the top of the item options list: the item's picture, a darkening curtain
 * and its description. bind chooses between two layouts from the item's image URL. With a URL it
 * loads the picture through Glide, using the header colour as placeholder; without one it hides
 * the picture and paints the container in that colour. Tapping the picture opens an image screen
 * for the same URL through the hosting fragment. Each Glide load carries a fresh listener from
 * GlideListenerIdlingResource.
 */
package com.ellenia.direto.holders.options;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ellenia.direto.adapters.ItemOptionsAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DeliveryImageUrl;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.GlideListenerIdlingResource;
import com.ellenia.frangoAmericanoBrasil.R;

public class ItemOptionsHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {

  @BindView(R.id.black_curtain)
  View mCurtain;

  @BindView(R.id.container)
  View mContainer;

  @BindView(R.id.item_image)
  ImageView imageView;

  @BindView(R.id.item_description)
  TextView descriptionView;

  private static int layoutId = R.layout.item_options_header;

  private GlideListenerIdlingResource.Listener listener;

  /**
   * Glide loads are tied to this fragment's lifecycle, and the fragment also starts the image
   * activity on click.
   */
  private final BaseFragment fragment;

  private ItemOptionsHeaderViewHolder(View itemView, BaseFragment fragment) {
    super(itemView);
    this.fragment = fragment;
    ButterKnife.bind(this, itemView);
  }

  public static BaseViewHolder<ItemOptionsAdapter.AdapterItem> create(ViewGroup parent, BaseFragment fragment) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(layoutId, parent, false);
    return new ItemOptionsHeaderViewHolder(itemView, fragment);
  }

  private ItemOptionsAdapter.Header header;

  @Override
  public final void bind(Object model) {
    header = (ItemOptionsAdapter.Header) model;

    if (listener != null) {
      this.listener = null;
    }

    // getImageUrl and getDescription must not return null, because isEmpty is called on them
    // directly. An empty URL counts as no image.
    if (!header.item.getImageUrl().isEmpty()) {
      imageView.setVisibility(View.VISIBLE);
      this.listener = GlideListenerIdlingResource.newListener();
      Glide.with(fragment).load(new DeliveryImageUrl(header.item.getImageUrl()))
          .placeholder(new ColorDrawable(ColorUtil.parseColor(header.color)))
          .centerCrop()
          .listener(this.listener)
          .into(imageView);
      imageView.setOnClickListener(this);

      mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });

      // The curtain appears only over a picture, and only when there is also a description: image
      // plus description shows it, an image alone hides it.
      if (!header.item.getDescription().isEmpty()) {
        mCurtain.setVisibility(View.VISIBLE);
      } else {
        mCurtain.setVisibility(View.GONE);
      }
      // Resets the background to transparent so the picture shows through, instead of a header
      // colour left behind by a recycled holder.
      mContainer.setBackgroundColor(0);
    } else {
      imageView.setVisibility(View.GONE);
      mCurtain.setVisibility(View.GONE);
      mContainer.setBackgroundColor(ColorUtil.parseColor(header.color));
    }

    if (header.item.getDescription().isEmpty()) {
      descriptionView.setVisibility(View.GONE);
    } else {
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(header.item.getDescription());
    }
  }

  @Override
  public void onClick(View v) {
    // Reads the header from the last bind. The listener is set only on the image, which is visible
    // only when that header had a URL.
    fragment.startActivity(IntentsFactory.createImageIntent(fragment.getActivity(), header.item.getImageUrl()));
  }
}
