/*
 * Drives the store screen: it fetches a store by encoded name, saves it to Realm, and feeds that
 * model's fields, menu categories, business hours, loyalty programs, cart state and last order to
 * the attached StoreFragment. Network responses are cached in fields, so a repeated load first
 * replays the cached result and only redraws when a new response's hashCode differs. `store` is
 * assigned only once loadStoreThen sees a saved copy at least as new as the save, or, on restore,
 * found by id. After that, observeStore, loadStoreDetails, observeStoreChanges and
 * observePurchaseHistory run. Entry points are onCreate, onRestoreInstanceState and reloadStore,
 * and onDestroy unsubscribes every request and clears the caches.
 */
package com.ellenia.direto.presenters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.cookpad.puree.Puree;
import com.ellenia.direto.adapters.MenuAdapter;
import com.ellenia.direto.adapters.MenuAdapter.CategoryHasItems;
import com.ellenia.direto.adapters.MenuAdapter.CategoryRows;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.StoreFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.Brand;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.BusinessHourShift;
import com.ellenia.direto.model.Category;
import com.ellenia.direto.model.LoyaltyProgram;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.BusinessHoursResponse;
import com.ellenia.direto.model.wrapper.CategoriesList;
import com.ellenia.direto.model.wrapper.CategoriesResponse;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.model.wrapper.LogoutResponse;
import com.ellenia.direto.model.wrapper.LoyaltyResponse;
import com.ellenia.direto.model.wrapper.StoreResponse;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.LogError;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.UnexpectedResponse;
import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.internal.operators.OperatorToObservableList;
import rx.observables.BlockingObservable;

import timber.log.Timber;

public class StorePresenter extends SimplePresenter<StoreFragment> {
    /**
     * The Realm model that most methods dereference. It is set by onRestoreInstanceState (found by
     * saved id) or by loadStoreThen, so the public methods that read it need one of those to have
     * run first.
     */
    public StoreModel store;

    /**
     * Hash of the last push token the server confirmed; compared before each send so an unchanged
     * token is not sent again.
     */
    private int registeredPushTokenHash;
    /**
     * Hash of the token whose request is in flight, reset to 0 once that request succeeds.
     */
    private int pendingPushTokenHash;
    /**
     * The in-flight registration request, used with pendingPushTokenHash to avoid sending the same
     * token twice at once.
     */
    private Subscription pushTokenSubscription;
    /**
     * Refreshes the saved token from Firebase, then sends it unless the store id is 0, no token
     * exists, or the same token is already registered or in flight. The early-return checks
     * compare only the token hash, not the store id. When it does send, it first subscribes to the
     * topic "store-<id>".
     */
    private void registerPushToken(long storeId) {
        // update preferences with latest token
        String token = FirebaseInstanceId.getInstance().getToken();
        // Only a non-empty Firebase token overwrites the preference, so a null token falls back to
        // the last one saved.
        if (token != null && !token.isEmpty()) {
            AppPreferences.getInstance().putString("pushToken", token);
        }
        // retrieve latest token from preferences
        String pushToken = AppPreferences.getInstance().getString("pushToken", "");
        // calculate hashCode for new token
        int hashCode = pushToken.hashCode();
        if (storeId == 0 || pushToken.isEmpty() || registeredPushTokenHash == hashCode) return;
        // Same token already sent and its subscription still live: a second request would
        // duplicate it. A different token passes and replaces pendingPushTokenHash and the
        // subscription.
        if (pendingPushTokenHash == hashCode && pushTokenSubscription != null && !pushTokenSubscription.isUnsubscribed()) return;
        FirebaseMessaging.getInstance().subscribeToTopic("store-" + storeId);
        pendingPushTokenHash = hashCode;
        pushTokenSubscription = DeliveryApplication.getInstance().registerPushToken(pushToken, new OnNextSubscriber() {
            @Override
            public void onNext(Object status) {
                // A reply for a superseded token is ignored: if token A is in flight and token B
                // then becomes pending, A's reply sees a mismatched hash and returns, so only B
                // can become registered.
                if (pendingPushTokenHash != hashCode) return;
                registeredPushTokenHash = pendingPushTokenHash;
                pendingPushTokenHash = 0;
                Timber.d("New push token '%s' registered for storeId %d", pushToken, storeId);
            }
        });
    }

    /**
     * The last order after it was auto-marked DONE by observePurchaseHistory.
     */
    PurchaseHistoryModel purchaseHistory;

    private UserModel user;
    /**
     * Created lazily from store.asObservable() and shared by reloadStore, saveAddress,
     * getStoreAvailability and getUnavailableMessage. Each of those subscribes a one-shot
     * subscriber that unsubscribes after the first valid emission.
     */
    public Observable<StoreModel> storeObservable;

    /**
     * Re-checks the cart button on every store change; added at most once by observeStoreChanges.
     */
    private RealmChangeListener<StoreModel> storeListener;
    private RealmChangeListener<RealmResults<PurchaseHistoryModel>> purchaseHistoryListener;
    /**
     * Held so onDestroy can detach purchaseHistoryListener from the same results object.
     */
    private RealmResults<PurchaseHistoryModel> purchaseHistoryResults;
    /**
     * Re-applies the store fields and the open status on each valid store change; added at most
     * once by observeStore.
     */
    private RealmChangeListener<StoreModel> storeChangeListener;

