/*
 * Binds PhotoFragment's image, close and loading views by id, and sends debounced taps on the
 * close view to onCloseClicked along with the tapped view. unbind clears the fields, removes the
 * click listener through its own reference, and throws if it is called a second time.
 */
package com.ellenia.direto.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after target.mCloseView has been nulled.
   */
  private View closeView;

  public PhotoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mCloseView' and method 'onCloseClicked'");
    target.mCloseView = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
    target.onCloseClicked(clickedView);
  }
    });
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mImageView = null;
    target.mCloseView = null;
    target.mLoading = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
