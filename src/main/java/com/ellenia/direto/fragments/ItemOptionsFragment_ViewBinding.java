/*
 * Binds ItemOptionsFragment's annotated fields to views found under a given root and routes clicks
 * on the finish button to onClickAddToCart. The constructor fills the fields at once and fails if
 * a required view is missing or of the wrong type. unbind nulls the same fields, detaches the
 * click listener and clears target, so a second unbind throws.
 */
package com.ellenia.direto.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class ItemOptionsFragment_ViewBinding<T extends ItemOptionsFragment> implements Unbinder {
  protected T target;
  private View addToCartView;

  public ItemOptionsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mCoordinator =
        Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinator'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'",
        Toolbar.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'",
            RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finish_button,
        "field 'mAddToCartButton' and method 'onClickAddToCart'");
    target.mAddToCartButton = Utils.castView(view, R.id.finish_button, "field 'mAddToCartButton'",
        Button.class);
    addToCartView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap does not call onClickAddToCart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddToCart(p0);
      }
    });
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalTextView'",
        TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mContainer = null;
    target.mLoading = null;
    target.mCoordinator = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mAddToCartButton = null;
    target.mTotalTextView = null;

    // The listener is removed through addToCartView, which still references the button after
    // mAddToCartButton is cleared.
    addToCartView.setOnClickListener(null);
    addToCartView = null;

    this.target = null;
  }
}
