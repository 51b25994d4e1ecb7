/*
 * Drives the order-review screen of a delivery flow: name, address, fees, voucher, loyalty,
 * schedule, totals and a finish button that leads to payment. A ReviewOrderPresenter, made in
 * createPresenter, pushes data in through the public setters; each setter caches its value in an
 * @State field and updates the bound view. initViews later re-applies those cached fields to
 * freshly bound views. User actions go back to the presenter, several as commands passed to
 * whenStoreReady. onClickPayment checks the minimum order, business hours, scroll position and
 * payment method in that order before proceedWithOrder and startPaymentActivity open the login and
 * payment screens.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.OrderSchedulerFragmentInterface;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.presenters.ReviewOrderPresenter;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.ScheduleOrderUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.widgets.DeliveryScrollView;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

import rx.Observable;

import timber.log.Timber;

public class ReviewOrderFragment extends BaseFragment implements OrderSchedulerFragmentInterface {

  /**
   * Static, so it is shared by every instance in the process: the fade-in in hideLoading plays
   * only the first time any instance hides its loader.
   */
  private static boolean finishAnimationShown = false;

  @BindView(R.id.change_schedule_button)
  Button mChangeScheduleButton;

  @BindView(R.id.scroll_container)
  View mScrollContainer;

  @BindView(android.support.design.R.id.scrollView)
  DeliveryScrollView mScrollView;

  @BindView(R.id.user_name_container)
  View mUserNameContainerView;

  @BindView(R.id.user_name)
  TextView mUserNameView;

  @BindView(R.id.address)
  TextView mAddressView;

  @BindView(R.id.delivery_fee)
  TextView mDeliveryFeeView;

  @BindView(R.id.voucher_discount)
  TextView mVoucherDiscountView;

  @BindView(R.id.voucher_discount_container)
  View mVoucherDiscountContainer;

  @BindView(R.id.loyalty_prize)
  TextView mLoyaltyPrizeView;

  @BindView(R.id.hidden_schedule_order)
  TextView mHiddenScheduleOrder;

  @BindView(R.id.voucher_button)
  Button mVoucherButton;

  @BindView(R.id.loyalty_applied_container)
  View mLoyaltyAppliedContainer;

  @BindView(R.id.voucher_divider)
  View mVoucherDivider;

  @BindView(R.id.loyalty_button)
  View mLoyaltyButton;

  @BindView(R.id.order_schedule_card)
  View mScheduleCard;

  @BindView(R.id.schedule)
  TextView mScheduleView;

  @BindView(R.id.coordinatorLayout)
  View mCoordinator;

  @BindView(R.id.order_info)
  TextView mOrderInfoView;

  @BindView(R.id.subtotal)
  public TextView mSubtotalView;

  @BindView(R.id.total)
  TextView mTotalView;

  @BindView(R.id.order_notes)
  public TextView mOrderNotesView;

  @BindView(R.id.time_estimate)
  TextView mTimeEstimateView;

  @BindView(R.id.finish_button)
  AppCompatButton mFinishButton;

  @BindView(R.id.hidden_schedule_order_container)
  View mHiddenScheduleOrderContainer;

  @BindView(R.id.loyalty_description)
  TextView mLoyaltyDescriptionView;

  @BindView(R.id.cart_loading)
  View mCartLoading;

  @BindView(R.id.toolbar)
  Toolbar mToolBar;

  @BindView(R.id.change_user_name_button)
  Button mChangeUserNameButton;

  @BindView(R.id.change_address_button)
  Button mChangeAddressButton;

  @BindView(R.id.change_order_info_button)
  Button mChangeOrderButton;

  /**
   * 0 means loading, 1 means the subtotal is below the minimum order, and 2 means ready.
   * updateMinimumOrder sets it, updateFinishButton draws it, and onClickPayment reads it.
   */
  @State
  protected int mFinishButtonState = 0;

  @State
  protected String mColor;

  @State
  protected String mUserName;

  @State
  protected String mAddress;

  @State
  protected String mDeliveryFee;

  @State
  protected boolean mIsLogged;

  @State
  protected String mVoucherPrize;

  @State
  protected String mLoyaltyDescription;

  @State
  String mLoyaltyAppliedDescription;

  @State
  String mTotal;

  @State
  String mScheduledDescription;

  /**
   * 0 means no choice yet, 1 means pay online and 2 means pay on delivery; startPaymentActivity
   * resets it to 0 after launching, so the next checkout starts without a choice.
   */
  @State
  protected int mPaymentPreference = 0;

  /**
   * onDestroy unregisters this from LocalBroadcastManager when it is non-null.
   */
  public BroadcastReceiver broadcastReceiver;

  private Analytics analytics;
  @State
  protected boolean mShowOnlinePaymentOption;
  @State
  protected boolean mShowOfflinePaymentOption;

  @State
  protected ArrayList<BusinessHour> mBusinessHours;

  @State
  protected Integer mMinWait;

  @State
  protected Integer mMaxWait;

  /**
   * Starts at 0.0, so the begin_checkout event logs 0.0 if setTotalPrice was never called.
   */
  @State
  protected Double mTotalPrice = 0.0;

  @State
  protected Double mMinimumOrder = 0.0;

  /**
   * Only ever set to true in this class; once true, a tap on payment skips the scroll-to-bottom
   * step.
   */
  @State
  protected boolean mScrolledToBottom;

  @State
  protected boolean mHasTakeOut;

  @State
  protected boolean mIsTakeout;

  @State
  protected Integer mTakeoutTime;

  /**
   * The "business_hour" argument, when present, sets mBusinessHours; without it the list may stay
   * null, and onClickPayment then shows a generic error.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analytics = Analytics.getInstance(getActivity());

    if (getArguments() != null && getArguments().containsKey("business_hour")) {
      mBusinessHours = getArguments().getParcelableArrayList("business_hour");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_review_order, container, false);
  }

  /**
   * The presenter's onResume runs after the fragment's own, on every resume.
   */
  @Override
  public void onResume() {
    super.onResume();
    ((ReviewOrderPresenterInterface) presenter).onResume();
  }

  @Override
  public void onDestroy() {
    // The receiver is removed before super.onDestroy so it no longer gets broadcasts once the
    // fragment is torn down.
    if (broadcastReceiver != null) {
      LocalBroadcastManager
          .getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }
    super.onDestroy();
  }

  @Override
  protected BasePresenter createPresenter() {
    return new ReviewOrderPresenter();
  }

  @Override
  protected void initViews() {

    mToolBar.setBackgroundColor(ColorUtil.parseColor(mColor));
    mToolBar.setTitle(getResources().getString(R.string.your_order));
    mToolBar.setBackgroundColor(ColorUtil.parseColor(mColor));
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mToolBar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

    mChangeUserNameButton.setTextColor(ColorUtil.parseColor(mColor));
    mChangeAddressButton.setTextColor(ColorUtil.parseColor(mColor));
    mChangeOrderButton.setTextColor(ColorUtil.parseColor(mColor));
    mChangeScheduleButton.setTextColor(ColorUtil.parseColor(mColor));
    mHiddenScheduleOrder.setTextColor(ColorUtil.parseColor(mColor));

    updateUserNameSection();
    // The voucher row is shown only for a non-empty prize; otherwise it keeps its layout
    // visibility.
    if (mVoucherPrize != null && !mVoucherPrize.isEmpty()) {
      mVoucherDiscountContainer.setVisibility(View.VISIBLE);
      mVoucherDiscountView.setText(mVoucherPrize);
    }
    if (mLoyaltyDescription != null && !mLoyaltyDescription.isEmpty()) {
      mLoyaltyDescriptionView.setVisibility(View.VISIBLE);
      mLoyaltyDescriptionView.setText(mLoyaltyDescription);
    }

    // The schedule card is shown only when a description was cached earlier.
    if (mScheduledDescription != null && !mScheduledDescription.isEmpty()) {
      setScheduledDescription(mScheduledDescription);
    }

    // A logged-out row keeps the login prompt set by updateUserNameSection.
    if (mIsLogged) {
      mUserNameView.setText(mUserName);
    }

    mAddressView.setText(mAddress);

    mDeliveryFeeView.setText(mDeliveryFee);

    // Recomputed from the cached takeout and wait fields, which may have arrived before the views
    // did.
    updateTimeEstimate();

    mOrderNotesView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit sends the whole current notes text to the presenter; typing "abc" queues three
        // SaveOrderNotes commands, with "a", "ab" and "abc".
        ReviewOrderPresenter reviewOrderPresenter = (ReviewOrderPresenter) presenter;
        reviewOrderPresenter.whenStoreReady(ReviewOrderPresenter.SaveOrderNotes
            .create(reviewOrderPresenter, mOrderNotesView.getText().toString()));
      }
    });

    mOrderNotesView.setOnFocusChangeListener((v, hasFocus) -> {
      // Hides the soft keyboard once the notes field loses focus; the null check skips this when
      // the bound view is gone.
      if (!hasFocus && mOrderNotesView != null) {
        InputMethodManager imm =
            (InputMethodManager) getActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    });

    // Marks the content as seen once the visible bottom reaches 90% of the content height.
    // Example: content 2000 px, viewport 800 px, scrollY 1000 gives 1800 >= 1800, so the flag is
    // set.
    mScrollView.setScrollListener(scrollY -> {
      int elementHeight = mScrollContainer.getMeasuredHeight();
      int scrollHeight = mScrollView.getMeasuredHeight();
      if (scrollHeight + scrollY >= elementHeight * 0.9) {
        mScrolledToBottom = true;
      }
    });

    // Drawn from the cached state, so a restored state 2 shows the green "next" button at once.
    updateFinishButton();
  }

  /**
   * Logged in: the row is inert and the change button shows. Logged out: tapping the row opens
   * login, the row shows the login prompt, and the change button is hidden.
   */
  private void updateUserNameSection() {
    if (mIsLogged) {
      mUserNameContainerView.setClickable(false);
      mUserNameContainerView.setVisibility(View.VISIBLE);
      mChangeUserNameButton.setVisibility(View.VISIBLE);
    } else {
      mUserNameContainerView.setClickable(true);
      mUserNameContainerView.setOnClickListener(v -> startActivity(IntentsFactory.createLoginIntent(getActivity())));
      mUserNameView.setText(R.string.login_to_order);
      mChangeUserNameButton.setVisibility(View.GONE);
    }
  }

  /**
   * With takeout and either the takeout time or the max wait present, one value is shown;
   * Utils.coalesce gets takeout time, then max wait, then 0, in that order. Otherwise a range
   * needs both min and max wait. Example: not takeout, min 20, max null gives empty text.
   */
  private void updateTimeEstimate() {
    if (mTimeEstimateView != null) {
      String time = "";
      if (mIsTakeout && (mTakeoutTime != null || mMaxWait != null)) {
        time = getString(R.string.time_estimate_single, Utils.coalesce(
            new Integer[]{mTakeoutTime, mMaxWait, 0}));
      } else if (mMinWait != null && mMaxWait != null) {
        time = getString(R.string.time_estimate, mMinWait, mMaxWait);
      }
      mTimeEstimateView.setText(time);
    }
  }

  /**
   * State 1 stays clickable so the tap reaches onClickPayment, which explains the minimum; values
   * other than 0, 1 and 2 leave the button unchanged.
   */
  private void updateFinishButton() {
    switch (mFinishButtonState) {
      case 0:
        mFinishButton.setClickable(false);
        mFinishButton.setText(getString(R.string.loading));
        mFinishButton.setSupportBackgroundTintList(
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.gray)));
        break;
      case 1:
        mFinishButton.setClickable(true);
        mFinishButton.setText(
            getString(R.string.minimum_order_of, TextHelper.formatCurrency(getActivity(), mMinimumOrder)));
        mFinishButton.setSupportBackgroundTintList(
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.gray)));
        break;

      case 2:
        mFinishButton.setClickable(true);
        mFinishButton.setText(getString(R.string.next));
        mFinishButton.setSupportBackgroundTintList(
            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.green)));
        break;
    }
  }

  /**
   * The finish button is hidden and disabled while the loader shows, so it cannot be tapped
   * mid-load.
   */
  @Override
  public void showLoading() {
    mCartLoading.setVisibility(View.VISIBLE);
    mFinishButton.setVisibility(View.INVISIBLE);
    mFinishButton.setClickable(false);
  }

  @Override
  public void hideLoading() {
    mCartLoading.setVisibility(View.GONE);
    mFinishButton.setVisibility(View.VISIBLE);
    mFinishButton.setClickable(true);
    // Fades the button in from alpha 0, once per process because of the static flag.
    if (!finishAnimationShown) {
      finishAnimationShown = true;
      mFinishButton.setAlpha(0);
      mFinishButton.animate().alpha(1).start();
    }
  }

  @Override
  public void showError(String error) {
    // Empty messages are dropped instead of showing a blank snackbar.
    if (!error.isEmpty()) {
      Snackbar.make(mCoordinator, error, Snackbar.LENGTH_LONG).show();
    }
  }

  @Override
  protected View getSnackbarView() {
    return mCoordinator;
  }

  /**
   * Keeps the raw amount for analytics and the formatted text for display. The format uses the
   * default locale's style with the currency code from R.string.currency. mTotalView is not
   * null-checked, so views must be bound first.
   */
  public void setTotalPrice(Double total) {
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
    nf.setCurrency(Currency.getInstance(getActivity().getString(R.string.currency)));
    this.mTotalPrice = total;
    this.mTotal = nf.format(total);

    mTotalView.setText(mTotal);
  }

  /**
   * Shows the order summary, given as HTML.
   */
  public void formatHtml(String html) {
    // Uses Observable.just with no scheduler, so the mapping and setText run at once on the
    // calling thread.
    Observable.just(html).map(ParseHtml.create(html))
        .subscribe(text -> mOrderInfoView.setText((CharSequence) text));
  }

  @OnClick(R.id.change_schedule_button)
  public void onClickChangeSchedule() {

    // If the store is open now, asks whether to order now, which clears the scheduled time through
    // the presenter, or to schedule; a closed store goes straight to the scheduler.
    if (((ReviewOrderPresenter) presenter).isOpenNow()) {
      new AlertDialog.Builder(getActivity())
          .setMessage(getString(R.string.schedule_order_question))
          .setPositiveButton(R.string.order_now, (dialog, which) -> {
            dialog.dismiss();
            ReviewOrderPresenter reviewOrderPresenter = (ReviewOrderPresenter) presenter;
            reviewOrderPresenter.whenStoreReady(ReviewOrderPresenter.ClearScheduledTime.create(reviewOrderPresenter));
          })
          .setNegativeButton(R.string.schedule_order, (dialog, which) -> {
            dialog.dismiss();
            showScheduleOrder();
          })
          .setCancelable(true)
          .show();
    } else {
      showScheduleOrder();
    }
  }

  /**
   * Hands this fragment, as an OrderSchedulerFragmentInterface, to ScheduleOrderUtil.
   */
  void showScheduleOrder() {
    new ScheduleOrderUtil(this).showScheduleOrder();
  }

  @OnClick(R.id.payment_card)
  public void onClickPayment() {

    // Below the minimum order, only the explanation dialog appears and checkout stops.
    if (mFinishButtonState == 1) {
      new AlertDialog.Builder(getActivity())
          .setMessage(getString(R.string.minimum_order_description, TextHelper.formatCurrency(getActivity(), mMinimumOrder)))
          .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
          .setCancelable(true)
          .show();
    } else if (mBusinessHours != null && !mBusinessHours.isEmpty()) {

      // Branch order: closed, accepting scheduled orders and no loyalty points leads to an offer
      // to schedule. Closed, not accepting them and no loyalty points leads to "come back later".
      // Anything else, meaning open or holding loyalty points, goes on to checkout.
      if (!((ReviewOrderPresenter) presenter).isOpenNow()
          && ((ReviewOrderPresenter) presenter).store.acceptsScheduledOrders()
          && !((ReviewOrderPresenter) presenter).hasLoyaltyPoints()) {
        String businessHoursText = BusinessHour.nextOpeningDescription(mBusinessHours);
        final String message;

        // An empty next-opening text picks the message variant that shows no opening time.
        if (businessHoursText.isEmpty()) {
          message = getString(R.string.store_closed_with_scheduled_order);
        } else {
          message = getString(R.string.store_will_open_at_with_scheduled_order, businessHoursText);
        }

        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.store_unavailable_now)
            .setMessage(message)
            .setPositiveButton(R.string.come_back_later, (dialog, which) -> dialog.dismiss())
            .setNegativeButton(R.string.schedule_order, (dialog, which) -> {
              dialog.dismiss();
              showScheduleOrder();
            })
            .create().show();

      } else if (!((ReviewOrderPresenter) presenter).isOpenNow()
          && !((ReviewOrderPresenter) presenter).store.acceptsScheduledOrders()
          && !((ReviewOrderPresenter) presenter).hasLoyaltyPoints()) {
        String businessHoursText = BusinessHour.nextOpeningDescription(mBusinessHours);

        final String message;

        if (businessHoursText.isEmpty()) {
          message = getString(R.string.store_closed);
        } else {
          message = getString(R.string.store_will_open_at, businessHoursText);
        }
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.store_unavailable_now)
            .setMessage(message)
            .setPositiveButton(R.string.come_back_later, (dialog, which) -> dialog.dismiss())
            .create().show();
      } else {

        // Pixels still below the viewport. Example: content 2000, viewport 800, scrollY 900 gives
        // 300, so the first tap scrolls by 300 and sets the flag, and the next tap proceeds.
        int offsetToBottom = mScrollContainer.getMeasuredHeight() - mScrollView.getMeasuredHeight()
            - mScrollView.getScrollY();

        if (mScrolledToBottom || offsetToBottom <= 10) {
          mScrolledToBottom = true;

          // Logs a begin_checkout event with the total price and the currency code from resources.
          Bundle bundle = new Bundle();
          bundle.putDouble("value", mTotalPrice);
          bundle.putString("currency", analytics.context.getString(R.string.currency));
          analytics.eventLogger.logEvent("begin_checkout", bundle);

          // Offline payment missing forces online. Both offered with no choice yet opens a dialog
          // and returns, and the chosen button proceeds. Any other case proceeds with the current
          // preference; offline only with preference 0 opens the regular payment screen.
          if (!mShowOfflinePaymentOption) { // only online payment is offered
            mPaymentPreference = 1;
          } else if (mShowOnlinePaymentOption && mPaymentPreference == 0) {
            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.payment_method)
                .setMessage(R.string.how_would_you_like_to_pay)
                .setPositiveButton(R.string.pay_online, (dialog, which) -> {
                  mPaymentPreference = 1;
                  proceedWithOrder();
                })
                .setNegativeButton(R.string.pay_on_delivery, (dialog, which) -> {
                  mPaymentPreference = 2;
                  proceedWithOrder();
                })
                .setCancelable(true)
                .show();
            return;
          }
          proceedWithOrder();

        } else {
          mScrolledToBottom = true;
          mScrollView.smoothScrollBy(0, offsetToBottom);
        }
      }
    } else {
      // A missing or empty hours list blocks checkout with a logged throwable and a generic error
      // snackbar.
      Timber.e(new Throwable(), "null or empty business hours");
      showError(getString(R.string.generic_error));
    }
  }

  /**
   * A logged-out user is sent to login first. The callback acts on result.fragment, the instance
   * delivered with the result, not the captured this. A failed or cancelled login resets the
   * payment choice to 0.
   */
  void proceedWithOrder() {
    if (mIsLogged) {
      startPaymentActivity();
    } else {
      startForResult(IntentsFactory.createLoginIntent(getActivity()))
          .doOnNext(result -> {
            ReviewOrderFragment fragment = (ReviewOrderFragment) result.fragment;
            if (result.resultCode == Activity.RESULT_OK) {
              fragment.startPaymentActivity();
            } else {
              fragment.mPaymentPreference = 0;
            }
          }).subscribe();
    }
  }

  void startPaymentActivity() {
    // Preference 1 opens online payment; 0 and 2 both open the regular payment screen. The reset
    // after launching means every checkout starts from 0.
    if (mPaymentPreference == 1) { // online payment
      startActivity(IntentsFactory.createOnlinePaymentIntent(getActivity()));
    } else {
      startActivity(IntentsFactory.createPaymentIntent(getActivity()));
    }
    mPaymentPreference = 0;
  }

  @OnClick(R.id.change_user_name_button)
  public void onClickChangeUserName() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.dialog_change_name, null, false);
    final EditText userNameEditText = (EditText) view.findViewById(R.id.name);
    userNameEditText.setText(mUserName);
    // The positive button sends the edited name as-is to presenter.updateUserName; the focus
    // listener below forces the soft keyboard open for the field.
    final Dialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(getResources().getString(R.string.change_name))
        .setView(view)
        .setPositiveButton(getResources().getString(R.string.change), (ignorable, which) -> ((ReviewOrderPresenter)
            ReviewOrderFragment.this.presenter).updateUserName(
            userNameEditText.getText().toString()))
        .setNegativeButton(getResources().getString(R.string.cancel), (ignorable, which) -> {
        })
        .show();
    dialog.show();
    userNameEditText.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    });
  }

  @OnClick(R.id.change_address_button)
  public void onClickChangeAddress() {
    // When takeout is offered, asks for the method. Takeout saves an Address with type 1 and
    // nothing else set; conventional opens the address picker. Without takeout the picker opens
    // directly.
    if (mHasTakeOut) {
      new AlertDialog.Builder(getActivity())
          .setTitle(R.string.delivery_method)
          .setMessage(R.string.delivery_method_description)
          .setPositiveButton(R.string.delivery_method_conventional, (dialog, which) -> {
            dialog.dismiss();
            openAddressPicker();
          })
          .setNegativeButton(R.string.delivery_method_takeout, (dialog, which) -> {
            dialog.dismiss();
            Address takeoutAddress = Address.builder().setType(1).build();
            ((ReviewOrderPresenter) ReviewOrderFragment.this.presenter).saveAddress(takeoutAddress);
          }).setCancelable(true)
          .show();
    } else {
      openAddressPicker();
    }
  }

  void openAddressPicker() {
    // The picked address is read from the "resultAddress" extra; a result with no data saves
    // nothing.
    startForResult(IntentsFactory.createAddressIntent(getActivity()))
        .doOnNext(result -> {
          ReviewOrderFragment fragment = (ReviewOrderFragment) result.fragment;
          if (result.data != null) {
            Address address = result.data.getParcelableExtra("resultAddress");
            ((ReviewOrderPresenter) fragment.presenter).saveAddress(address);
          }
        }).subscribe();
  }

  @OnClick(R.id.change_order_info_button)
  public void onClickChangeOrder() {
    // The cart editor opens as a dialog in this fragment's child fragment manager, under this
    // fragment's tag.
    EditCartFragment fragment =
        (EditCartFragment) EditCartFragment.instantiate(getActivity(),
            EditCartFragment.class.getName());
    fragment.show(getChildFragmentManager(), getTag());
  }

  @OnClick(R.id.voucher_button)
  public void onClickVoucher() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.dialog_voucher, null, false);
    final EditText voucherEditText = (EditText) view.findViewById(R.id.voucher);
    final Dialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(getResources().getString(R.string.discount_voucher))
        .setView(view)
        .setPositiveButton(getResources().getString(R.string.use_voucher_code), (ignorable, which) -> {
          // An empty code shows an error snackbar instead of reaching the presenter.
          if (voucherEditText.getText().toString().isEmpty()) {
            ReviewOrderFragment.this
                .showError(getResources().getString(R.string.invalid_voucher_code));
          } else {
            ((ReviewOrderPresenterInterface) ReviewOrderFragment.this.presenter)
                .applyVoucher(voucherEditText.getText().toString());
          }
        })
        .setNegativeButton(getResources().getString(R.string.cancel), (ignorable, which) -> {
        })
        .show();
    voucherEditText.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    });
  }

  @OnClick(R.id.loyalty_button)
  public void onClickLoyalty() {
    ((ReviewOrderPresenterInterface) presenter).applyLoyalty();
  }

  @OnClick(R.id.hidden_schedule_order_container)
  public void onClickHiddenScheduleOrder() {
    showScheduleOrder();
  }

  /**
   * The message goes through showError, so an empty message shows nothing, but the prize row is
   * still updated.
   */
  public void showVoucherMessage(String message, String prize) {
    showError(message);
    setVoucherPrize(prize);
  }

  public void setVoucherPrize(String prize) {
    mVoucherPrize = prize;
    mVoucherDiscountContainer.setVisibility(View.VISIBLE);
    mVoucherDiscountView.setText(mVoucherPrize);
  }

  public void hideVoucherButton() {
    mVoucherButton.setVisibility(View.GONE);
    mVoucherDivider.setVisibility(View.GONE);
  }

  public void hideVoucherDiscount() {
    mVoucherDiscountContainer.setVisibility(View.GONE);
  }

  public void setLoyaltyAppliedDescription(String description) {
    mLoyaltyAppliedDescription = description;
    // Animates the swap from loyalty button to applied container on KitKat and later; older
    // versions switch without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      TransitionManager.beginDelayedTransition(mScrollView);
    }
    mLoyaltyAppliedContainer.setVisibility(View.VISIBLE);
    mLoyaltyButton.setVisibility(View.GONE);
    mLoyaltyPrizeView.setText(mLoyaltyAppliedDescription);
  }

  /**
   * Stores the color and recolors the status bar, then each view only if it is bound, so this may
   * be called before initViews, which reapplies mColor.
   */
  public void setColor(String color) {
    this.mColor = color;

    StatusBarColor.setColor(getActivity(), ColorUtil.parseColor(mColor), true);

    if (mToolBar != null) {
      mToolBar.setBackgroundColor(Color.parseColor(color));
    }

    int textColor = ColorUtil.readableColor(ColorUtil.parseColor(mColor),
        ContextCompat.getColor(getContext(), R.color.white));
    if (mChangeUserNameButton != null) {
      mChangeUserNameButton.setTextColor(textColor);
    }
    if (mChangeAddressButton != null) {
      mChangeAddressButton.setTextColor(textColor);
    }
    if (mChangeScheduleButton != null) {
      mChangeScheduleButton.setTextColor(textColor);
    }
    if (mChangeOrderButton != null) {
      mChangeOrderButton.setTextColor(textColor);
    }
    if (mVoucherButton != null) {
      mVoucherButton.setTextColor(textColor);
    }
    if (mLoyaltyDescriptionView != null) {
      mLoyaltyDescriptionView.setTextColor(textColor);
    }
    if (mHiddenScheduleOrder != null) {
      mHiddenScheduleOrder.setTextColor(textColor);
    }
  }

  public void setUserName(String userName) {
    mUserName = userName;
    // Receiving a name marks the user as logged in and rebuilds the name row before setting its
    // text.
    mIsLogged = true;
    updateUserNameSection();
    if (mUserNameView != null) {
      mUserNameView.setText(mUserName);
    }
  }

  /**
   * Keeps mUserName; only the row is switched back to the login prompt.
   */
  public void setLoggedOut() {
    mIsLogged = false;
    updateUserNameSection();
  }

  /**
   * The takeout flag changes which estimate updateTimeEstimate shows.
   */
  public void setAddress(String address, boolean isTakeout) {
    mAddress = address;
    mIsTakeout = isTakeout;
    if (mAddressView != null) {
      mAddressView.setText(mAddress);
    }
    updateTimeEstimate();
  }

  public void setDeliveryFee(Double deliveryFee) {
    // A null fee is shown as a formatted 0.0.
    mDeliveryFee = TextHelper
        .formatCurrency(getActivity(), deliveryFee != null ? deliveryFee : 0.0);
    if (mDeliveryFeeView != null) {
      mDeliveryFeeView.setText(mDeliveryFee);
    }
  }

  /**
   * Not null-checked, so the views must already be bound.
   */
  public void setLoyaltyDescription(String loyaltyDescription) {

    mLoyaltyDescription = loyaltyDescription;
    mLoyaltyDescriptionView.setText(loyaltyDescription);
    mLoyaltyButton.setVisibility(View.VISIBLE);
  }

  public void hideLoyalty() {
    mLoyaltyButton.setVisibility(View.GONE);
  }

  public void enableOnlinePayment() {
    // These payment flags are read only by onClickPayment when choosing between the forced online,
    // dialog and direct paths.
    mShowOnlinePaymentOption = true;
  }

  public void enableOfflinePayment() {
    mShowOfflinePaymentOption = true;
  }

  public void disableOfflinePayment() {
    mShowOfflinePaymentOption = false;
  }

  public void updateMinimumOrder(Double minimumOrder, Double subtotal) {
    mMinimumOrder = minimumOrder;

    // Needs a subtotal of at least 0.01 that also reaches the minimum. Examples: subtotal 30,
    // minimum 25 gives 2; subtotal 20, minimum 25 gives 1; subtotal 0, minimum 0 gives 1.
    if (subtotal >= 0.01 && subtotal >= minimumOrder) {
      mFinishButtonState = 2;
    } else {
      mFinishButtonState = 1;
    }
    updateFinishButton();
  }

  /**
   * mHasTakeOut means takeout is offered, which gates the method dialog; mIsTakeout, set in
   * setAddress, means the current address is takeout.
   */
  public void setTakeOut(boolean takeOut, Integer takeoutTime) {
    mHasTakeOut = takeOut;
    mTakeoutTime = takeoutTime;
    updateTimeEstimate();
  }

  public void setScheduledDescription(String scheduledDescription) {
    // Cached even with no bound views, so initViews can show it later.
    mScheduledDescription = scheduledDescription;
    if (mScheduleCard != null && mScheduleView != null) {
      mScheduleCard.setVisibility(View.VISIBLE);
      mScheduleView.setText(mScheduledDescription);
    }
  }

  public void hideScheduleCard() {
    if (mScheduleCard != null) {
      mScheduleCard.setVisibility(View.GONE);
    }
  }

  @Override
  public void onScheduleSelected(Calendar calendar) {
    // The chosen time reaches the presenter as a SetScheduledTime command through whenStoreReady.
    ReviewOrderPresenter reviewOrderPresenter = (ReviewOrderPresenter) presenter;
    reviewOrderPresenter.whenStoreReady(ReviewOrderPresenter.SetScheduledTime
        .create(reviewOrderPresenter, calendar));
  }

  /**
   * The container's click handler opens the scheduler.
   */
  public void showHiddenScheduleOrder() {
    mHiddenScheduleOrderContainer.setVisibility(View.VISIBLE);
  }

  public void hideHiddenScheduleOrder() {
    mHiddenScheduleOrderContainer.setVisibility(View.GONE);
  }

  /**
   * Both values are cached even when null; updateTimeEstimate then shows a range only when both
   * are present.
   */
  public void setWaitTime(Integer minWait, Integer maxWait) {
    mMinWait = minWait;
    mMaxWait = maxWait;
    updateTimeEstimate();
  }
}
