/*
 * Runs the checkout step where the user picks a payment method and submits the order. The store
 * and user are loaded from Realm. The payment methods are fetched once from the webservice and fed
 * into the fragment's adapter, and the choices (method, change, no-change) build up in the shared
 * PaymentOrder. Work that needs the store, the user and the addresses to be loaded goes through
 * runWhenStoreReady: updating totals, building the order request and showing the result. The total
 * and discount from updateTotals, the changeRequiredByMethod map filled by showPaymentMethods and
 * the orderId from a successful submit are read later by validateOrder and SavePurchaseHistory.
 */
package com.ellenia.direto.presenters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ellenia.direto.adapters.PaymentMethodAdapter;
import com.ellenia.direto.adapters.PaymentMethodAdapter.ToPaymentItem;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.PaymentMethodsFragment;
import com.ellenia.direto.fragments.PaymentMethodsFragment.ChangeWatcher;
import com.ellenia.direto.fragments.PaymentMethodsFragment.DismissOnClick;
import com.ellenia.direto.model.PaymentMethod;
import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.GenericResponse;
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse;
import com.ellenia.direto.model.wrapper.SubmitOrderResponse;
import com.ellenia.direto.utils.CartUtil;
import com.ellenia.direto.utils.CheckoutDoneDialogBuilder;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.UnexpectedResponse;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.internal.operators.OperatorToObservableList;
import rx.observables.BlockingObservable;

import timber.log.Timber;

public class PaymentMethodsPresenter extends SimplePresenter<PaymentMethodsFragment> {

    StoreModel store;
    UserModel user;

    private Observable<StoreModel> storeObservable;
    Observable<UserModel> userObservable;

    List<PaymentMethod> paymentMethods;
    RealmResults<AddressModel> addresses;
    Subscription submitSubscription;

    /**
     * Maps each payment method id, parsed as a long, to whether that method accepts change.
     * showPaymentMethods fills it and validateOrder reads it. Entries from earlier loads stay
     * unless the same id overwrites them.
     */
    private ArrayMap<Long, Boolean> changeRequiredByMethod = new ArrayMap<>();

    /**
     * Set only after a successful submit. SavePurchaseHistory stores it as the purchase id.
     */
    Long orderId;

    /**
     * Collects the user's choices until submit. onDestroy replaces it with a fresh instance.
     */
    public PaymentOrder order = new PaymentOrder();

    /**
     * Written by updateTotals. validateOrder reads total and discount for the change check and for
     * the order request.
     */
    Double total = 0.0;
    Double discount = 0.0;

    private Subscription fetchSubscription;

    /**
     * Only a response that has a method list is cached, so later loads re-show it without a
     * network call.
     */
    private PaymentMethodsResponse paymentMethodsResponse;

    /**
     * Kept so selectPaymentMethod can remove the previous watcher before adding a new one, which
     * stops watchers piling up on the change field.
     */
    private ChangeWatcher changeWatcher;

