/*
 * Checkout screen: lists payment methods in a RecyclerView, shows the formatted order total, takes
 * an optional change amount and finishes the order through PaymentMethodsPresenter.
 * PaymentMethodsFragment_ViewBinding fills the view fields, and PaymentMethodsFragment$$Icepick
 * keeps the @State fields across recreation. Tapping finish asks the presenter to validate the
 * order. Public methods such as showTotal, enableCheckout and showCheckoutDone then update the
 * screen, and the checkout-done dialog leads on to the store screen. Two dialogs are tracked
 * separately, so each can be closed when the view is destroyed.
 */
package com.ellenia.direto.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.adapters.PaymentMethodAdapter;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.presenters.PaymentMethodsPresenter;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.CheckoutDoneDialogBuilder;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.widgets.MoneyInput;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class PaymentMethodsFragment  extends BaseFragment {

  /**
   * Kept so initViews can recolor the toolbar after recreation, or when setToolbarColor ran before
   * the toolbar was bound.
   */
  @State protected String mToolbarColor;
  @BindView(R.id.offlinePaymentCoordinatorLayout) View mCoordinator;
  @BindView(R.id.toolbar) Toolbar mToolBar;
  @BindView(R.id.recyclerView) public RecyclerView mRecyclerView;
  @BindView(R.id.finish_button) public Button mFinishButton;
  @BindView(R.id.total) TextView mTotalView;
  @BindView(R.id.change_container) public View mChangeContainer;
  @BindView(R.id.change_wrapper) TextInputLayout mChangeWrapper;
  @BindView(R.id.change) public MoneyInput mChangeView;
  @BindView(R.id.no_change_checkbox) public CheckBox mNoChangeCheckBox;

  /**
   * Formatted total exactly as shown in mTotalView; only showTotal sets it.
   */
  @State protected String mTotal;
  /**
   * Raw total given to showTotal; showCheckoutDone passes it to analytics, and it is null if
   * showTotal never ran.
   */
  @State protected Double mTotalPrice;
  /**
   * Starts as an empty string, not null, so showCheckoutDone passes a non-null code even when
   * setVoucherCode was never called.
   */
  @State protected String mVoucherCode = "";

  protected @State boolean mNoChange;

  /**
   * Public so code outside the fragment can reach the list; each initViews builds a new one.
   */
  public PaymentMethodAdapter adapter;
  private Analytics analytics;
  /**
   * Closed and cleared by dismissDialog, which both enableCheckout and onDestroyView call.
   */
  public Dialog dialog;
  /** The checkout-done dialog, kept apart from dialog, which enableCheckout closes on completion. */
  private Dialog checkoutDoneDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payment_methods, container, false);
  }

  @Override
  protected BasePresenter createPresenter() {
    return new PaymentMethodsPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fetched here so it is ready by the time showCheckoutDone logs through it.
    analytics = Analytics.getInstance(getActivity());
  }

  @Override
  protected void initViews() {
    mToolBar.setTitle(getResources().getString(R.string.payment_methods_title));
    // Applies the stored color, which covers a color set before the view existed or one restored
    // from saved state.
    mToolBar.setBackgroundColor(ColorUtil.parseColor(mToolbarColor));

    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The toolbar's back arrow behaves like the system back button.
    mToolBar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

    adapter = new PaymentMethodAdapter(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(adapter);

    mFinishButton.setText(getResources().getString(R.string.finish_order));

    // Each toggle goes straight to the presenter; this listener does not update mNoChange.
    mNoChangeCheckBox.setOnCheckedChangeListener((button, checked) -> ((PaymentMethodsPresenter) presenter).setChangeRequested(checked));
  }

  @Override
  public void showLoading() {
    PaymentMethodAdapter adapter = this.adapter;
    // Insert the loading row at the top unless it is already there
    if (adapter.items == null || adapter.items.size() <= 0 || adapter.items.get(0).getType() != 1) {
      // The loading row must end up at index 0 with type 1, because the check above uses that to
      // avoid inserting it twice.
      adapter.items.add(0, new PaymentMethodAdapter.PaymentLoading());
      adapter.notifyItemInserted(0);
    }
  }

  @Override
  public void hideLoading() {
    // The adapter itself finds and removes the loading row.
    adapter.hideLoading();
  }

  @Override
  public void showError(String error) {
    // Shown on the coordinator layout, the same view that getSnackbarView returns.
    Snackbar.make(mCoordinator, error, Snackbar.LENGTH_LONG).show();
  }

  /**
   * The binding calls this through a debounced click listener; the presenter decides whether the
   * order can go ahead.
   */
  @OnClick(R.id.finish_button)
  public void onFinishOrder() {
    ((PaymentMethodsPresenter) presenter).validateOrder();
  }

  @Override
  public void onDestroyView() {
    // Both dialogs are closed before the views are torn down, so neither stays on screen after the
    // fragment's view is gone.
    dismissDialog();
    if (checkoutDoneDialog != null) {
      checkoutDoneDialog.dismiss();
    }
    super.onDestroyView();
  }

  /**
   * Enables the list and the finish button, disables the change container, and closes dialog if
   * one is open.
   */
  public void enableCheckout() {
    mRecyclerView.setEnabled(true);
    mFinishButton.setEnabled(true);
    mChangeContainer.setEnabled(false);
    dismissDialog();
  }

  /**
   * Nulls the field after dismissing, so a later call does nothing; for example, onDestroyView
   * after enableCheckout.
   */
  private void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  /**
   * Stores the color first so initViews can apply it later. The status bar is always recolored,
   * but the toolbar only when it is already bound.
   */
  public void setToolbarColor(String color) {
    this.mToolbarColor = color;
    StatusBarColor.setColor(getActivity(), ColorUtil.parseColor(color), true);
    if (mToolBar != null) {
      mToolBar.setBackgroundColor(ColorUtil.parseColor(color));
    }
  }

  public void showTotal(Double value) {
    // The locale decides symbol placement and separators, and the currency code comes from
    // R.string.currency; for example, USD in a US English locale turns 12.5 into $12.50.
    NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
    format.setCurrency(Currency.getInstance(getActivity().getString(R.string.currency)));

    // The raw and formatted totals are both kept so they survive recreation as @State fields.
    this.mTotalPrice = value;
    this.mTotal = format.format(value);
    this.mTotalView.setText(mTotal);
  }

  public void setVoucherCode(String voucherCode) {
    this.mVoucherCode = voucherCode;
  }

  @Override protected View getSnackbarView() {
    return mCoordinator;
  }

  public void showCheckoutDone(CheckoutDoneDialogBuilder.ViewInfo info) {
    // Uses the values last set by showTotal and setVoucherCode.
    analytics.logCheckout(mTotalPrice, mVoucherCode);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    CheckoutDoneDialogBuilder builder = new CheckoutDoneDialogBuilder(getActivity(), info);
    // The lambda's dialog parameter hides the dialog field, so only the checkout dialog is closed
    // here. It then queues the purchase-history save until the presenter's store is ready, and
    // opens the store screen for the saved store_id, or 0 when none is stored.
    builder.listener = dialog -> {
      dialog.dismiss();
      PaymentMethodsPresenter paymentPresenter = (PaymentMethodsPresenter) presenter;
      paymentPresenter.runWhenStoreReady(PaymentMethodsPresenter.SavePurchaseHistory.create(paymentPresenter));
      AppCompatActivity activity = (AppCompatActivity) getActivity();
      AppPreferences.getInstance();
      startActivity(IntentsFactory.createStoreIntent(activity, AppPreferences.getLong("store_id", 0L)));
    };
    // Kept in its own field so onDestroyView can close it.
    checkoutDoneDialog = builder.build().dialog;
    checkoutDoneDialog.show();
  }

  /**
   * A single stateless listener that only closes the dialog that was clicked; create always
   * returns the same instance.
   */
  public static final class DismissOnClick implements DialogInterface.OnClickListener {
    private static final DismissOnClick instance = new DismissOnClick();

    private DismissOnClick() {}

    public static DialogInterface.OnClickListener create() {
      return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

  /**
   * After each edit, parses the change input into presenter.order.change. It reads through the
   * fragment, so it only works while the fragment's presenter and views are set.
   */
  public static final class ChangeWatcher implements TextWatcher {
    final PaymentMethodsFragment fragment;

    public ChangeWatcher(PaymentMethodsFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      PaymentMethodsPresenter presenter = (PaymentMethodsPresenter) this.fragment.presenter;
      String rawText = this.fragment.mChangeView.getRawText();
      PaymentOrder order = presenter.order;
      // A lone non-digit character counts as no change
      String text = rawText.replaceAll("^[^\\d]$", "");
      // Empty text or a lone non-digit gives 0.0. Otherwise the whole string must parse as a
      // double, so "5" gives 5.0, while "5a" makes parseDouble throw NumberFormatException.
      if (text.isEmpty()) {
        order.change = 0.0;
      } else {
        order.change = Double.parseDouble(text);
      }
    }
  }
}
