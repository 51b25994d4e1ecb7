/*
 * Drives the online payment screen. onCreate subscribes to the store (its id read from
 * preferences) and to the user as Realm observables, styles the status bar and toolbar with the
 * store's color, works out the total and discount once the store's addresses load, and fetches the
 * saved cards from the web service. submitPayment later reuses the same observables and the cached
 * total, discount and installments to build and send the order, and stores the returned order id.
 * The addresses results, used by both paths, load lazily through whenAddressesLoaded. The order
 * subscription is kept so onDestroy can cancel it, and every view call goes through
 * runWhenAttached.
 */
package com.ellenia.direto.presenters;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;

import com.ellenia.direto.adapters.SpinnerCardsAdapter;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.OnlinePaymentFragment;
import com.ellenia.direto.model.Card;
import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.CardsResponse;
import com.ellenia.direto.model.wrapper.SubmitOrderResponse;
import com.ellenia.direto.utils.CartUtil;
import com.ellenia.direto.utils.CheckoutDoneDialogBuilder;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.UnexpectedResponse;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class OnlinePaymentPresenter extends SimplePresenter<OnlinePaymentFragment> {

    public Observable<StoreModel> storeObservable;
    Observable<UserModel> userObservable;
    /**
     * Sent with every order; only its card and saveCard fields are set here, on each submit.
     */
    PaymentOrder paymentOrder = new PaymentOrder("online");
    RealmResults<AddressModel> addresses;
    Subscription subscription;
    /**
     * Stays 0 until a successful submit sets it from the response; PurchaseHistorySubscriber reads
     * it as the purchase id.
     */
    Long orderId = 0L;
    /**
     * Both are written only in onCreate's address callback, so submitPayment passes 0.0 for them
     * if it runs before that callback has run.
     */
    double total = 0.0, discount = 0.0;
    /**
     * Filled from the store's delivery time in onCreate and passed to buildOrderRequest unchanged.
     */
    int installments = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieves the store and uplifts it to an observable emitting realm objects
        storeObservable = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L)).asObservable();
        // Retrieves the user and uplifts it to an observable emitting realm objects
        userObservable = UserModel.loadFromRealm(realm).asObservable();

        // Only the first store emission is handled: the unsubscribe() at its end stops later
        // emissions from restyling the screen or fetching cards again.
        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override
            public void onNext(final StoreModel store) {
                // We need to save this for later
                installments = store.getDeliveryTime();

                runWhenAttached(() -> {
                    String accentColor = store.getSettings().getColor();
                    StatusBarColor.setColor(view.getActivity(), ColorUtil.toStatusBarColor(accentColor), true);
                    if (view.mToolbar != null) view.mToolbar.setBackgroundColor(Color.parseColor(accentColor));

                    // An empty voucher code is kept when the cart has no voucher.
                    view.setVoucherCode(store.getCart().getVoucher() != null ? store.getCart().getVoucher().getCode() : "");
                });

                // Waits for the address information to show the grand total
                whenAddressesLoaded(() -> {
                    final Map<String, Double> totals = CartUtil.calculateTotals(store, addresses.first());
                    total = totals.get("total");
                    // A positive voucher discount wins; otherwise the loyalty discount is used,
                    // and it may itself be 0. For example, a voucher discount of 0 and a loyalty
                    // discount of 5.0 give a discount of 5.0.
                    discount = totals.get("voucher_discount") > 0 ? totals.get("voucher_discount") : totals.get("loyalty_discount");

                    // Shows the grand total computed above
                    final double grandTotal = total;
                    runWhenAttached(() -> view.setTotalPrice(grandTotal));
                });

                // Called inside the first store emission, so cards are fetched once per onCreate,
                // with the store's description as the store argument.
                loadCreditCards(store);
                unsubscribe();
            }
        });
    }

    // Loads the user credit cards
    private void loadCreditCards(final StoreModel store) {
        // Loading is shown before the request. onCompleted and onError hide it; onNext itself
        // never does, even on a null or failed response.
        runWhenAttached(() -> view.showLoading());
        final Observable cardsObservable = DeliveryApplication.getInstance().getWebservices()
                .creditCards(AppPreferences.getInstance().getBrandEncoded(app), store.getDescription())
                .compose(DefaultSchedulers.applySchedulers());
        cardsObservable.subscribe(new OnNextSubscriber<CardsResponse>() {
            @Override
            public void onNext(final CardsResponse response) {
                // A null body is treated as an unexpected response; the retry action reruns this
                // whole method with the same store.
                if (response == null) {
                    runWhenAttached(() -> view.showConnectionError(new UnexpectedResponse(),
                            () -> loadCreditCards(store)));
                    return;
                }

                if ("success".equals(response.getStatus()) && response.getData() != null) {
                    final List<Card> cards = response.getData().getCards();
                    // With no saved cards the new-card form is shown instead of filling the
                    // spinner.
                    if (cards == null || cards.isEmpty()) runWhenAttached(() -> view.showNewCardForm());
                    else runWhenAttached(() -> {
                        view.mCardsSpinner.setAdapter(new SpinnerCardsAdapter(view, cards));
                        // A single card leaves nothing to choose, so the spinner is disabled.
                        if (cards.size() == 1) view.mCardsSpinner.setEnabled(false);
                    });
                } else {
                    // error!
                    final String error = response.getMessage();
                    // A missing or empty server message falls back to the retryable connection
                    // error; a real message is shown without a retry action.
                    if (error == null || error.isEmpty())
                        runWhenAttached(() -> view.showConnectionError(new UnexpectedResponse(),
                                () -> loadCreditCards(store)));
                    else runWhenAttached(() -> view.showError(error));
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                runWhenAttached(() -> view.showConnectionError(throwable,
                        () -> loadCreditCards(store)));

                runWhenAttached(() -> view.hideLoading());
            }

            @Override
            public void onCompleted() {
                runWhenAttached(() -> view.hideLoading());
            }
        });
    }

    /**
     * Builds and sends the order for the chosen card. Three waits are nested: a store emission,
     * the addresses loading, then a user emission. Each level unsubscribes after its first value,
     * so only one order request is built per call. saveCard is stored on paymentOrder as 1 or 0.
     */
    public final void submitPayment(final Card card, final boolean saveCard) {
        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override
            public void onNext(final StoreModel store) {
                whenAddressesLoaded(() -> {
                    userObservable.subscribe(new OnNextSubscriber<UserModel>() {
                        @Override
                        public void onNext(UserModel user) {
                            // The first address of the sorted results is used both in the order
                            // and later in the checkout dialog.
                            final AddressModel address = addresses.first();
                            paymentOrder.card = card;
                            paymentOrder.saveCard = (saveCard ? 1 : 0);
                            final Object order = store.getCart().buildOrderRequest(view.getContext(), address, user, paymentOrder, installments, total, discount);

                            runWhenAttached(() -> view.showLoading());
                            final Observable orderObservable = DeliveryApplication.getInstance().getWebservices()
                                    .submitOrder(AppPreferences.getInstance().getBrandEncoded(app), store.getDescription(), UserModel.getToken(), order)
                                    .compose(DefaultSchedulers.applySchedulers());
                            // Kept in a field so onDestroy can cancel the request; each submit
                            // overwrites it.
                            subscription = orderObservable.subscribe(new Subscriber<SubmitOrderResponse>() {
                                        @Override
                                        public void onNext(final SubmitOrderResponse response) {
                                            if (response.getStatus().equals("success")) {
                                                // The push token is registered only when one was
                                                // stored, and the empty callbacks ignore the result.
                                                final String token = AppPreferences.getInstance().getString("pushToken", "");
                                                orderId = response.getData().getOrder().getId();
                                                if (!token.isEmpty()) DeliveryApplication.getInstance().registerPushToken(token, new Subscriber() {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        // Our job is done here
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        // Our job is done here also
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Our job is done here too
                                                    }
                                                });

                                                // A new store subscription takes a single emission
                                                // to build the checkout dialog, with the same
                                                // address that went into the order.
                                                storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
                                                    @Override
                                                    public void onNext(StoreModel storeModel) {
                                                        unsubscribe();
                                                        runWhenAttached(() -> view.showCheckoutDone(new CheckoutDoneDialogBuilder.ViewInfo(storeModel, address)));
                                                    }
                                                });
                                            } else {
                                                // Same fallback as for cards: an empty message shows
                                                // the generic error, otherwise the message is shown
                                                // in a dismissible dialog.
                                                final String msg = response.getMessage();
                                                if (msg == null || msg.isEmpty())
                                                    runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                                                else
                                                    runWhenAttached(() -> {
                                                        // The server message may contain HTML markup
                                                        final Spanned message = Html.fromHtml(msg);
                                                        new AlertDialog.Builder(view.getActivity()).setMessage(message)
                                                                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).setCancelable(true).show();
                                                    });
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Any failure of the request shows only the generic
                                            // error; unlike the card load, no retry action is
                                            // offered.
                                            runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                                            runWhenAttached(() -> view.hideLoading());
                                        }

                                        @Override
                                        public void onCompleted() {
                                            runWhenAttached(() -> view.hideLoading());
                                        }
                                    });
                            unsubscribe();
                        }
                    });
                });
                unsubscribe();
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Cancels a pending order request; the field is cleared so a second onDestroy skips this
        // step.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    // Runs the given runnable once the addresses of the current store are loaded
    void whenAddressesLoaded(final Runnable runnable) {
        // A new query is made when there are no results yet or they are not loaded. The listener
        // removes itself on its first call. If they are still not loaded then, the runnable never runs.
        if (addresses == null || !addresses.isLoaded()) {
            final Long storeId = AppPreferences.getInstance().getLong("store_id", 0L);
            // The new query replaces the field at once, so a call made before it loads also finds
            // unloaded results and starts another query with its own listener.
            addresses = AddressModel.queryByStoreSorted(realm, storeId);
            addresses.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object object) {
                    // The listener receives the results it was registered on, cast back to the
                    // address type.
                    RealmResults<AddressModel> results = (RealmResults<AddressModel>) object;
                    results.removeChangeListener(this);
                    if (results.isLoaded()) {
                        addresses = results;
                        runnable.run();
                    }
                }
            });
        } else {
            // When the results are already loaded, the callback runs immediately on the calling
            // thread.
            runnable.run();
        }
    }
}