    /**
     * Handles only the first store emission, because the subscriber unsubscribes before checking
     * it. If that store is not loaded yet, the generic error is shown instead of waiting, unlike
     * runWhenStoreReady.
     */
    @Override public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppPreferences.getInstance();
        // Falls back to id 0 when no store id is saved.
        Long id = AppPreferences.getLong("store_id", 0L);
        store = StoreModel.findById(realm, id);
        storeObservable = store.asObservable();
        user = UserModel.loadFromRealm(realm);
        userObservable = user.asObservable();

        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override public void onNext(StoreModel store) {
                unsubscribe();
                if (store.isLoaded()) {
                    loadPaymentMethods();
                    runWhenStoreReady(() -> updateTotals());
                    String featured = store.getSettings().getColor();

                    runWhenAttached(() -> {
                        view.setToolbarColor(featured);
                        // An empty string clears the field when the cart has no voucher.
                        view.setVoucherCode(store.getCart().getVoucher() != null ? store.getCart().getVoucher().getCode() : "");
                    });
                } else {
                    runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                }
            }
        });

        // Scheduled whatever the first emission was. runWhenStoreReady holds it until store, user
        // and addresses are loaded.
        runWhenStoreReady(() -> updateTotals());
    }

    /**
     * Cancels the in-flight fetch and submit so their callbacks stop reaching this presenter.
     */
    @Override public final void onDestroy() {
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
            fetchSubscription = null;
        }
        if (submitSubscription != null) {
            submitSubscription.unsubscribe();
            submitSubscription = null;
        }
        if (paymentMethods != null) {
            // These PaymentMethod objects belong to the cached paymentMethodsResponse, which is
            // kept here. Clearing selected stops a later showing of the same objects from carrying
            // the old selection.
            for (PaymentMethod m : paymentMethods) {
                m.selected = false;
            }
            paymentMethods = null;
        }
        order = new PaymentOrder();
        super.onDestroy();
    }

    /**
     * Fetches the methods only when nothing is cached. On an error, the retry callback calls this
     * method again, and because the cache is still null it refetches. The loading indicator is
     * hidden on both completion and error.
     */
    final void loadPaymentMethods() {

        if (paymentMethodsResponse == null) {
            runWhenAttached(() -> view.showLoading());
            AppPreferences.getInstance();
            Observable<PaymentMethodsResponse> o = DeliveryApplication.getInstance().getWebservices()
                    .paymentMethods(AppPreferences.getBrandEncoded(app), store.getDescription()).compose(DefaultSchedulers.applySchedulers());
            fetchSubscription = o.subscribe(new Subscriber<PaymentMethodsResponse>() {

                @Override
                public void onNext(PaymentMethodsResponse paymentMethodsResponse) {
                    showPaymentMethods(paymentMethodsResponse);
                }

                @Override public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override public void onError(Throwable e) {
                    runWhenAttached(() -> view.showConnectionError(e, () -> loadPaymentMethods()));
                    runWhenAttached(() -> view.hideLoading());
                }
            });
        } else {
            showPaymentMethods(paymentMethodsResponse);
        }
    }

    /**
     * A null response, null data or null list is logged and offered for retry without being
     * cached. A valid response is cached, sorted in place, shown and indexed into
     * changeRequiredByMethod.
     */
    private void showPaymentMethods(PaymentMethodsResponse paymentMethodsResponse) {
        if (paymentMethodsResponse == null || paymentMethodsResponse.getData() == null || paymentMethodsResponse.getData().getPaymentMethods() == null) {
            Timber.e(new Throwable(), "Got no payment methods from webservice");
            runWhenAttached(() -> view.showConnectionError(new UnexpectedResponse(), () -> loadPaymentMethods()));
        } else {
            this.paymentMethodsResponse = paymentMethodsResponse;
            List<PaymentMethod> lst = paymentMethodsResponse.getData().getPaymentMethods();
            assert lst != null;
            // Methods that accept change are listed first
            Collections.sort(lst, (p1, p2) -> {
                // Ties return 0 and Collections.sort is stable, so each group keeps server order.
                // For example, A(no) B(yes) C(no) D(yes) becomes B D A C. The sorted order is also
                // what the cached response holds from then on.
                if (p1.acceptsChange() && !p2.acceptsChange()) {
                    return -1;
                } else if (p1.acceptsChange() == p2.acceptsChange()) {
                    return 0;
                }
                return 1;
            });
            this.paymentMethods = lst;
            runWhenAttached(() -> {
                PaymentMethodAdapter adapter = view.adapter;
                adapter.clearItems();
                // Read after clearItems, so the insertion range starts after whatever items
                // clearItems leaves.
                int size = adapter.items.size();
                // Observable.from over a list emits synchronously, so the blocking collection
                // returns straight away with one adapter item per method, in the sorted order.
                adapter.items.addAll((List) BlockingObservable.from(Observable.from(paymentMethods)
                        .map(ToPaymentItem.create())
                        .lift(OperatorToObservableList.instance())).singleOrDefault(new ArrayList()));
                adapter.notifyItemRangeInserted(size, paymentMethods.size());
            });
            Observable.from(lst).subscribe(new OnNextSubscriber<PaymentMethod>() {
                @Override public void onNext(PaymentMethod method) {
                    // Long.parseLong throws on a non-numeric id, and a duplicate id keeps the last
                    // value.
                    changeRequiredByMethod.put(Long.parseLong(method.getId()), method.acceptsChange());
                }
            });
        }
    }

    /**
     * Needs a non-empty addresses result, which holds when it is called through runWhenStoreReady.
     * The totals map must contain the "total", "voucher_discount" and "loyalty_discount" keys, or
     * unboxing fails.
     */
    final void updateTotals() {
        Map<String, Double> totals = CartUtil.calculateTotals(store, addresses.first());
        double total = totals.get("total");
        runWhenAttached(() -> view.showTotal(total));
        this.total = total;
        // A positive voucher discount takes precedence. With voucher 0 and loyalty 3.5, discount
        // is 3.5; with voucher 5, it is 5 whatever the loyalty value.
        this.discount = totals.get("voucher_discount") > 0 ? totals.get("voucher_discount") : totals.get("loyalty_discount");
    }

    public final void selectPaymentMethod(Long id, String name, boolean change) {
        // Ids are compared as strings against String.valueOf(id). Only rows whose selected state
        // actually flips are notified, so at most the old and new rows redraw.
        runWhenAttached(() -> {
            PaymentMethodAdapter adapter = view.adapter;
            for (int i = 0; i < adapter.items.size(); i++) {
                PaymentMethodAdapter.PaymentMethodItem item = adapter.items.get(i);
                if (item instanceof PaymentMethodAdapter.PaymentItem) {
                    PaymentMethodAdapter.PaymentItem paymentItem = (PaymentMethodAdapter.PaymentItem) item;
                    if (paymentItem.id.equals(String.valueOf(id))) {
                        if (!paymentItem.isSelected()) {
                            paymentItem.setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                    } else if (paymentItem.isSelected()) {
                        paymentItem.setSelected(false);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
        // Assigned outside runWhenAttached, so validateOrder sees the choice even while the view
        // is detached.
        order.paymentMethodId = id;
        order.paymentMethodName = name;
        if (change) {
            runWhenAttached(() -> {
                view.mChangeContainer.setVisibility(View.VISIBLE);
                view.mChangeView.requestFocus();
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
                // The currency code comes from a string resource, so the hint and the amounts
                // follow that currency with the device's locale formatting.
                currencyFormat.setCurrency(Currency.getInstance(view.getActivity().getString(R.string.currency)));
                view.mChangeView.setHint(currencyFormat.format(0.0));
                view.mChangeView.removeTextChangedListener(changeWatcher);
                changeWatcher = new ChangeWatcher(view);
                view.mChangeView.addTextChangedListener(changeWatcher);
            });
        } else {
            // Methods without change never carry an earlier change amount into the order.
            order.change = 0.0;
            runWhenAttached(() -> {
                view.mChangeContainer.setVisibility(View.GONE);
                View currentFocus = view.getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            });
        }
    }

    public final void setChangeRequested(boolean state) {
        // The flag is stored as order.noChange. True disables the change field, and false
        // re-enables it and focuses it.
        order.noChange = state;
        runWhenAttached(() -> {
            if (state) {
                view.mChangeView.setEnabled(false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.mNoChangeCheckBox.getLayoutParams();
                // Setting the same layout params back makes the checkbox request a new layout.
                view.mNoChangeCheckBox.setLayoutParams(layoutParams);
            } else {
                view.mChangeView.setEnabled(true);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.mNoChangeCheckBox.getLayoutParams();
                view.mNoChangeCheckBox.setLayoutParams(layoutParams);
                view.mChangeView.requestFocus();
            }
        });
    }

    /**
     * Stops with an error when ValidationUtil.hasInstallments rejects the order. It also stops
     * when the chosen method accepts change, ValidationUtil.isAtLeast(total, change) is false and
     * no-change is not set. Otherwise it waits for the store, user and addresses, locks the UI and
     * submits.
     */
    public final void validateOrder() {
        boolean orderIsValid = true;
        if (!ValidationUtil.hasInstallments(order)) {
            orderIsValid = false;
            runWhenAttached(() -> view.showError(app.getString(R.string.should_select_payment_method)));
        } else if (changeRequiredByMethod.get(order.paymentMethodId) && !ValidationUtil.isAtLeast(total, order.getChange()) && !order.isNoChange()) {
            orderIsValid = false;
            runWhenAttached(() -> view.showError(app.getString(R.string.invalid_change)));
        }

        if (orderIsValid) {
            runWhenStoreReady(() -> {
                // Built from the first address, the delivery time truncated to an int, and the
                // total and discount that updateTotals last computed.
                Object o = store.getCart().buildOrderRequest(view.getContext(), addresses.first(), user, order,
                        store.getDeliveryTime().intValue(), Double.valueOf(total), this.discount);
                runWhenAttached(() -> {
                    view.mRecyclerView.setEnabled(false);
                    view.mFinishButton.setEnabled(false);
                    view.mChangeContainer.setEnabled(false);
                    // The dialog null check stops a second progress dialog on repeated submits,
                    // and the finishing check avoids showing one on a closing activity.
                    if (!view.getActivity().isFinishing() && view.dialog == null) {
                        view.dialog = ProgressDialog.show(view.getActivity(), view.getResources().getString(R.string.loading),
                                view.getResources().getString(R.string.sending_order), true, false);
                        view.dialog.show();
                    }
                });
                AppPreferences.getInstance();
                Observable<SubmitOrderResponse> os = DeliveryApplication.getInstance().getWebservices()
                        .submitOrder(AppPreferences.getBrandEncoded(app), store.getDescription(), UserModel.getToken(), o)
                        .compose(DefaultSchedulers.applySchedulers());

                submitSubscription = os.subscribe(new Subscriber<SubmitOrderResponse>() {

                    @Override
                    public void onNext(SubmitOrderResponse response) {
                        // Any status other than "success" counts as a failure. A non-empty server
                        // message is rendered as HTML in a non-cancelable alert; otherwise the
                        // generic error is shown.
                        if (!response.getStatus().equals("success")) {
                            String error = response.getMessage();
                            if (error == null || error.isEmpty()) {
                                runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                            } else {
                                runWhenAttached(() -> {
                                    String message = response.getMessage();
                                    new AlertDialog.Builder(view.getActivity()).setMessage(Html.fromHtml(message)).setCancelable(false)
                                            .setPositiveButton(view.getResources().getString(R.string.ok), DismissOnClick.create()).show();
                                });
                            }
                        } else {
                            AppPreferences.getInstance();
                            // The push token is registered again only when one is stored, and the
                            // response is ignored.
                            String pushToken = AppPreferences.getString("pushToken", "");
                            if (!pushToken.isEmpty()) {
                                DeliveryApplication.getInstance().registerPushToken(pushToken, new OnNextSubscriber<GenericResponse>() {
                                    @Override public void onNext(GenericResponse o) { }
                                });
                            }
                            runWhenStoreReady(() -> {
                                runWhenAttached(() -> view.showCheckoutDone(new CheckoutDoneDialogBuilder.ViewInfo(store, addresses.first())));
                                // This id is what SavePurchaseHistory later records as the
                                // purchase id.
                                orderId = response.getData().getOrder().getId();
                            });
                        }
                    }

                    @Override public void onCompleted() {
                        // Checkout controls are re-enabled when the request completes or fails.
                        runWhenAttached(() -> view.enableCheckout());
                    }

                    @Override public void onError(Throwable e) {
                        runWhenAttached(() -> view.enableCheckout());
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                    }
                });
            });
        }
    }

    // Runs the action once the store, the user and the store's addresses are loaded
    public final void runWhenStoreReady(Runnable runnable) {
        // Each stage unsubscribes at its first loaded emission, so one call runs the runnable at
        // most once. It first waits for the store, then the user, then the addresses.
        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override public void onNext(StoreModel store) {
                if (!store.isLoaded()) {
                    return;
                }
                unsubscribe();
                userObservable.subscribe(new OnNextSubscriber<UserModel>() {
                    @Override public void onNext(UserModel user) {
                        if (!user.isLoaded()) {
                            return;
                        }
                        unsubscribe();
                        // Cached addresses are reused only when valid, loaded and non-empty.
                        // Otherwise a fresh query by the saved store id replaces the field, and
                        // the runnable waits for a change with a non-empty result; while the query
                        // stays empty it does not run.
                        if (addresses == null || !addresses.isValid() || !addresses.isLoaded() || addresses.size() == 0) {
                            AppPreferences.getInstance();
                            addresses = AddressModel.queryByStoreSorted(realm, AppPreferences.getLong("store_id", 0L));
                            addresses.addChangeListener(new RealmChangeListener<RealmResults<AddressModel>>() {
                                @Override public void onChange(RealmResults<AddressModel> results) {
                                    if (results.isLoaded() && results.size() > 0) {
                                        // Removing the listener before running keeps later Realm
                                        // changes from running the same action again.
                                        results.removeChangeListener(this);
                                        addresses = results;
                                        runnable.run();
                                    }
                                }
                            });
                        } else {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Records the submitted order as a PurchaseHistoryModel built from the presenter's store,
     * order, total and orderId. It saves the record to Realm and then calls removeById on the
     * store.
     */
    public static final class SavePurchaseHistory implements Runnable {
        private final PaymentMethodsPresenter presenter;

        private SavePurchaseHistory(PaymentMethodsPresenter paymentMethodsPresenter) {
            this.presenter = paymentMethodsPresenter;
        }

        public static Runnable create(PaymentMethodsPresenter paymentMethodsPresenter) {
            return new SavePurchaseHistory(paymentMethodsPresenter);
        }

        @Override
        public final void run() {
            // Used as the timestamp only when the cart has no scheduled time.
            Long lastOrderUpdated = Long.valueOf(System.currentTimeMillis());
            PurchaseHistoryModel purchase = new PurchaseHistoryModel();
            // Needs a non-empty addresses result. The purchase holds a copy of the first address, with
            // store id 0, not the live object.
            AddressModel clonedAddress = new AddressModel(this.presenter.addresses.first());
            clonedAddress.setStoreId(Long.valueOf(0));
            purchase.setAddress(clonedAddress);
            purchase.setItems(this.presenter.store.getCart().getItems());
            purchase.setStoreId(this.presenter.store.getStoreId());
            // The payment method name is stored as the delivery method, and the formatted total as
            // the payment method.
            purchase.setDeliveryMethod(this.presenter.order.paymentMethodName);
            purchase.setPurchaseId(this.presenter.orderId);
            // A scheduled time above zero marks the purchase done with status SCHEDULED at that
            // time. Otherwise it is not done, WAITING, stamped with the current time.
            if (this.presenter.store.getCart().getScheduledTimeOrZero() > 0) {
                purchase.setDone(Boolean.valueOf(true));
                purchase.setStatus("SCHEDULED");
                purchase.setTimestamp(this.presenter.store.getCart().getScheduledTime());
            } else {
                purchase.setDone(Boolean.valueOf(false));
                purchase.setStatus("WAITING");
                purchase.setTimestamp(lastOrderUpdated);
            }
            NumberFormat f = NumberFormat.getCurrencyInstance(Locale.getDefault());
            f.setCurrency(Currency.getInstance(this.presenter.app.getString(R.string.currency)));
            purchase.setPaymentMethod(f.format(this.presenter.total));
            // The purchase is saved before removeById runs on the store, since the cart items read
            // above come from that store.
            purchase.saveToRealm(this.presenter.realm);
            this.presenter.store.removeById(this.presenter.realm);
        }
    }
}
