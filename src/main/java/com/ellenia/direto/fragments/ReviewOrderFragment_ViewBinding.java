/*
 * Binds the review-order screen's views to fields of the target fragment and routes taps on eight
 * of those views to the fragment's click methods. The constructor looks up each view by id under
 * the given source view, casting it where the field needs a concrete type, and keeps every
 * clickable view in a private field. unbind later uses those fields to detach the listeners. It
 * also nulls every target field the constructor set and drops the target. Construction must come
 * first, and unbind may run only once, since a second call throws.
 */
package com.ellenia.direto.fragments;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.direto.widgets.DeliveryScrollView;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * T lets the same binding fill any ReviewOrderFragment subclass; the fields it writes must be
 * visible from this package.
 */
public class ReviewOrderFragment_ViewBinding<T extends ReviewOrderFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated unbind.
   */
  protected T target;

  /**
   * This and the seven View fields below it exist only so unbind can reach each clicked view and
   * remove its listener.
   */
  private View viewChangeUserName;

  private View viewChangeAddress;

  private View viewChangeSchedule;

  private View viewChangeOrder;

  private View viewVoucher;

  private View viewLoyalty;

  private View viewHiddenScheduleOrder;

  private View viewFinish;

  /**
   * Each lookup throws IllegalStateException when the id is absent from source, with the quoted
   * text naming the field; binding stops there and leaves earlier fields already set.
   */
  public ReviewOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCoordinator = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinator'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // The id comes from the design support library's R class, so the layout must use that id for
    // the scroll view.
    target.mScrollView = Utils.findRequiredViewAsType(source, android.support.design.R.id.scrollView, "field 'mScrollView'", DeliveryScrollView.class);
    target.mScrollContainer = Utils.findRequiredView(source, R.id.scroll_container, "field 'mScrollContainer'");
    target.mUserNameContainerView = Utils.findRequiredView(source, R.id.user_name_container, "field 'mUserNameContainerView'");
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
    target.mScheduleCard = Utils.findRequiredView(source, R.id.order_schedule_card, "field 'mScheduleCard'");
    target.mScheduleView = Utils.findRequiredViewAsType(source, R.id.schedule, "field 'mScheduleView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressView'", TextView.class);
    target.mCartLoading = Utils.findRequiredView(source, R.id.cart_loading, "field 'mCartLoading'");
    target.mOrderInfoView = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'mOrderInfoView'", TextView.class);
    target.mSubtotalView = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotalView'", TextView.class);
    target.mDeliveryFeeView = Utils.findRequiredViewAsType(source, R.id.delivery_fee, "field 'mDeliveryFeeView'", TextView.class);
    target.mTotalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalView'", TextView.class);
    // Clickable views follow one pattern: one lookup as a plain View, a checked cast for the typed
    // field, and the raw view kept for the listener.
    view = Utils.findRequiredView(source, R.id.change_user_name_button, "field 'mChangeUserNameButton' and method 'onClickChangeUserName'");
    target.mChangeUserNameButton = Utils.castView(view, R.id.change_user_name_button, "field 'mChangeUserNameButton'", Button.class);
    viewChangeUserName = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread.
    // The handler uses the final constructor argument rather than this.target, so only removing
    // the listener stops the calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeUserName();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_address_button, "field 'mChangeAddressButton' and method 'onClickChangeAddress'");
    target.mChangeAddressButton = Utils.castView(view, R.id.change_address_button, "field 'mChangeAddressButton'", Button.class);
    viewChangeAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_schedule_button, "field 'mChangeScheduleButton' and method 'onClickChangeSchedule'");
    target.mChangeScheduleButton = Utils.castView(view, R.id.change_schedule_button, "field 'mChangeScheduleButton'", Button.class);
    viewChangeSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_order_info_button, "field 'mChangeOrderButton' and method 'onClickChangeOrder'");
    target.mChangeOrderButton = Utils.castView(view, R.id.change_order_info_button, "field 'mChangeOrderButton'", Button.class);
    viewChangeOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeOrder();
      }
    });
    target.mVoucherDiscountContainer = Utils.findRequiredView(source, R.id.voucher_discount_container, "field 'mVoucherDiscountContainer'");
    target.mVoucherDiscountView = Utils.findRequiredViewAsType(source, R.id.voucher_discount, "field 'mVoucherDiscountView'", TextView.class);
    target.mVoucherDivider = Utils.findRequiredView(source, R.id.voucher_divider, "field 'mVoucherDivider'");
    view = Utils.findRequiredView(source, R.id.voucher_button, "field 'mVoucherButton' and method 'onClickVoucher'");
    target.mVoucherButton = Utils.castView(view, R.id.voucher_button, "field 'mVoucherButton'", Button.class);
    viewVoucher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoucher();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_button, "field 'mLoyaltyButton' and method 'onClickLoyalty'");
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.mLoyaltyButton = view;
    viewLoyalty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoyalty();
      }
    });
    target.mLoyaltyDescriptionView = Utils.findRequiredViewAsType(source, R.id.loyalty_description, "field 'mLoyaltyDescriptionView'", TextView.class);
    target.mLoyaltyAppliedContainer = Utils.findRequiredView(source, R.id.loyalty_applied_container, "field 'mLoyaltyAppliedContainer'");
    target.mLoyaltyPrizeView = Utils.findRequiredViewAsType(source, R.id.loyalty_prize, "field 'mLoyaltyPrizeView'", TextView.class);
    target.mOrderNotesView = Utils.findRequiredViewAsType(source, R.id.order_notes, "field 'mOrderNotesView'", TextView.class);
    // The whole container takes the tap, not the text view inside it.
    view = Utils.findRequiredView(source, R.id.hidden_schedule_order_container, "field 'mHiddenScheduleOrderContainer' and method 'onClickHiddenScheduleOrder'");
    target.mHiddenScheduleOrderContainer = view;
    viewHiddenScheduleOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHiddenScheduleOrder();
      }
    });
    target.mHiddenScheduleOrder = Utils.findRequiredViewAsType(source, R.id.hidden_schedule_order, "field 'mHiddenScheduleOrder'", TextView.class);
    // This tap goes to onClickPayment, and the field is typed as AppCompatButton rather than
    // Button.
    view = Utils.findRequiredView(source, R.id.finish_button, "field 'mFinishButton' and method 'onClickPayment'");
    target.mFinishButton = Utils.castView(view, R.id.finish_button, "field 'mFinishButton'", AppCompatButton.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayment();
      }
    });
    target.mTimeEstimateView = Utils.findRequiredViewAsType(source, R.id.time_estimate, "field 'mTimeEstimateView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the checks and writes below on one reference while the field is cleared
    // at the end.
    T target = this.target;
    // A second unbind, or one after a failed clear, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding references into the old view hierarchy.
    target.mCoordinator = null;
    target.mToolBar = null;
    target.mScrollView = null;
    target.mScrollContainer = null;
    target.mUserNameContainerView = null;
    target.mUserNameView = null;
    target.mScheduleCard = null;
    target.mScheduleView = null;
    target.mAddressView = null;
    target.mCartLoading = null;
    target.mOrderInfoView = null;
    target.mSubtotalView = null;
    target.mDeliveryFeeView = null;
    target.mTotalView = null;
    target.mChangeUserNameButton = null;
    target.mChangeAddressButton = null;
    target.mChangeScheduleButton = null;
    target.mChangeOrderButton = null;
    target.mVoucherDiscountContainer = null;
    target.mVoucherDiscountView = null;
    target.mVoucherDivider = null;
    target.mVoucherButton = null;
    target.mLoyaltyButton = null;
    target.mLoyaltyDescriptionView = null;
    target.mLoyaltyAppliedContainer = null;
    target.mLoyaltyPrizeView = null;
    target.mOrderNotesView = null;
    target.mHiddenScheduleOrderContainer = null;
    target.mHiddenScheduleOrder = null;
    target.mFinishButton = null;
    target.mTimeEstimateView = null;

    // The anonymous listeners capture target, so any view that outlives this binding would
    // otherwise keep the fragment reachable and call into it.
    viewChangeUserName.setOnClickListener(null);
    viewChangeUserName = null;
    viewChangeAddress.setOnClickListener(null);
    viewChangeAddress = null;
    viewChangeSchedule.setOnClickListener(null);
    viewChangeSchedule = null;
    viewChangeOrder.setOnClickListener(null);
    viewChangeOrder = null;
    viewVoucher.setOnClickListener(null);
    viewVoucher = null;
    viewLoyalty.setOnClickListener(null);
    viewLoyalty = null;
    viewHiddenScheduleOrder.setOnClickListener(null);
    viewHiddenScheduleOrder = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;

    // Clearing target last makes any later unbind call throw.
    this.target = null;
  }
}