    private Subscription categoriesSubscription;
    private Subscription logoutSubscription;
    private Subscription businessHoursSubscription;
    private Subscription loyaltySubscription;
    private Subscription storeSubscription;

    /**
     * The saved store that loadStoreThen watches until its updatedAt catches up with the save.
     */
    private StoreModel pendingStore;

    /**
     * Cached responses: replayed at once on the next load, compared by hashCode to skip unchanged
     * data, and cleared in onDestroy.
     */
    CategoriesResponse categoriesResponse;
    private StoreResponse storeResponse;
    BusinessHoursResponse businessHoursResponse;
    LoyaltyResponse loyaltyResponse;

    /**
     * Set by reloadStore. While true, loadStore and loadCategories neither replay the cache nor
     * show the loading view. It is cleared when the categories request completes or fails.
     */
    boolean isRefreshing;

    /**
     * Lets loadStoreDetails run once per onCreate or reloadStore, even though store changes call
     * its callers repeatedly.
     */
    private boolean shouldLoadDetails;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Allows the first loadStoreDetails of this lifecycle.
        shouldLoadDetails = true;

        configureMenu();

        // Observing user state
        user = UserModel.loadFromRealm(realm);
        // One-shot listener. If the user is missing locally but a token is saved, it fetches the
        // user from the server. A full success saves and shows the user; any other outcome resets
        // the guest state.
        user.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object e) {
                final UserModel model = (UserModel) e;
                // Removed first, so only the first change is handled even though the nested
                // request outlives it.
                model.removeChangeListener(this);
                if (!model.isValid() && UserModel.hasToken()) {
                    Observable<LoginResponse> retrieve = DeliveryApplication.getInstance().getWebservices()
                            .retrieveUser(
                                    AppPreferences.getInstance().getBrandEncoded(app),
                                    AppPreferences.getInstance().getStoreEncoded(app),
                                    UserModel.getToken()
                            ).compose(DefaultSchedulers.applySchedulers());
                    retrieve.subscribe(new OnNextSubscriber<LoginResponse>() {
                        @Override
                        public void onNext(LoginResponse response) {
                            // Status "success" and non-null data, user and auth are all needed to
                            // rebuild the user. Missing any one of them resets to guest.
                            if (response.getStatus().equals("success")
                                    && response.getData() != null
                                    && response.getData().getUser() != null
                                    && response.getData().getAuth() != null) {
                                final UserModel loggedUser = response.getData().getUser().toUserModel(realm);
                                // The token comes from the auth part of the response, not from the
                                // user part, and is saved with the user.
                                loggedUser.setToken(response.getData().getAuth().getToken());
                                loggedUser.saveToRealm(realm);
                                runWhenAttached(() -> view.showUser(loggedUser.getName(), loggedUser.getEmail()));
                            } else {
                                // Force logout client side when not receiving success info
                                runWhenAttached(() -> view.resetGuestState());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Force logout client side when the user could not be retrieved
                            runWhenAttached(() -> view.resetGuestState());
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the "other store" menu item only when the isMultiStore resource is true. It is called
     * in onCreate and again on each applied store response.
     */
    private void configureMenu() {
        if (app.getResources().getBoolean(R.bool.isMultiStore)) {
            runWhenAttached(() -> view.mSideMenuContent.getMenu().findItem(R.id.item_other_store).setVisible(true));
        } else {
            runWhenAttached(() -> view.mSideMenuContent.getMenu().findItem(R.id.item_other_store).setVisible(false));
        }
    }

    /**
     * Registers once: a set listener or a null realm returns. The listener shows no order when the
     * results are empty or invalid, or the presenter is destroyed; otherwise it shows the latest
     * order.
     */
    public final void observePurchaseHistory(StoreModel storeModel) {
        if (purchaseHistoryListener != null || realm == null) return;
        purchaseHistoryResults = PurchaseHistoryModel.queryByStore(realm, storeModel.getStoreId());
        purchaseHistoryListener = results -> {
            if (destroyed || !results.isValid() || results.isEmpty()) {
                runWhenAttached(() -> view.showLastOrder((PurchaseHistoryModel) null));
                return;
            }
            PurchaseHistoryModel latest = PurchaseHistoryModel.getLatest(results);
            // an order older than three hours that is still pending gets marked as done
            if (System.currentTimeMillis() - latest.getTimestamp() > 3 * 60 * 60 * 1000
                    && realm != null
                    && latest != null
                    && latest.isValid()
                    && !latest.getStatus().equals("DONE")
                    && !latest.getStatus().equals("SCHEDULED")
                    && !latest.getStatus().equals("REJECTED")) {
                final Long purchaseId = latest.getPurchaseId();
                // The write runs on Realm's background thread with its own Realm `r`, so it looks
                // the purchase up again by id. Only the Long id crosses threads, not the managed
                // `latest` object.
                realm.executeTransactionAsync(r -> {
                            PurchaseHistoryModel purchase = PurchaseHistoryModel.findById(r, purchaseId);
                            purchase.setStatus("DONE");
                        },
                        () -> {
                            // The success callback can arrive after onDestroy; it then does
                            // nothing.
                            if (destroyed) return;
                            purchaseHistory = PurchaseHistoryModel.findFirstById(realm, purchaseId);
                            // The order re-read on this thread is shown when its first change
                            // notification arrives, and the listener is then removed.
                            purchaseHistory.addChangeListener(new RealmChangeListener() {
                                @Override
                                public final void onChange(Object purchase) {
                                    final PurchaseHistoryModel model = (PurchaseHistoryModel) purchase;
                                    model.removeChangeListener(this);
                                    runWhenAttached(() -> view.showLastOrder(model));
                                }
                            });
                        });
            } else {
                runWhenAttached(() -> view.showLastOrder(latest));
            }
        };
        purchaseHistoryResults.addChangeListener(purchaseHistoryListener);
    }

    /**
     * Replaces the cart with a past order's items and then opens the cart through the
     * floating-button handler. Null items leave the cart empty but still open it.
     */
    public final void restoreCartFromPurchase(PurchaseHistoryModel purchaseHistory) {
        // Realm requires writes inside a transaction, so clear2 runs in its own begin/commit pair
        // before any item is added.
        realm.beginTransaction();
        store.getCart().clear2();
        realm.commitTransaction();
        if (purchaseHistory.getItems() != null)
            for (CartItemModel item : purchaseHistory.getItems()) {
                store.getCart().addItem(realm, item);
            }
        runWhenAttached(() -> {
            view.onClickFloatingButton();
        });
    }

    /**
     * Loads store info by encoded name. An empty name is logged and ignored, and only one request
     * runs at a time. Unless refreshing, it replays the cached response at once or shows the
     * loading view. Each network response goes through applyStoreResponse.
     */
    public final void loadStore(final String encodedName) {
        if (encodedName.isEmpty()) {
            Timber.e(new Throwable(), "You should not request a store without store encoded_name");
            return;
        }
        // RxJava 1 unsubscribes a subscriber after onError or onCompleted, so the retry offered on
        // error passes this guard.
        if (storeSubscription != null && !storeSubscription.isUnsubscribed()) return;
        if (!isRefreshing) {
            if (storeResponse != null) {
                applyStoreResponse(encodedName, storeResponse);
            } else {
                runWhenAttached(() -> view.showLoading());
            }
        }

        Observable<StoreResponse> rxStore = DeliveryApplication.getInstance().getWebservices()
                .storeInfo(AppPreferences.getInstance().getBrandEncoded(app), encodedName)
                .compose(DefaultSchedulers.applySchedulers());
        storeSubscription = rxStore.subscribe(new OnNextSubscriber<StoreResponse>() {
            @Override
            public void onNext(StoreResponse response) {
                applyStoreResponse(encodedName, response);
            }

            @Override
            public void onError(Throwable e) {
                // The retry closure calls loadStore with the same name.
                runWhenAttached(() -> view.showConnectionError(e, () -> loadStore(encodedName)));
                runWhenAttached(() -> view.hideLoading());
            }

            @Override
            public void onCompleted() {
                runWhenAttached(() -> {
                    view.hideLoading();
                });
            }
        });
    }

    /**
     * Copies the model's name, brand flag, wait times, minimum order, phone, colors and city into
     * the view and the adapter header at position 0. It then adds storeChangeListener once, which
     * calls this method again on each valid change.
     */
    private void observeStore(StoreModel store) {
        runWhenAttached(() -> {
            // view.setStoreEncodedName receives getDescription(), the same value this class passes
            // as the encoded name to every request.
            view.setStoreId(store.getStoreId());
            view.setStoreEncodedName(store.getDescription());
            // The header must exist before the adapter's header fields are written below.
            view.ensureAdapterHeader();
            MenuAdapter adapter = view.menuAdapter;

            view.mStoreName = store.getName();
            adapter.header.storeName = view.mStoreName;
            adapter.notifyItemChanged(0);

            adapter.header.brandEncodedName = AppPreferences.getInstance().getBrandEncoded(app);
            adapter.header.showBrand = store.getFeatured();
            adapter.notifyItemChanged(0);

            view.setWaitTimes(store.getPreparationTime(), store.getDeliveryTime());
            view.setCheapestDeliveryFee(store.getMinimumOrderValue());
            view.setFormattedPhone(store.getPhone());

            String backgroundColor = store.getSettings().getBackgroundColor();
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", e.g. "#FF0000" gives 0xFFFF0000,
            // and throws IllegalArgumentException for text it cannot parse.
            int background = Color.parseColor(backgroundColor);
            view.getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(background));
            view.mBackgroundColor = backgroundColor;
            adapter.header.backgroundColor = background;
            adapter.footer.backgroundColor = background;
            adapter.notifyItemChanged(0);

            view.mCategoriesColor = store.getSettings().getCategoriesColor();
            int categoriesColor = Color.parseColor(view.mCategoriesColor);
            view.mSideMenuContent.getHeaderView(0).setBackgroundColor(categoriesColor);
            // Category color tints both the side menu header and the cart button.
            view.mCartButton.setBackgroundTintList(ColorStateList.valueOf(categoriesColor));

            adapter.header.phone = store.getPhone();
            adapter.notifyItemChanged(0);

            adapter.header.city = store.getCity();
            adapter.notifyItemChanged(0);
        });
        // On repeat calls only the view update above runs; this also ends the recursion from the
        // listener below.
        if (storeChangeListener != null) return;
        storeChangeListener = model -> {
            if (!model.isValid()) return;
            observeStore(model);
            // The open status is recomputed only once business hours have been cached.
            if (businessHoursResponse != null) {
                updateOpenStatus(businessHoursResponse.getData().getBusinessHours(), model);
            }
        };
        // The listener goes on the model passed in, which shadows the `store` field inside this
        // method.
        store.addChangeListener(storeChangeListener);
    }

    /**
     * Used after restore: view fields first, then details (gated by shouldLoadDetails), then cart
     * button tracking.
     */
    private void refreshStoreData(StoreModel store) {
        observeStore(store);
        loadStoreDetails(store);
        observeStoreChanges(store);
    }

    /**
     * Loads categories, business hours and loyalty programs once per lifecycle or reload. Loyalty
     * replays its cached response, then fetches unless a request is already live.
     */
    private void loadStoreDetails(StoreModel store) {
        if (!shouldLoadDetails) return;
        shouldLoadDetails = false;
        loadCategories(store);
        loadBusinessHours(store);

        if (loyaltySubscription == null || loyaltySubscription.isUnsubscribed()) {
            if (loyaltyResponse != null) {
                applyLoyaltyProgram(loyaltyResponse);
            }

            Observable<LoyaltyResponse> rxLoyalty = DeliveryApplication.getInstance().getWebservices()
                    .loyaltyPrograms(AppPreferences.getInstance().getBrandEncoded(app), store.getDescription())
                    .compose(DefaultSchedulers.applySchedulers());
            loyaltySubscription = rxLoyalty.subscribe(new OnNextSubscriber<LoyaltyResponse>() {
                @Override
                public void onNext(LoyaltyResponse response) {
                    // A loyalty response is applied only when nothing is cached or its hashCode
                    // differs from the cached one.
                    if (loyaltyResponse == null || loyaltyResponse.hashCode() != response.hashCode()) {
                        applyLoyaltyProgram(response);
                    }
                }
            });
        }
    }

    /**
     * In-flight requests are not repeated. A cached response is replayed, then a fresh one is
     * fetched and applied; an error shows a retry that calls this method with the same model.
     */
    final void loadBusinessHours(final StoreModel model) {
        if (businessHoursSubscription != null && !businessHoursSubscription.isUnsubscribed()) return;
        if (businessHoursResponse != null) {
            applyBusinessHours(model, businessHoursResponse);
        }
        Observable<BusinessHoursResponse> rxBusinessHours = DeliveryApplication.getInstance().getWebservices()
                .businessHours(AppPreferences.getInstance().getBrandEncoded(app), model.getDescription())
                .compose(DefaultSchedulers.applySchedulers());
        businessHoursSubscription = rxBusinessHours.subscribe(new OnNextSubscriber<BusinessHoursResponse>() {
            @Override
            public void onNext(BusinessHoursResponse response) {
                applyBusinessHours(model, response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                runWhenAttached(() -> view.showConnectionError(e, () -> loadBusinessHours(model)));
            }
        });
    }

    /**
     * Missing data shows an error with a retry and leaves the cache unchanged. When the realm is
     * closed, the response is dropped without caching.
     */
    private void applyBusinessHours(final StoreModel model, final BusinessHoursResponse response) {
        if (response == null || response.getData() == null || response.getData().getBusinessHours() == null) {
            Timber.e(new Throwable(), "Got empty business hours");
            runWhenAttached(() -> view.showConnectionError(new UnexpectedResponse(), () -> loadBusinessHours(model)));
            return;
        }
        if (realm.isClosed()) {
            Timber.e(new Throwable(), "Realm was closed, why are you here?");
            return;
        }
        // Cached before the open status is computed, so storeChangeListener can recompute it with
        // these hours later.
        businessHoursResponse = response;
        // Uses the `store` field, not the model argument, which only feeds the retry.
        if (store.isLoaded() && store.isValid()) {
            updateOpenStatus(response.getData().getBusinessHours(), store);
        }
        // Also recomputes the open status on the next store change that passes isValid(), using this
        // response.
        this.store.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object st) {
                final StoreModel model = (StoreModel) st;
                if (!model.isValid()) return;
                model.removeChangeListener(this);
                updateOpenStatus(response.getData().getBusinessHours(), model);
            }
        });
    }

    /**
     * The first entry in list order that is marked open and has a shift marked open decides: the
     * store shows "open until <closing>" when store.getOpen() is true and status is non-null and
     * non-zero, otherwise "unavailable now". If no entry qualifies, it shows today's earliest
     * shift still to open, or "unavailable now". Every message passes through runWhenStoreReady,
     * which can drop it.
     */
    private void updateOpenStatus(List<BusinessHour> businessHoursList, StoreModel store) {
        boolean storeOpened = false;
        int todayOfWeek;
        BusinessHourShift firstOpenTime = null;
        String now;
        for (BusinessHour hours : businessHoursList) {
            if (hours.getOpen() != null && hours.getOpen()) {
                for (final BusinessHourShift shift : hours.getShifts()) {
                    if (shift.getOpen() != null && shift.getOpen()) {
                        // The shift's closing string fills the open_until text.
                        if (store.getOpen() && (store.getStatus() != null && store.getStatus() != 0)) {
                            runWhenStoreReady(() -> {
                                runWhenAttached(() -> view.showBusinessHours(true, store.acceptsScheduledOrders(), app.getString(R.string.open_until, shift.getClosing()), businessHoursList));
                            });
                        } else {
                            runWhenStoreReady(() -> {
                                runWhenAttached(() -> view.showBusinessHours(false, store.acceptsScheduledOrders(), app.getString(R.string.store_unavailable_now), businessHoursList));
                            });
                        }
                        storeOpened = true;
                        break;
                    }
                }
                // Leaving the outer loop here skips the today check for this and later entries.
                if (storeOpened) break;
            }
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); DateHelper.getDayName maps it to the
            // form stored in hours.getDay().
            todayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Locale.US keeps ASCII digits, and zero-padded "HH:mm" sorts like clock time, e.g.
            // "09:05" < "10:00". With now "10:30" and today's shifts opening "11:00" and "18:00",
            // both are later, and "11:00" is kept as the smaller one.
            now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
            if (DateHelper.getDayName(todayOfWeek).equals(hours.getDay())) {
                for (BusinessHourShift shift : hours.getShifts()) {
                    // Times are compared as "HH:mm" strings, ignoring case, not as clock values.
                    if (now.compareToIgnoreCase(shift.getOpening()) < 0) {
                        if (firstOpenTime == null || shift.getOpening().compareToIgnoreCase(firstOpenTime.getOpening()) < 0) {
                            firstOpenTime = shift;
                        }
                    }
                }
            }
        }
        // Reached only when no entry marked open was found; these branches read the `store` field
        // rather than the argument.
        if (!storeOpened) {
            if (firstOpenTime != null) {
                final BusinessHourShift nextShift = firstOpenTime;
                runWhenStoreReady(() -> {
                    runWhenAttached(() -> {
                        view.showBusinessHours(false, this.store.acceptsScheduledOrders(), app.getString(R.string.opens_at, nextShift.getOpening()), businessHoursList);
                    });
                });
            } else {
                runWhenStoreReady(() -> {
                    runWhenAttached(() -> {
                        view.showBusinessHours(false, this.store.acceptsScheduledOrders(), app.getString(R.string.store_unavailable_now), businessHoursList);
                    });
                });
            }
        }
    }

    /**
     * Same pattern as loadBusinessHours: one request at a time, replay the cache or show the
     * loading view unless refreshing, then fetch. It uses a plain Subscriber so both completion
     * and error can end refresh mode.
     */
    final void loadCategories(final StoreModel model) {
        if (categoriesSubscription != null && !categoriesSubscription.isUnsubscribed()) return;
        if (!isRefreshing) {
            if (categoriesResponse != null) {
                showCategories(categoriesResponse);
            } else {
                runWhenAttached(() -> view.showLoading());
            }
        }
        Observable<CategoriesResponse> rxCategories = DeliveryApplication.getInstance().getWebservices()
                .categories(AppPreferences.getInstance().getBrandEncoded(app), model.getDescription())
                .compose(DefaultSchedulers.applySchedulers());
        categoriesSubscription = rxCategories.subscribe(new Subscriber<CategoriesResponse>() {
            @Override
            public void onNext(CategoriesResponse response) {
                // A response equal in hashCode to the cached one is not redrawn, e.g. a reload
                // returning the same menu.
                if (categoriesResponse == null || categoriesResponse.hashCode() != response.hashCode()) {
                    showCategories(response);
                }
            }

            @Override
            public void onCompleted() {
                runWhenAttached(() -> {
                    view.hideLoading();
                });
                // Ends the refresh mode that reloadStore started.
                isRefreshing = false;
            }

            @Override
            public void onError(Throwable e) {
                runWhenAttached(() -> view.showConnectionError(e, () -> loadCategories(model)));
                runWhenAttached(() -> view.hideLoading());
                isRefreshing = false;
            }
        });
    }

    /**
     * Runs inside the attached callback. A response without data returns before being cached. It
     * removes the old rows of types 1 and 2, then appends the new rows at the end.
     */
    private void showCategories(final CategoriesResponse response) {
        runWhenAttached(() -> {
            CategoriesList list = response.getData();
            if (list == null) return;
            categoriesResponse = response;
            List<Category> categories = list.getCategories();
            MenuAdapter adapter = view.menuAdapter;
            view.ensureAdapterHeader();
            // remove the rows of type 1 and 2 before adding the new ones
            Iterator<MenuAdapter.ItemRow> iterator = adapter.items.iterator();
            while (iterator.hasNext()) {
                MenuAdapter.ItemRow row = iterator.next();
                if (row.getType() != 1 && row.getType() != 2) {
                    continue;
                }
                // The index is read before iterator.remove, so each notifyItemRemoved matches the
                // list after the earlier removals.
                int index = adapter.items.indexOf(row);
                iterator.remove();
                adapter.notifyItemRemoved(index);
            }
            // Categories become adapter rows through MenuAdapter.CategoryHasItems and CategoryRows, collected
            // synchronously; an empty list is the default.
            List rows = (List) BlockingObservable.from(Observable.from(categories).filter(CategoryHasItems.create())
                    .flatMap(CategoryRows.create()).doOnError(LogError.create()).lift(OperatorToObservableList.instance()))
                    .firstOrDefault(new ArrayList());
            if (rows.size() == 0) {
                Timber.e(new Throwable(), "Store menu should have at least one category, but it is empty");
            } else {
                // Example: 5 items with 3 category rows leave 2; adding 4 rows notifies
                // notifyItemRangeInserted(2, 4).
                int size = adapter.items.size();
                adapter.items.addAll(rows);
                adapter.notifyItemRangeInserted(size, rows.size());
            }
        });
    }

    /**
     * Does nothing without a store or realm, or when the realm is closed. It flags details for reload
     * and marks a refresh, so the loaders keep current content instead of showing the loading
     * view. It loads once, from the first emission that passes isValid() and has an encoded name.
     */
    public final void reloadStore() {
        if (store == null || realm == null || realm.isClosed()) return;
        shouldLoadDetails = true;
        isRefreshing = true;
        // Shares the lazily created observable with the other one-shot subscribers.
        if (storeObservable == null) {
            storeObservable = store.asObservable();
        }
        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override
            public void onNext(StoreModel storeModel) {
                if (!storeModel.isValid()) return;
                if (storeModel.getDescription().isEmpty()) {
                    Timber.e(new Throwable(), "Odd. You should not have a store without encoded name.");
                    return;
                }
                // Unsubscribing before loadStore keeps later store changes from starting another
                // load.
                unsubscribe();
                loadStore(storeModel.getDescription());
            }
        });
    }

    /**
     * The first call adds storeListener to this model and checks it now. Later calls only re-check
     * the model they are given, and the listener stays on the first model.
     */
    final void observeStoreChanges(StoreModel store) {
        if (storeListener != null) {
            checkStoreReady(store);
            return;
        }
        storeListener = model -> {
            checkStoreReady(model);
        };
        checkStoreReady(store);
        store.addChangeListener(storeListener);
    }

    /**
     * The cart button appears only when store, cart and settings pass isValid() and the cart has items.
     * Showing waits for ready settings; hiding is immediate.
     */
    final void checkStoreReady(StoreModel model) {
        // Each validity check runs before the next field is read, because Realm throws when fields
        // of an invalid object are read. The item count is read last.
        if (model.isValid()
                && model.getCart() != null
                && model.getCart().isValid()
                && model.getSettings().isValid()
                && model.getCart().getItems().size() > 0) {
            runWhenStoreReady(() -> {
                runWhenAttached(() -> view.showCartButton());
            });
        } else {
            runWhenAttached(() -> view.hideCartButton());
        }
    }

    /**
     * Non-success responses are ignored and not cached. The loyalty item is shown only when some
     * program's type is other than TYPE_NONE and a user token exists; otherwise it is hidden.
     */
    private void applyLoyaltyProgram(final LoyaltyResponse response) {
        if (!response.getStatus().equals("success")) return;
        loyaltyResponse = response;
        if (!response.getData().getPrograms().isEmpty()) {
            boolean onlyNoneType = true;
            for (LoyaltyProgram program : response.getData().getPrograms()) {
                // TYPE_NONE comes first, so a program with a null type counts as a real program.
                // Example: types [NONE, NONE] hide the item, while [NONE, "points"] shows it for a
                // logged-in user.
                if (!LoyaltyProgram.TYPE_NONE.equalsIgnoreCase(program.getType())) {
                    onlyNoneType = false;
                    break;
                }
            }
            if (!onlyNoneType) {
                if (UserModel.hasToken()) {
                    runWhenAttached(() -> view.mSideMenuContent.getMenu().findItem(R.id.item_loyalty_program).setVisible(true));
                } else {
                    runWhenAttached(() -> view.hideLoyaltyItem());
                }
                return;
            }
        }
        runWhenAttached(() -> view.hideLoyaltyItem());
    }

    /**
     * A saved store id reloads the model from Realm and waits for its first valid change. A saved
     * parcel persists its id and name and saves it through loadStoreThen. A null state returns
     * without loading anything.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        Store parcelStore = null;
        // Bundle.getLong returns 0 for a missing key, so 0 means no id was saved.
        if (savedState != null && savedState.getLong("active_store") != 0) {
            Long storeId = savedState.getLong("active_store");

            this.store = StoreModel.findById(realm, storeId);
            registerPushToken(storeId);

            // Recreated here so the one-shot subscribers follow the restored store.
            storeObservable = this.store.asObservable();
            this.store.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object st) {
                    final StoreModel model = (StoreModel) st;
                    if (!model.isValid()) return;
                    // Removed so the refresh and history registration run once.
                    model.removeChangeListener(this);
                    refreshStoreData(model);
                    observePurchaseHistory(model);
                }
            });
        } else {
            if (savedState == null || savedState.getParcelable("store") == null) return;
            parcelStore = savedState.getParcelable("store");

            AppPreferences settings = AppPreferences.getInstance();
            settings.putLong("store_id", parcelStore.getId());
            registerPushToken(parcelStore.getId());
            settings.putString("store_encoded", parcelStore.getEncodedName());
            // The parcel path does not also call loadStore below, since parcelStore is then
            // non-null.
            loadStoreThen(parcelStore, () -> {
                storeObservable = store.asObservable();
                refreshStoreData(store);
                observePurchaseHistory(store);
            });
        }

        if (parcelStore == null) {
            // Only the saved-id path reaches here; an empty saved name is logged and ignored by
            // loadStore.
            loadStore(AppPreferences.getInstance().getStoreEncoded(app));
        }
    }

    /**
     * Stops every request and clears the cached responses. Listeners are removed only while
     * the realm is open. Puree's NotInitializedException is ignored.
     */
    @Override
    public final void onDestroy() {
        if (categoriesSubscription != null) {
            categoriesSubscription.unsubscribe();
            categoriesSubscription = null;
        }

        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
            logoutSubscription = null;
        }

        if (businessHoursSubscription != null) {
            businessHoursSubscription.unsubscribe();
            businessHoursSubscription = null;
        }

        if (loyaltySubscription != null) {
            loyaltySubscription.unsubscribe();
            loyaltySubscription = null;
        }

        if (storeSubscription != null) {
            storeSubscription.unsubscribe();
            storeSubscription = null;
        }

        if (store != null) {
            // Removing listeners needs an open realm, so a closed realm skips this step.
            if (storeListener != null && realm != null && !realm.isClosed()) {
                store.removeChangeListener(storeListener);
            }
            if (storeChangeListener != null && realm != null && !realm.isClosed()) {
                store.removeChangeListener(storeChangeListener);
            }
        }

        if (purchaseHistoryResults != null && purchaseHistoryListener != null && realm != null && !realm.isClosed()) {
            purchaseHistoryResults.removeChangeListener(purchaseHistoryListener);
        }

        categoriesResponse = null;
        storeResponse = null;
        businessHoursResponse = null;
        loyaltyResponse = null;

        // A Puree that was never initialized throws NotInitializedException here; it is caught and
        // ignored.
        try {
            Puree.flush();
        } catch (Puree.NotInitializedException ex) {

        }
        super.onDestroy();
    }

    /**
     * A response without success status, data or id shows an error with a retry and changes
     * nothing. Otherwise it caches the response, saves the id, registers the push token and
     * refreshes the menu. It then saves the store and, once the saved copy is current, runs the
     * same steps as refreshStoreData plus observePurchaseHistory.
     */
    private void applyStoreResponse(String encodedName, StoreResponse response) {
        if (!response.getStatus().equals("success")
                || response.getData() == null
                || response.getData().getId() == null) {
            runWhenAttached(() -> view.showConnectionError(new UnexpectedResponse(), () -> loadStore(encodedName)));
            return;
        }
        storeResponse = response;
        Long storeId = response.getData().getId();
        // The id is saved even when the view is not attached, unlike the names below.
        AppPreferences.getInstance().putLong("store_id", storeId);
        registerPushToken(storeId);

        configureMenu();

        // Brand and store names are persisted only when the view is non-null and added.
        if (view != null && view.isAdded()) {
            Brand brand = response.getData().getBrand();
            if (brand != null && brand.getEncodedName() != null) {
                AppPreferences.getInstance().putString("brand_encoded", response.getData().getBrand().getEncodedName());
            }
            if (response.getData().getEncodedName() != null && !response.getData().getEncodedName().isEmpty()) {
                AppPreferences.getInstance().putString("store_encoded", response.getData().getEncodedName());
            }
        }
        loadStoreThen(response.getData(), () -> {
            observeStore(store);
            loadStoreDetails(store);
            observeStoreChanges(store);
            observePurchaseHistory(store);
        });
    }

    /**
     * Sends at most one logout request at a time; the server's answer is only logged. The local
     * state is cleared at once, whatever the answer: guest view, user record, Facebook session,
     * this store's saved addresses and the store record.
     */
    public final void logout() {
        if (logoutSubscription == null || logoutSubscription.isUnsubscribed()) {
            Observable<LogoutResponse> rxLogout = DeliveryApplication.getInstance().getWebservices()
                    .logout(AppPreferences.getInstance().getBrandEncoded(app), store.getDescription(), UserModel.getToken())
                    .compose(DefaultSchedulers.applySchedulers());

            logoutSubscription = rxLogout.subscribe(new Subscriber<LogoutResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Error while trying to logout");
                }

                @Override
                public void onNext(LogoutResponse response) {
                    if (!response.getStatus().equals("success")) {
                        Timber.e(new Throwable(), "logout webservice has failed");
                    }
                }
            });
        }

        runWhenAttached(() -> {
            view.resetGuestState();
            view.showError(app.getString(R.string.logout_success));
        });
        UserModel.clearUser(realm);
        LoginManager.getInstance().logOut();
        // The store id is read here, before removeById runs on the same object.
        AddressModel.observeRemove(realm, store.getStoreId()).subscribe();
        store.removeById(realm);
        // Re-evaluated after the removal, so the cart button is hidden unless the store and a
        // non-empty cart still pass every check.
        checkStoreReady(store);
    }

    /**
     * Shows the user once a change arrives in which the loaded user passes isValid(). Does nothing
     * when the realm is closed.
     */
    public final void observeUser() {
        if (realm.isClosed()) {
            Timber.d("Timber should not be closed here");
            return;
        }
        user = UserModel.loadFromRealm(realm);
        user.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object e) {
                final UserModel model = (UserModel) e;
                if (model.isValid()) {
                    runWhenAttached(() -> view.showUser(model.getName(), model.getEmail()));
                }
                // Removed after the first change whether or not it was valid.
                model.removeChangeListener(this);
            }
        });
    }

    /**
     * Saves once, on the first store emission that passes isValid(). The address gets a random long id
     * tied to that store's id.
     */
    public final void saveAddress(final Address address) {
        if (storeObservable == null) {
            storeObservable = store.asObservable();
        }
        storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
            @Override
            public void onNext(StoreModel storeModel) {
                if (!storeModel.isValid()) return;
                unsubscribe();
                AddressModel model = address.toAddressModel();
                // A new Random supplies the local id on each save.
                model.setLocalId(new Random().nextLong());
                model.setStoreId(storeModel.getStoreId());
                model.saveToRealm(realm);
            }
        });
    }

    /**
     * The action is dropped silently when the store is missing, is not valid or has no settings.
     * It runs now when the settings are valid. Otherwise it runs after the next settings change,
     * and only if they are valid then.
     */
    private void runWhenStoreReady(Runnable action) {
        if (store == null
                || !store.isValid()
                || store.getSettings() == null) {
            return;
        }
        // Settings already valid: the action runs synchronously inside this call.
        if (store.getSettings().isValid()) {
            action.run();
        } else {
            store.getSettings().addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object prefs) {
                    // Removed before the validity check, so the action is tried after one change
                    // at most.
                    store.getSettings().removeChangeListener(this);
                    if (store.getSettings().isValid()) {
                        action.run();
                    }
                }
            });
        }
    }

    /**
     * Answers whether a saved address exists for this store, from the first valid store emission.
     */
    public final void getStoreAvailability(OnNextSubscriber<Boolean> subscriber) {
        if (storeObservable == null) {
            storeObservable = store.asObservable();
        }
        // The wrapped subscriber receives observeExists for the presenter's store id.
        storeObservable.subscribe(new StoreAddressesSubscriber(this, subscriber));
    }

    /**
     * Answers whether the store offers takeout, so that the user picks how to receive the order.
     */
    public final void getUnavailableMessage(OnNextSubscriber<Boolean> subscriber) {
        if (storeObservable == null) {
            storeObservable = store.asObservable();
        }
        // The wrapped subscriber receives isActive() of the first valid emission.
        storeObservable.subscribe(new StoreActiveSubscriber(this, subscriber));
    }

    /**
     * Ignored without a valid store. The time is stored in epoch milliseconds.
     */
    public final void setScheduleDate(Calendar calendar) {
        if (store == null || !store.isValid()) return;
        // getTimeInMillis is epoch milliseconds, passed to the cart unchanged.
        store.getCart().updateScheduledTime(realm, calendar.getTimeInMillis());
    }

    /**
     * Saves the parcel and watches the saved copy. Only a change notification whose updatedAt is
     * at least the threshold returned by saveStore sets `store` and runs onReady, once. Example:
     * with threshold 5000, a change with updatedAt 4000 is skipped and the listener stays, while
     * 5000 passes.
     */
    private void loadStoreThen(Store parcel, Runnable onReady) {
        final long threshold = StoreModel.saveStore(realm, parcel);
        pendingStore = StoreModel.findById(realm, parcel.getId());
        pendingStore.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object model) {
                StoreModel storeModel = (StoreModel) model;
                if (!storeModel.isValid()) return;
                // A null updatedAt counts as 0, so it passes only when the threshold is 0 or less.
                Long lastUpdate = storeModel.getUpdatedAt() == null ? 0 : storeModel.getUpdatedAt();
                if (lastUpdate < threshold) {
                    return;
                }
                // Removed before onReady, so a store change caused by onReady cannot run it again.
                storeModel.removeChangeListener(this);
                store = storeModel;
                onReady.run();
            }
        });
    }

}
