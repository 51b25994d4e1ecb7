/*
 * Binds PaymentMethodsFragment's view fields to views found by id under a root view, and wires
 * taps on the finish button to onFinishOrder; unbind undoes this. Each lookup throws if the id is
 * missing or the view has the wrong type, and the message names the field. The finish button is
 * also held in its own field, because unbind clears the fragment's fields before it detaches that
 * listener.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.direto.widgets.MoneyInput;
import com.ellenia.frangoAmericanoBrasil.R;

public class PaymentMethodsFragment_ViewBinding<T extends PaymentMethodsFragment> implements Unbinder {
  protected T target;

  /**
   * Needed because unbind nulls target.mFinishButton before removing the click listener.
   */
  private View finishButtonView;

  public PaymentMethodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCoordinator = Utils.findRequiredView(source, R.id.offlinePaymentCoordinatorLayout, "field 'mCoordinator'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Looked up once as a plain View, so one instance serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.finish_button, "field 'mFinishButton' and method 'onFinishOrder'");
    target.mFinishButton = Utils.castView(view, R.id.finish_button, "field 'mFinishButton'", Button.class);
    finishButtonView = view;
    // Debounced, so rapid repeat taps do not each trigger onFinishOrder.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
    target.onFinishOrder();
  }
    });
    target.mTotalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalView'", TextView.class);
    target.mChangeContainer = Utils.findRequiredView(source, R.id.change_container, "field 'mChangeContainer'");
    target.mChangeWrapper = Utils.findRequiredViewAsType(source, R.id.change_wrapper, "field 'mChangeWrapper'", TextInputLayout.class);
    target.mChangeView = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChangeView'", MoneyInput.class);
    target.mNoChangeCheckBox = Utils.findRequiredViewAsType(source, R.id.no_change_checkbox, "field 'mNoChangeCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mCoordinator = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mFinishButton = null;
    target.mTotalView = null;
    target.mChangeContainer = null;
    target.mChangeWrapper = null;
    target.mChangeView = null;
    target.mNoChangeCheckBox = null;

    finishButtonView.setOnClickListener(null);
    finishButtonView = null;

    this.target = null;
  }
}
