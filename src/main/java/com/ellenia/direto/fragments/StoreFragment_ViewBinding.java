/*
 * Connects StoreFragment's view fields and its cart button's click to the views of an inflated
 * layout, and undoes that later. The constructor looks up every id under source and writes each
 * view straight into a field of the fragment, so those fields can't be private. unbind is meant to
 * be called once, when the fragment's view goes away. It clears the fields so the fragment holds
 * no views, and a second call throws.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Binds StoreFragment's views and the cart button's click. Every id is required.
 */
public class StoreFragment_ViewBinding<T extends StoreFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View floatingButtonView;

  public StoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing under source.
    // The typed lookups and castView also throw if the view is of another type.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.floatingButton, "field 'mCartButton' and method 'onClickFloatingButton'");
    target.mCartButton = Utils.castView(view, R.id.floatingButton, "field 'mCartButton'", FloatingActionButton.class);
    floatingButtonView = view;
    // Butter Knife's debouncing listener drops further clicks until a reset it posts to the view
    // has run, so a double tap calls onClickFloatingButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatingButton();
      }
    });
    target.mSideMenuContent = Utils.findRequiredViewAsType(source, R.id.side_menu_navigation_view, "field 'mSideMenuContent'", NavigationView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLastOrderFooter = Utils.findRequiredView(source, R.id.last_order_footer, "field 'mLastOrderFooter'");
    target.mLastOrderFooterContent = Utils.findRequiredView(source, R.id.last_order_footer_content, "field 'mLastOrderFooterContent'");
    target.mLastOrderStatus = Utils.findRequiredViewAsType(source, R.id.last_order_footer_status, "field 'mLastOrderStatus'", TextView.class);
    target.mLastOrderTime = Utils.findRequiredViewAsType(source, R.id.last_order_footer_time, "field 'mLastOrderTime'", TextView.class);
    target.mLastOrderTotal = Utils.findRequiredViewAsType(source, R.id.last_order_footer_total, "field 'mLastOrderTotal'", TextView.class);
    target.mLastOrderDate = Utils.findRequiredViewAsType(source, R.id.last_order_footer_date, "field 'mLastOrderDate'", TextView.class);
    target.mLastOrderAddress = Utils.findRequiredViewAsType(source, R.id.last_order_footer_address, "field 'mLastOrderAddress'", TextView.class);
    target.mLastOrderPayment = Utils.findRequiredViewAsType(source, R.id.last_order_footer_payment, "field 'mLastOrderPayment'", TextView.class);
    target.mLastOrderArrow = Utils.findRequiredViewAsType(source, R.id.last_order_footer_arrow, "field 'mLastOrderArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoordinatorLayout = null;
    target.mToolbar = null;
    target.mCartButton = null;
    target.mSideMenuContent = null;
    target.mRecyclerView = null;
    target.mLastOrderFooter = null;
    target.mLastOrderFooterContent = null;
    target.mLastOrderStatus = null;
    target.mLastOrderTime = null;
    target.mLastOrderTotal = null;
    target.mLastOrderDate = null;
    target.mLastOrderAddress = null;
    target.mLastOrderPayment = null;
    target.mLastOrderArrow = null;

    // The listener holds the fragment, so it is removed before the view reference is dropped.
    floatingButtonView.setOnClickListener(null);
    floatingButtonView = null;

    this.target = null;
  }
}
