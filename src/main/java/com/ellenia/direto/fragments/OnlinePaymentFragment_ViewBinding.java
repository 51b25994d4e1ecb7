/*
 * Connects the payment fragment to its layout. The constructor looks up each required view by id
 * into the fragment's fields and wires the finish and use-another-card buttons to their click
 * methods through Butter Knife's DebouncingOnClickListener, which ignores rapid repeat clicks. The
 * two button views are also kept here so that unbind can detach their listeners. unbind then nulls
 * every field and the target, so a second call throws IllegalStateException.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class OnlinePaymentFragment_ViewBinding<T extends OnlinePaymentFragment>
  implements Unbinder
{
  private View finishButtonView;
  protected T target;
  private View useAnotherCardButtonView;
  
  public OnlinePaymentFragment_ViewBinding(T target, View source)
  {
    this.target = target;
    target.mNewCardFormViewstub = Utils.findRequiredViewAsType(source, R.id.new_card_form_viewstub, "field 'mNewCardFormViewstub'", ViewStub.class);
    target.mCardsSpinner = Utils.findRequiredViewAsType(source, R.id.cards_spinner, "field 'mCardsSpinner'", Spinner.class);
    // This view serves both a field and a click method, so it is found as a plain view, kept for
    // unbind and then cast; the description names both uses, so a missing-view error says what
    // needed it.
    View finishView = Utils.findRequiredView(source, R.id.finish_button, "field 'finishButton' and method 'onFinishButtonClicked'");
    target.finishButton = Utils.castView(finishView, R.id.finish_button, "field 'finishButton'", Button.class);
    this.finishButtonView = finishView;
    finishView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        // Uses the constructor's target parameter, captured by the anonymous class, rather than
        // the field.
        target.onFinishButtonClicked();
      }
    });
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalTextView'", TextView.class);
    View useAnotherCardView = Utils.findRequiredView(source, R.id.use_another_card, "field 'mUseAnotherCardButton' and method 'onUseAnotherCardButtonClicked'");
    target.mUseAnotherCardButton = Utils.castView(useAnotherCardView, R.id.use_another_card, "field 'mUseAnotherCardButton'", Button.class);
    this.useAnotherCardButtonView = useAnotherCardView;
    useAnotherCardView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onUseAnotherCardButtonClicked();
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    // Bound as a plain View because the fragment only toggles its visibility.
    target.mCardsSpinnerContainer = Utils.findRequiredView(source, R.id.cards_spinner_container, "field 'mCardsSpinnerContainer'");
  }
  
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mNewCardFormViewstub = null;
    target.mCardsSpinner = null;
    target.finishButton = null;
    target.mCoordinatorLayout = null;
    target.mToolbar = null;
    target.mTotalTextView = null;
    target.mUseAnotherCardButton = null;
    target.mLoading = null;
    target.mCardsSpinnerContainer = null;
    // Removing the listeners means clicks on these views no longer reach the fragment after
    // unbind.
    this.finishButtonView.setOnClickListener(null);
    this.finishButtonView = null;
    this.useAnotherCardButtonView.setOnClickListener(null);
    this.useAnotherCardButtonView = null;
    this.target = null;
  }
}
