/*
 * Full-screen photo viewer: reads an image URL from the "image_url" argument, loads it with Glide
 * and makes it zoomable through PhotoViewAttacher. A loading view stays visible until the image
 * arrives or the load fails. The close button finishes the host activity.
 */
package com.ellenia.direto.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DeliveryImageUrl;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.presenters.PhotoPresenter;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends BaseFragment {
  @BindView(R.id.imageView) ImageView mImageView;
  @BindView(R.id.close) View mCloseView;
  @BindView(R.id.loading) View mLoading;

  /**
   * Follows the loading view's visibility and is saved with state; initViews shows the loading
   * view again anyway.
   */
  @State boolean isLoading = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_photo, container, false);
  }

  @Override
  protected BasePresenter createPresenter() {
    return new PhotoPresenter();
  }

  @Override
  protected void initViews() {
    StatusBarColor.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black), false);
    // The fragment must be created with an arguments Bundle; getArguments returns null otherwise,
    // and this call would then fail.
    final String imageUrl = getArguments().getString("image_url");

    // Created before the image arrives. attacher.update() runs only after the drawable is in place.
    final PhotoViewAttacher attacher = new PhotoViewAttacher(mImageView);

    // The loading view stays up until one of the two callbacks below hides it.
    showLoading();

    Glide.with(this)
        .load(new DeliveryImageUrl(imageUrl))
        .into(new SimpleTarget<GlideDrawable>() {
          @Override
          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            hideLoading();
            mImageView.setImageDrawable(resource);
            attacher.update();
          }

          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // On failure only the loading view goes away; the image view keeps what it had, and
            // nothing is reported.
            hideLoading();
          }
        });
  }

  /**
   * Finishes the whole host activity, not just this fragment.
   */
  @OnClick(R.id.close)
  public void onCloseClicked(View view) {
    getActivity().finish();
  }

  @Override
  public void showLoading() {
    isLoading = true;
    mLoading.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    isLoading = false;
    mLoading.setVisibility(View.GONE);
  }

  /**
   * This screen shows no errors.
   */
  @Override
  public void showError(String error) {
  }
}
