/*
 * Runs the checkout payment screen. It shows the formatted order total and lets the user pay
 * either with a card picked from a spinner or with one typed into a form that a view stub inflates
 * on demand, then hands the chosen card to an OnlinePaymentPresenter through submitPayment. The
 * mUsingNewCard flag decides which input the finish button reads and which views the loading
 * toggles hide. It is saved with the total and the voucher code, so initViews can reopen the form
 * after recreation. showCheckoutDone shows a dialog whose action returns to the store screen.
 */
package com.ellenia.direto.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Card;
import com.ellenia.direto.presenters.OnlinePaymentPresenter;
import com.ellenia.direto.presenters.PurchaseHistorySubscriber;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.CheckoutDoneDialogBuilder;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Pattern;

public class OnlinePaymentFragment extends BaseFragment {
    @BindView(R.id.cards_spinner)
    public Spinner mCardsSpinner;
    @BindView(R.id.new_card_form_viewstub)
    ViewStub mNewCardFormViewstub;
    @BindView(R.id.finish_button)
    Button finishButton;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.total)
    TextView mTotalTextView;
    @BindView(R.id.use_another_card)
    Button mUseAnotherCardButton;
    /**
     * Raw amount passed to analytics; set together with the formatted mTotal in setTotalPrice.
     */
    @State
    protected double mTotalPrice;
    @State
    protected String mTotal;
    @State
    protected String mVoucherCode = "";
    /**
     * Set to true by showNewCardForm and otherwise changed only through state restore; nothing
     * here sets it back to false, so once the form is shown the finish button keeps reading the
     * form.
     */
    @State
    protected boolean mUsingNewCard = false;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.cards_spinner_container)
    View mCardsSpinnerContainer;
    /**
     * Kept apart from newCardForm because a ViewStub can be inflated only once; when only the form
     * object is missing, showNewCardForm reuses this view instead of inflating the stub again.
     */
    private View newCardFormView;
    private NewCardForm newCardForm;
    private Analytics analytics;

    /**
     * Formats with the default locale's currency style but takes the currency code from a string
     * resource, so the symbol and the separators come from different sources. For example, a US
     * English locale with code USD turns 12.5 into $12.50. Needs an attached activity and bound
     * views, and an unknown code makes Currency.getInstance throw IllegalArgumentException.
     */
    public final void setTotalPrice(double totalPrice) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        numberFormat.setCurrency(Currency.getInstance(getActivity().getString(R.string.currency)));

        mTotalPrice = totalPrice;
        mTotal = numberFormat.format(totalPrice);

        mTotalTextView.setText(mTotal);
    }

    /**
     * Logs the checkout, fixes the screen to portrait and shows the completion dialog; nothing
     * further happens until the dialog's listener runs.
     */
    public final void showCheckoutDone(CheckoutDoneDialogBuilder.ViewInfo viewInfo) {
        analytics.logCheckoutDone(mTotalPrice, mVoucherCode);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        CheckoutDoneDialogBuilder builder = new CheckoutDoneDialogBuilder(getActivity(), viewInfo);
        // On the dialog action: dismiss the dialog, subscribe the purchase history subscriber to
        // the presenter's storeObservable, then open the store screen for the saved store id.
        builder.listener = dialog -> {
            dialog.dismiss();

            // Relies on presenter being the OnlinePaymentPresenter that createPresenter builds.
            OnlinePaymentPresenter paymentPresenter = (OnlinePaymentPresenter) presenter;
            paymentPresenter.storeObservable.subscribe(new PurchaseHistorySubscriber(paymentPresenter));

            // open the store again
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // getInstance is called only for its effect before the static getLong. A missing store id
            // falls back to 0L.
            AppPreferences.getInstance();
            startActivity(IntentsFactory.createStoreIntent(activity, AppPreferences.getLong("store_id", 0L)));
        };
        builder.build().dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched here so that showCheckoutDone, which logs through it, works any time after
        // onCreate.
        analytics = Analytics.getInstance(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_payment, container, false);
    }

    /**
     * The form's views go with the fragment's view, so a new view inflates and binds its own form.
     */
    @Override
    public final void onDestroyView() {
        newCardFormView = null;
        newCardForm = null;
        super.onDestroyView();
    }

    public final void setVoucherCode(String voucherCode) {
        this.mVoucherCode = voucherCode;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new OnlinePaymentPresenter();
    }

    @Override
    protected final void initViews() {
        // Installing the toolbar as the action bar needs an AppCompatActivity host; its navigation
        // icon is routed to the activity's back handling.
        mToolbar.setTitle(getResources().getString(R.string.online_payment));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        finishButton.setText(getString(R.string.finish_order));

        // When mUsingNewCard is already true here, as after restoring saved state, the form is
        // rebuilt inside the fresh view.
        if (mUsingNewCard) showNewCardForm();
    }

    @Override
    public final void showLoading() {
        // Blocks the finish button and hides the active input while a request runs. In the
        // new-card case it relies on showNewCardForm having built newCardForm, which initViews
        // does whenever the flag is set.
        finishButton.setClickable(false);
        mLoading.setVisibility(View.VISIBLE);
        if (mUsingNewCard) newCardForm.root.setVisibility(View.GONE);
        else {
            mCardsSpinnerContainer.setVisibility(View.GONE);
            mUseAnotherCardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideLoading() {
        finishButton.setClickable(true);
        mLoading.setVisibility(View.GONE);
        if (mUsingNewCard) newCardForm.root.setVisibility(View.VISIBLE);
        else {
            mCardsSpinnerContainer.setVisibility(View.VISIBLE);
            mUseAnotherCardButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showError(String message) {
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Can be called more than once: only the first call in a view's life inflates the stub, binds
     * the form and fades it in from alpha 0 to 1. Later calls only hide the spinner and the
     * use-another-card button again.
     */
    public final void showNewCardForm() {
        mUsingNewCard = true;

        if (newCardForm == null) {
            if (newCardFormView == null) {
                newCardFormView = mNewCardFormViewstub.inflate();
            }
            newCardForm = new NewCardForm(newCardFormView);
            newCardFormView.setAlpha(0.0f);
            newCardFormView.animate().alpha(1.0f);
        }

        mCardsSpinner.setVisibility(View.GONE);
        mUseAnotherCardButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.use_another_card)
    public void onUseAnotherCardButtonClicked() {
        showNewCardForm();
    }

    @OnClick(R.id.finish_button)
    protected void onFinishButtonClicked() {
        if (!mUsingNewCard) {
            // With an empty spinner getSelectedItem returns null, and that null is passed on as
            // is; the save flag is false here, while the new-card path takes it from the checkbox.
            Card selected = (Card) mCardsSpinner.getSelectedItem();
            ((OnlinePaymentPresenter) presenter).submitPayment(selected, false);

        } else {
            String expire = newCardForm.cardExpire.getText().toString();
            String holderName = newCardForm.cardOwnerName.getText().toString();
            String cvv = newCardForm.cardCvv.getText().toString();
            String number = newCardForm.cardNumber.getText().toString();

            // Checks run in the order name, number, CVV, expiry and stop at the first failure,
            // clearing the error of each field that passed. For example, a blank name plus a bad
            // number marks only the name, and the number error shows on the next tap once the name
            // is filled in. Nothing is submitted unless all four checks pass.
            if (!ValidationUtil.hasText(holderName)) {
                newCardForm.cardOwnerNameContainer.setError(getString(R.string.invalid_holder_name));

            } else {
                newCardForm.cardOwnerNameContainer.setError("");

                if (!ValidationUtil.isValidCardNumber(number)) {
                    newCardForm.cardNumberContainer.setError(getString(R.string.invalid_card_number));

                } else {
                    newCardForm.cardNumberContainer.setError("");

                    if (!ValidationUtil.isDigitsOnly(cvv)) {
                        newCardForm.cardCvvContainer.setError(getString(R.string.invalid_cvv));

                    } else {
                        newCardForm.cardCvvContainer.setError("");
                        if (!ValidationUtil.isValidMonthYear(expire)) {
                            newCardForm.cardExpireContainer.setError(getString(R.string.invalid_card_expire));

                        } else {
                            newCardForm.cardExpireContainer.setError("");
                            // Relies on isValidMonthYear having accepted a value with one slash
                            // and numeric parts. The year is kept as typed, so "07/25" gives month
                            // 7 and year 25.
                            String[] monthYear = expire.split(Pattern.quote("/"));
                            Integer months = Integer.valueOf(monthYear[0]);
                            Integer years = Integer.valueOf(monthYear[1]);
                            Card card = Card.builder()
                                    .setCardExpiryMonth(months)
                                    .setCardExpiryYear(years)
                                    .setCardHolderName(holderName)
                                    .setCardLastFour(cvv)
                                    .setCardNickname(number)
                                    .build();

                            ((OnlinePaymentPresenter) presenter).submitPayment(card, newCardForm.saveCardCheckbox.isChecked());
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the same coordinator layout that showError uses as the snackbar parent.
     */
    @Override
    protected final View getSnackbarView() {
        return mCoordinatorLayout;
    }

    /**
     * Holds the views of the inflated new-card form; it exists only from showNewCardForm until
     * onDestroyView.
     */
    protected static class NewCardForm {
        public View root;
        @BindView(R.id.card_owner_name)
        public TextView cardOwnerName;
        @BindView(R.id.card_owner_name_container)
        public TextInputLayout cardOwnerNameContainer;
        @BindView(R.id.card_number)
        public TextView cardNumber;
        @BindView(R.id.card_number_container)
        public TextInputLayout cardNumberContainer;
        @BindView(R.id.card_cvv)
        public TextView cardCvv;
        @BindView(R.id.card_cvv_container)
        public TextInputLayout cardCvvContainer;
        @BindView(R.id.card_expire)
        public TextView cardExpire;
        @BindView(R.id.card_expire_container)
        public TextInputLayout cardExpireContainer;
        @BindView(R.id.save_card_checkbox)
        public CheckBox saveCardCheckbox;

        public NewCardForm(View newCardFormRoot) {
            this.root = newCardFormRoot;
            // Butter Knife uses NewCardForm_ViewBinding to fill the fields from root, and a
            // missing view makes this throw.
            ButterKnife.bind(this, root);
        }
    }
}
