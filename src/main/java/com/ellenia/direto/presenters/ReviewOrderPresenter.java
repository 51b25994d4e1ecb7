/*
 * Drives the order review screen. It loads the current store and its cart from Realm, along with
 * the store's sorted addresses and the logged-in user, and pushes the cart summary, totals,
 * schedule, voucher and loyalty state to the ReviewOrderFragment. Work that needs the store waits
 * in pendingActions2 through whenStoreReady until a Realm change listener sees a valid store with
 * a cart. whenAddressReady then chains loadAddresses, so totals are computed only when both are
 * present. Applying a voucher disables the cart's loyalty discount, and applying a loyalty
 * discount disables its voucher. The nested Runnable classes pair cart edits with the refresh each
 * one needs.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.ReviewOrderFragment;
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.UserLoyalty;
import com.ellenia.direto.model.Voucher;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.OptionModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserLoyaltyModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.io.VoucherModel;
import com.ellenia.direto.model.wrapper.UserLoyaltyResponse;
import com.ellenia.direto.model.wrapper.VoucherCodeResponse;
import com.ellenia.direto.utils.CartUtil;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import rx.Subscriber;
import rx.Subscription;

public class ReviewOrderPresenter extends SimplePresenter<ReviewOrderFragment> implements ReviewOrderPresenterInterface {
    /**
     * Filled only from saved state under "business_hour". isOpenNow treats null as closed.
     */
    private ArrayList<BusinessHour> businessHours;
    /**
     * Set by loadUser only when a token exists. It stays unset for a logged-out user.
     */
    UserModel user;
    /**
     * Kept so that loadUser can remove the listener it added last time before it registers a new
     * one.
     */
    private RealmChangeListener<UserModel> userListener;
    /**
     * Null until whenStoreReady first looks it up by the saved "store_id". The nested Runnable
     * classes read this field directly.
     */
    public StoreModel store;
    /**
     * Query of addresses for the saved store id. Its first row is the address that is displayed
     * and passed to CartUtil.calculateTotals.
     */
    RealmResults<AddressModel> addresses;
    /**
     * Voucher lookup subscription, cancelled in onDestroy.
     */
    Subscription voucherSubscription;
    /**
     * Loyalty lookup subscription. refreshLoyalty checks whether it is still subscribed before it
     * starts another request.
     */
    private Subscription loyaltySubscription;
    /**
     * Last loyalty response received, possibly null. refreshLoyalty applies it again instead of
     * asking the server twice.
     */
    private UserLoyaltyResponse loyaltyResponse;
    /**
     * Runnables waiting for a valid store with a cart. The store listener in whenStoreReady runs
     * them in insertion order and then clears the list.
     */
    private List<Runnable> pendingActions2 = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loyalty row starts hidden. applyLoyaltyResponse and applyLoyalty fill it in later.
        runWhenAttached(() -> view.hideLoyalty());

        loadUser();

        // Shows the first sorted address as soon as the query has a valid first row, without
        // waiting for the store.
        loadAddresses(() -> runWhenAttached(() -> view.setAddress(addresses.first().getDisplayAddress(), addresses.first().isTakeout())));

        // Everything in this block reads store and its cart. It runs at once if they are ready,
        // otherwise it is queued until the store listener fires.
        whenStoreReady(() -> {
            runWhenAttached(() -> {
                view.setWaitTime(store.getPreparationTime(), store.getDeliveryTime());
                view.setTakeOut(store.isActive(), store.getSortOrder());
            });

            if (store.getDeliveryEnabled()) {
                runWhenAttached(() -> view.enableOnlinePayment());
            }

            // Pickup is treated as enabled when the store does not say otherwise
            Boolean pickupEnabled = store.getPickupEnabled();
            // A null flag counts as enabled: null or true enables offline payment, and only an
            // explicit false disables it.
            if (pickupEnabled != null ? pickupEnabled : true) {
                runWhenAttached(() -> view.enableOfflinePayment());
            } else {
                runWhenAttached(() -> view.disableOfflinePayment());
            }

            // A scheduled time above zero shows the formatted time and hides the option to
            // schedule. Zero hides the schedule card and shows the scheduling option only when
            // checkout is enabled.
            if (store.getCart().getScheduledTimeOrZero() > 0) {
                runWhenAttached(() -> {
                    String date = DateHelper.formatDateTime(view.getContext(), store.getCart().getScheduledTimeOrZero());
                    view.setScheduledDescription(date);
                    view.hideHiddenScheduleOrder();
                });
            } else {
                runWhenAttached(() -> view.hideScheduleCard());
                if (store.isCheckoutEnabled()) {
                    runWhenAttached(() -> view.showHiddenScheduleOrder());
                } else {
                    runWhenAttached(() -> view.hideHiddenScheduleOrder());
                }
            }
            // Builds the summary now. Totals wait for the addresses, because updateTotals returns
            // early without them.
            buildCartSummary(store.getCart());
            whenAddressReady(() -> updateTotals());
            // Restores a voucher already attached to the cart, but only while the Realm object is
            // valid and saved as enabled. For a percentage voucher the discount is taken from the
            // current subtotal, so a subtotal of 50 and a value of 10 show as 5.0 in currency
            // format.
            VoucherModel voucher = store.getCart().getVoucher();
            if(voucher != null && voucher.isValid() && voucher.isEnabled()) {
                runWhenAttached(() -> {
                    String discountText = "";
                    if(voucher.isFixedValue()) {
                        discountText = TextHelper.formatCurrency(app, voucher.getValue());
                    } else if(voucher.isPercentage()) {
                        try {
                            double discount = store.getCart().getSubtotalOrZero() * voucher.getValue() / 100;
                            discountText = TextHelper.formatCurrency(app, discount);
                        } catch(NumberFormatException exception) {}
                    } else {
                        discountText = voucher.getDescription();
                    }
                    // This path passes an empty string where applyVoucher passes the voucher code.
                    view.showVoucherMessage("", discountText);
                    view.hideVoucherButton();
                });
            } else {
                runWhenAttached(() -> view.hideVoucherDiscount());
            }
            // Receives the voucher so that refreshLoyalty can skip the server lookup while an
            // enabled voucher is on the cart.
            refreshLoyalty(voucher);
        });

        // Sets the address again once both the store and the addresses are ready, then computes
        // totals against that address.
        whenAddressReady(() -> {
            runWhenAttached(() -> view.setAddress(addresses.first().getDisplayAddress(), addresses.first().isTakeout()));

            updateTotals();
        });

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Leaves businessHours untouched when there is no bundle or no "business_hour" key.
        if (savedInstanceState != null && savedInstanceState.containsKey("business_hour")) {
            businessHours = savedInstanceState.getParcelableArrayList("business_hour");
        }
    }

    /**
     * Picks one of three paths in order. An enabled loyalty already on the cart is applied
     * directly. Otherwise a loyalty request that is still subscribed gets its cached response
     * applied again. Otherwise the server is asked, but only when no enabled voucher is present.
     */
    private void refreshLoyalty(VoucherModel voucher) {
        if (store.getCart().getLoyalty() != null && store.getCart().getLoyalty().isEnabled()) {
            applyLoyalty();
        } else if (loyaltySubscription != null && !loyaltySubscription.isUnsubscribed()) {
            applyLoyaltyResponse(loyaltyResponse);
        } else if (voucher == null || !voucher.isEnabled()) {
            // An empty current user id means nobody is logged in, so no loyalty request is made
            // and nothing is shown.
            if (!UserModel.getCurrentUserId().isEmpty()) {
                AppPreferences.getInstance();
                // The request is keyed by the encoded brand, the store description and the user
                // id. The shared schedulers are applied before subscribing.
                loyaltySubscription = DeliveryApplication.getInstance().getWebservices().loyaltyProgram(
                        AppPreferences.getBrandEncoded(app),
                        store.getDescription(),
                        UserModel.getCurrentUserId()
                ).compose(DefaultSchedulers.applySchedulers())
                        .subscribe(new Subscriber<UserLoyaltyResponse>() {
                            @Override
                            public void onCompleted() {
                                runWhenAttached(()->view.hideLoading());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The connection error carries a retry action that reruns
                                // refreshLoyalty with the same voucher.
                                runWhenAttached(()->view.showConnectionError(e, ()->refreshLoyalty(voucher)));
                            }

                            @Override
                            public void onNext(UserLoyaltyResponse data) {
                                applyLoyaltyResponse(data);
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the voucher and loyalty callbacks from reaching the view after the
        // presenter is destroyed.
        if (voucherSubscription != null) {
            voucherSubscription.unsubscribe();
            voucherSubscription = null;
        }
        if (loyaltySubscription != null) {
            loyaltySubscription.unsubscribe();
            loyaltySubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Renders the cart as HTML. Quantity 2, name "Burger" and price 30 give "2x Burger (" plus the
     * formatted 30 plus ")<br/>". The item's properties and notes follow in grey, one bullet line
     * each.
     */
    void buildCartSummary(CartModel cart) {
        runWhenAttached(() -> view.showLoading());

        StringBuilder builder = new StringBuilder(300);

        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // The currency code comes from the app's string resource. The locale only decides number
        // and symbol layout.
        format.setCurrency(Currency.getInstance(app.getString(R.string.currency)));

        boolean hasChanges = false;

        for (CartItemModel item : cart.getItems()) {
            builder.append(item.getQuantity()).append("x ").append(item.getItem().getName());
            builder.append(" (").append(format.format(item.getPrice())).append(")").append("<br/>");
            builder.append("<font color=\"#8b8b8b\">");
            for (CartProperty property : item.getProperties()) {
                builder.append("  &nbsp&nbsp&nbsp• ").append(property.getProperty().getName()).append(": ");
                boolean hasOptions = false;
                for (OptionModel option : property.getOptions()) {
                    // Amounts of 1 or less print the name alone. An amount of 3 prints "3x
                    // Cheese".
                    if (option.getAmount() > 1) {
                        builder.append(option.getAmount()).append("x ");
                    }
                    builder.append(option.getName()).append(", ");
                    hasOptions = true;
                }
                // Removes the trailing ", " after the last option. A property with no options
                // keeps its "Name: " label with nothing after it.
                if (hasOptions) builder.setLength(builder.length() - 2);
                builder.append("<br/>");
            }
            // The observation line is added only when the item summary is not empty.
            if (!item.getSummary().isEmpty()) {
                builder.append("  &nbsp&nbsp&nbsp• ").append(app.getString(R.string.observation, item.getSummary())).append("<br/>");
            }
            builder.append("</font>").append("<br/>");
            hasChanges = true;
        }

        // Removes the final "<br/>" (5 chars) after the last item. With an empty cart nothing was
        // appended, so nothing is trimmed and the length cannot go negative.
        if (hasChanges) builder.setLength(builder.length() - 5);

        // Filling the view waits for the store, because it reads store rating and settings
        // alongside the cart.
        whenStoreReady(() -> runWhenAttached(() -> {
            view.formatHtml(builder.toString());
            NumberFormat subtotalFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
            subtotalFormat.setCurrency(Currency.getInstance(view.getActivity().getString(R.string.currency)));
            view.mSubtotalView.setText(subtotalFormat.format(cart.getSubtotalOrZero()));
            view.updateMinimumOrder(store.getRating(), cart.getSubtotalOrZero());
            view.mOrderNotesView.setText(cart.getNotes());
            view.setColor(store.getSettings().getColor());

            // Matches the showLoading at the start of this method, once the view has been filled.
            view.hideLoading();
        }));
    }

    private void loadUser() {
        // Detaches the listener from the previous user object before user is replaced or the
        // logged-out state is shown.
        if (userListener != null) user.removeChangeListener(userListener);
        if (!UserModel.hasToken()) {
            runWhenAttached(() -> view.setLoggedOut());
        } else {
            user = UserModel.loadFromRealm(realm);
            // The listener removes itself after the first valid change, so each load sets the name
            // once. An invalid object shows the logged-out state and keeps the listener attached.
            user.addChangeListener(userListener = new RealmChangeListener<UserModel>() {
                @Override
                public void onChange(final UserModel description) {
                    if (description.isValid()) {
                        user.removeChangeListener(this);
                        runWhenAttached(() -> view.setUserName(description.getName()));
                    } else {
                        runWhenAttached(() -> view.setLoggedOut());
                    }
                }
            });
        }
    }

    /**
     * Runs on every resume so the name or logged-out state matches the current login. A logged-in
     * user gets a new listener each time, in place of the last one.
     */
    @Override
    public void onResume(){
        loadUser();
    }

    @Override
    public void applyVoucher(String code) {
        // The request needs store.getDescription(), so it waits for the store. Each call replaces
        // voucherSubscription.
        whenStoreReady(() -> {
            AppPreferences.getInstance();
            voucherSubscription = DeliveryApplication.getInstance().getWebservices().voucherCode(
                    AppPreferences.getBrandEncoded(app),
                    store.getDescription(),
                    code
            ).compose(DefaultSchedulers.applySchedulers())
                    .subscribe(new Subscriber<VoucherCodeResponse>() {
                        @Override
                        public void onCompleted() {
                            runWhenAttached(() -> view.hideLoading());
                        }

                        @Override
                        public void onError(Throwable e) {
                            runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                        }

                        @Override
                        public void onNext(VoucherCodeResponse data) {
                            ReviewOrderPresenter.this.whenStoreReady(() -> {
                            // Any status other than "success" is an error. Only "error" with a
                            // message shows the server text, and every other case shows the
                            // generic error.
                            if (!data.getStatus().equals("success")) {
                                if (data.getStatus().equals("error") && data.getMessage() != null) {
                                    runWhenAttached(() -> view.showError(data.getMessage()));
                                } else {
                                    runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                                }
                            } else {
                                runWhenAttached(() -> {
                                    String discountText = "";
                                    if (data.getData().getVoucher().isFixedValue()) {
                                        discountText = TextHelper.formatCurrency(app, data.getData().getVoucher().getValue());
                                    } else if (data.getData().getVoucher().isPercentage()) {
                                        try {
                                            // A percentage voucher is shown as money on the
                                            // current subtotal: a subtotal of 80 with a value of
                                            // 15 displays 12.
                                            double discount = store.getCart().getSubtotalOrZero() * data.getData().getVoucher().getValue() / 100;
                                            discountText = TextHelper.formatCurrency(app, discount);
                                        } catch (NumberFormatException exception) {
                                        }
                                    } else {
                                        discountText = data.getData().getVoucher().getDescription();
                                    }
                                    view.showVoucherMessage(data.getData().getVoucher().getCode(), discountText);
                                    view.hideVoucherButton();
                                    // Hides the loyalty row because a voucher and a loyalty
                                    // discount are not kept enabled together on this screen.
                                    view.hideLoyalty();
                                });
                                Voucher v = data.getData().getVoucher();
                                // The server voucher is copied into a new Realm object with a
                                // random long id. All fields are written in a single transaction.
                                final VoucherModel voucher = VoucherModel.create(realm, new Random().nextLong());
                                {
                                    realm.beginTransaction();
                                    voucher.setName(v.getName());
                                    voucher.setCode(v.getCode());
                                    voucher.setValue(v.getValue());
                                    voucher.setDescription(v.getDescription());
                                    voucher.setFixedValue(v.isFixedValue());
                                    voucher.setPercentage(v.isPercentage());
                                    voucher.setMinimumOrder(v.getMinimumOrder());
                                    realm.commitTransaction();
                                }

                                // Saves the copy as enabled, which the onCreate restore path
                                // checks together with isValid.
                                voucher.saveEnabled(realm, true);

                                CartModel cart = store.getCart();
                                realm.beginTransaction();
                                cart.setVoucher(voucher);
                                realm.commitTransaction();
                                // Any loyalty on the cart is saved as disabled so that only the
                                // voucher is active. The totals are then recomputed from the
                                // changed cart.
                                if (cart.getLoyalty() != null)
                                    cart.getLoyalty().saveEnabled(realm, false);

                                updateTotals();
                            }
                            });
                        }
                    });
        });

    }

    @Override
    public void applyLoyalty() {
        whenStoreReady(() -> {
            // Reads the loyalty already attached to the cart. refreshLoyalty calls this only when
            // that loyalty is non-null and enabled.
            UserLoyaltyModel loyalty = store.getCart().getLoyalty();
            String discountText = loyalty.getDiscountValue();
            // "percentage" with value "10" and a subtotal of 60 shows 6.0 as currency.
            // "fixed_value" shows the parsed value. An unparseable value, or any other type, shows
            // the raw string.
            switch (loyalty.getDiscountType()) {
                case "percentage":
                    try {
                        double discount = Double.parseDouble(loyalty.getDiscountValue()) * store.getCart().getSubtotalOrZero() / 100;
                        discountText = TextHelper.formatCurrency(app, discount);
                    } catch (NumberFormatException exception) {
                    }
                    break;
                case "fixed_value":
                    try {
                        double discount = Double.parseDouble(loyalty.getDiscountValue());
                        discountText = TextHelper.formatCurrency(app, discount);
                    } catch (NumberFormatException exception) {
                    }
                    break;
                default:
                    discountText = loyalty.getDiscountValue();
                    break;
            }

            // The loyalty is enabled and attached before the voucher is disabled and totals are
            // recomputed, so CartUtil sees the final state.
            loyalty.saveEnabled(realm, true);

            store.getCart().applyLoyalty(realm, loyalty);

            if (store.getCart().getVoucher() != null) {
                store.getCart().getVoucher().saveEnabled(realm, false);
            }

            whenAddressReady(() -> updateTotals());

            // discountText is reassigned inside the switch, so the lambda captures this
            // effectively final copy instead.
            String finalDiscountText = discountText;
            runWhenAttached(() -> {
                view.setLoyaltyAppliedDescription(finalDiscountText);
                view.hideVoucherButton();
                view.hideVoucherDiscount();
            });
        });
    }

    public void updateUserName(String name) {
        // A blank name only shows an error. Nothing is written to Realm.
        if (!ValidationUtil.isNotBlank(name)) {
            runWhenAttached(() -> view.showError(app.getString(R.string.invalid_name)));
        } else {
            user.updateName(realm, name);
            runWhenAttached(() -> view.setUserName(name));
        }
    }

    void updateTotals() {
        // Returns silently until both the store and the address query are valid. Callers reach it
        // through whenAddressReady so that the calculation is not skipped.
        if (store == null || !store.isValid())
            return;
        if(addresses == null || !addresses.isValid())
            return;
        Map<String, Double> prices = CartUtil.calculateTotals(store, addresses.first());
        double total = prices.get("total");
        // A missing discount key is coalesced with 0.0.
        double loyaltyDiscount = (Double) Utils.coalesce(new Double[]{prices.get("loyalty_discount"), 0.0});
        double voucherDiscount = (Double) Utils.coalesce(new Double[]{prices.get("voucher_discount"), 0.0});

        runWhenAttached(() -> {
            view.setTotalPrice(total);
            view.setDeliveryFee(addresses.first().getDeliveryFee());
            // Discounts under 0.01, such as 0.004, leave the loyalty and voucher rows as they are.
            if(loyaltyDiscount >= 0.01)
                view.setLoyaltyAppliedDescription(TextHelper.formatCurrency(app, loyaltyDiscount));
            if(voucherDiscount >= 0.01)
                view.setVoucherPrize(TextHelper.formatCurrency(app, voucherDiscount));
        });
    }

    public boolean isOpenNow() {
        // Returns true if any stored business hour reports open. A null or empty list gives false.
        if (businessHours != null) {
            for (BusinessHour businessHour : businessHours) {
                if (businessHour.isOpen()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasLoyaltyPoints() {
        return store.getCart().getScheduledTimeOrZero() > 0;
    }

    public void saveAddress(Address address) {
        whenStoreReady(() -> {
            final AddressModel model = address.toAddressModel();
            // The new address gets a random local id and the current store id before it is saved.
            model.setLocalId(new Random().nextLong());
            model.setStoreId(store.getStoreId());
            model.saveToRealm(realm);
            // Clearing the field makes loadAddresses query again and wait for a valid first row,
            // which then updates totals and the shown address.
            addresses = null;
            loadAddresses(() -> {
                updateTotals();
                runWhenAttached(() -> view.setAddress(addresses.first().getDisplayAddress(), addresses.first().isTakeout()));
            });
        });
    }

    public void whenAddressReady(Runnable runnable) {
        // Waits for the store first and then for the addresses, so the runnable runs only when
        // both are usable.
        whenStoreReady(() -> {
            loadAddresses(runnable);
        });
    }

    public void whenStoreReady(Runnable runnable) {
        // A store that is present but invalid, or that has no cart yet, just queues the runnable.
        // The lookup and listener registration happen only while store is still null.
        if (store == null || !store.isValid() || store.getCart() == null) {
            pendingActions2.add(runnable);
            if (store == null) {
                AppPreferences.getInstance();
                // Looks up the store by the saved "store_id", with 0 as the default. The result is
                // used without a null check before the listener is added.
                store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
                store.addChangeListener(new RealmChangeListener<StoreModel>() {
                    @Override
                    public void onChange(StoreModel store) {
                        // Ignores changes after destroy or while the store is still not ready. The
                        // listener stays attached for a later change.
                        if (destroyed || !store.isValid() || store.getCart() == null) return;

                        store.removeChangeListener(this);
                        ReviewOrderPresenter.this.store = store;

                        // The store field is set before the queue runs. A queued runnable that
                        // calls whenStoreReady again therefore runs at once instead of adding to
                        // the list while it is being iterated.
                        for (Runnable runnable : pendingActions2) {
                            runnable.run();
                        }
                        pendingActions2.clear();
                    }
                });
            }
        } else {
            runnable.run();
        }
    }

    void loadAddresses(final Runnable runnable) {
        // Queries again when there is no result, the result is invalid or empty, or its first row
        // is invalid. Each such call registers a new listener.
        if (addresses == null || !addresses.isValid() || addresses.size() <= 0 || !addresses.first().isValid()) {
            AppPreferences.getInstance();
            addresses = AddressModel.queryByStoreSorted(realm, AppPreferences.getLong("store_id", 0L));
            addresses.addChangeListener(new RealmChangeListener<RealmResults<AddressModel>>() {
                @Override
                public void onChange(RealmResults<AddressModel> addresses) {
                    // Waits for a valid non-empty result, then removes the listener and runs the
                    // runnable exactly once.
                    if (!addresses.isValid() || addresses.size() <= 0 || !addresses.first().isValid()) return;

                    addresses.removeChangeListener(this);
                    ReviewOrderPresenter.this.addresses = addresses;
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    private void applyLoyaltyResponse(final UserLoyaltyResponse data) {
        // The response is cached before waiting for the store, even when it is null.
        // refreshLoyalty may pass that null back, and it is ignored below.
        loyaltyResponse = data;
        whenStoreReady(() -> {
            if (data == null || data.getStatus() == null || !data.getStatus().equals("success")) return;

            // Only a "success" response whose data has enabled set to true creates a loyalty
            // model. Any other response leaves the cart unchanged.
            if (data.getData() != null && data.getData().getEnabled() != null && data.getData().getEnabled()) {
                final UserLoyalty loyalty = data.getData();
                // The server loyalty is copied into a new Realm object with a random long id.
                // Type, description, value and enabled are written in a single transaction before
                // it is attached to the cart.
                final UserLoyaltyModel loyaltyModel = UserLoyaltyModel.create(realm, new Random().nextLong());
                {
                    realm.beginTransaction();
                    loyaltyModel.setDiscountType(loyalty.getDiscountType());
                    loyaltyModel.setDescription(loyalty.getDescription());
                    loyaltyModel.setDiscountValue(loyalty.getDiscountValue());
                    loyaltyModel.setEnabled(loyalty.getEnabled());
                    realm.commitTransaction();
                }

                store.getCart().applyLoyalty(realm, loyaltyModel);

                runWhenAttached(() -> {
                    view.setLoyaltyDescription(data.getData().getDescription());
                });
            }
        });
    }

    /**
     * Removes an item through the iterator the caller passes along with it, then rebuilds the
     * summary and recomputes totals once addresses are ready.
     */
    public static final class RemoveCartItem implements Runnable {
        private final ReviewOrderPresenter presenter;
        private final Iterator iterator;
        private final CartItemModel item;

        private RemoveCartItem(ReviewOrderPresenter reviewOrderPresenter, Iterator iterator, CartItemModel cartItemModel) {
            this.presenter = reviewOrderPresenter;
            this.iterator = iterator;
            this.item = cartItemModel;
        }

        /**
         * The constructor is private, so instances come only from this factory, typed as Runnable.
         */
        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter, Iterator iterator, CartItemModel cartItemModel) {
            return new RemoveCartItem(reviewOrderPresenter, iterator, cartItemModel);
        }

        @Override
        public void run() {
            // Reads presenter.store directly, so it must run only after whenStoreReady has set a
            // store.
            this.presenter.store.getCart().removeItem(this.presenter.realm, this.iterator, this.item);
            this.presenter.buildCartSummary(this.presenter.store.getCart());
            this.presenter.whenAddressReady(() -> this.presenter.updateTotals());
        }
    }

    /**
     * Adds the item to the cart in Realm, then refreshes the summary and totals the same way as
     * RemoveCartItem.
     */
    public static final class AddCartItem implements Runnable {
        private final ReviewOrderPresenter presenter;
        private final CartItemModel item;

        private AddCartItem(ReviewOrderPresenter reviewOrderPresenter, CartItemModel cartItemModel) {
            this.presenter = reviewOrderPresenter;
            this.item = cartItemModel;
        }

        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter, CartItemModel cartItemModel) {
            return new AddCartItem(reviewOrderPresenter, cartItemModel);
        }

        @Override
        public void run() {
            this.presenter.store.getCart().addItem(this.presenter.realm, this.item);
            this.presenter.buildCartSummary(this.presenter.store.getCart());
            this.presenter.whenAddressReady(() -> this.presenter.updateTotals());
        }
    }

    /**
     * Rebuilds the summary and totals from the cart as it stands, without changing it.
     */
    public static final class RefreshCartSummary implements Runnable {
        private final ReviewOrderPresenter presenter;

        private RefreshCartSummary(ReviewOrderPresenter reviewOrderPresenter) {
            this.presenter = reviewOrderPresenter;
        }

        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter) {
            return new RefreshCartSummary(reviewOrderPresenter);
        }

        @Override
        public void run() {
            this.presenter.buildCartSummary(this.presenter.store.getCart());
            this.presenter.whenAddressReady(() -> this.presenter.updateTotals());
        }
    }

    /**
     * Clears the scheduled time. Zero is the value onCreate treats as no schedule.
     */
    public static final class ClearScheduledTime implements Runnable {
        private final ReviewOrderPresenter presenter;

        private ClearScheduledTime(ReviewOrderPresenter reviewOrderPresenter) {
            this.presenter = reviewOrderPresenter;
        }

        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter) {
            return new ClearScheduledTime(reviewOrderPresenter);
        }

        @Override
        public void run() {
            // Setting zero makes the same view choice as the unscheduled branch of onCreate, which
            // depends on whether checkout is enabled.
            this.presenter.store.getCart().updateScheduledTime(this.presenter.realm, Long.valueOf(0));
            this.presenter.runWhenAttached(() -> this.presenter.view.hideScheduleCard());
            if (this.presenter.store.isCheckoutEnabled()) {
                this.presenter.runWhenAttached(() -> this.presenter.view.showHiddenScheduleOrder());
            } else {
                this.presenter.runWhenAttached(() -> this.presenter.view.hideHiddenScheduleOrder());
            }
        }
    }

    /**
     * Writes the notes inside a Realm transaction. The view is not refreshed here;
     * buildCartSummary copies the notes into the notes field.
     */
    public static final class SaveOrderNotes implements Runnable {
        private final ReviewOrderPresenter presenter;
        private final String notes;

        private SaveOrderNotes(ReviewOrderPresenter reviewOrderPresenter, String notes) {
            this.presenter = reviewOrderPresenter;
            this.notes = notes;
        }

        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter, String notes) {
            return new SaveOrderNotes(reviewOrderPresenter, notes);
        }

        @Override
        public void run() {
            CartModel cart = this.presenter.store.getCart();
            Realm realm = this.presenter.realm;
            realm.beginTransaction();
            cart.setNotes(this.notes);
            realm.commitTransaction();
        }
    }

    /**
     * Saves the calendar's time in milliseconds as the scheduled time. Any positive value is then
     * shown as a scheduled order.
     */
    public static final class SetScheduledTime implements Runnable {
        private final ReviewOrderPresenter presenter;
        private final Calendar calendar;

        private SetScheduledTime(ReviewOrderPresenter reviewOrderPresenter, Calendar calendar) {
            this.presenter = reviewOrderPresenter;
            this.calendar = calendar;
        }

        public static Runnable create(ReviewOrderPresenter reviewOrderPresenter, Calendar calendar) {
            return new SetScheduledTime(reviewOrderPresenter, calendar);
        }

        @Override
        public void run() {
            this.presenter.store.getCart().updateScheduledTime(this.presenter.realm, Long.valueOf(this.calendar.getTimeInMillis()));
            this.presenter.runWhenAttached(() -> {
                // Reads the value back from the cart, so the text shows exactly what was stored.
                String date = DateHelper.formatDateTime(this.presenter.view.getContext(), this.presenter.store.getCart().getScheduledTimeOrZero());
                this.presenter.view.setScheduledDescription(date);
                this.presenter.view.hideHiddenScheduleOrder();
            });
        }
    }
}
