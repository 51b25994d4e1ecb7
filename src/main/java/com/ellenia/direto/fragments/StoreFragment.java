/*
 * Shows one store's screen: a menu list with a header, a side drawer, a collapsing toolbar, a cart
 * button and a last-order panel, all fed by a StorePresenter. onCreate picks the store from the
 * arguments or the activity's deep link and asks the presenter to load it. initViews wires the
 * views, and the presenter then pushes data back through setters such as showBusinessHours,
 * setWaitTimes, showLastOrder and showUser. The @State fields are saved and restored by
 * StoreFragment$$Icepick. businessHoursSubject replays the latest business hours, so cart-opening
 * code that subscribes early waits until the hours are known.
 */
package com.ellenia.direto.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.activities.StoreActivity.DisableAutoSignInCallbacks;
import com.ellenia.direto.adapters.MenuAdapter;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.OrderSchedulerFragmentInterface;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.presenters.StorePresenter;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.DeepLinkUtil;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.ScheduleOrderUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Display Store info and menu
 *
 */
public class StoreFragment extends BaseFragment implements OrderSchedulerFragmentInterface {

    /**
     * Static, so one value is shared by every instance; it is only read here, and when it is true
     * isStoreOpen() and showBusinessHours() treat the store as open.
     */
    private static boolean alwaysOpen;

    @State public String mStoreName;
    @State public String mBackgroundColor;
    @State public String mCategoriesColor;
    /**
     * True once showCartButton() has run its grow animation; hideCartButton() or a cancelled
     * animation sets it back to false, and the next call animates again.
     */
    @State boolean mCartButtonVisible;
    @State boolean mIsOpenNow;
    @State protected Double mCheapestDeliveryFee;
    @State protected Integer mMinWait;
    @State protected Integer mMaxWait;
    @State protected boolean mShowMoreInfo;
    /**
     * Counts showLoading() calls not yet matched by hideLoading(); while it is above zero the
     * adapter's spinner stays, and it is saved so a recreated view shows the spinner again.
     */
    @State protected int mIsLoading;
    /**
     * Set by onPause() only on a real stop, never on a configuration change. onResume() reloads
     * the store once and then clears it.
     */
    @State protected boolean mHasStopped;
    /**
     * Set when showCartButton() is asked to show the cart while the store can take no order;
     * showBusinessHours() shows the cart later once the store is open or scheduled.
     */
    @State protected boolean mShowCartWhenIsOpenNow;
    /**
     * Null until the presenter calls setStoreId(); onCreate and the other-store result write it to
     * preferences only when it is non-null.
     */
    @State protected Long mStoreId;
    @State protected String mStoreEncodedName;
    @State protected ArrayList<BusinessHour> mBusinessHours;
    @State protected String mFormattedPhone;

    @BindView(R.id.coordinator_layout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.floatingButton) public FloatingActionButton mCartButton;
    @BindView(R.id.side_menu_navigation_view) public NavigationView mSideMenuContent;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private Menu optionsMenu;
    public MenuAdapter menuAdapter;

    /**
     * Built from the last-order footer in initViews(); the other methods switch it between hidden
     * and collapsed.
     */
    BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.last_order_footer) View mLastOrderFooter;
    @BindView(R.id.last_order_footer_content) View mLastOrderFooterContent;
    @BindView(R.id.last_order_footer_status) TextView mLastOrderStatus;
    @BindView(R.id.last_order_footer_time) TextView mLastOrderTime;
    @BindView(R.id.last_order_footer_total) TextView mLastOrderTotal;
    @BindView(R.id.last_order_footer_date) TextView mLastOrderDate;
    @BindView(R.id.last_order_footer_address) TextView mLastOrderAddress;
    @BindView(R.id.last_order_footer_payment) TextView mLastOrderPayment;
    @BindView(R.id.last_order_footer_arrow) ImageView mLastOrderArrow;

    /**
     * Created in onCreate and replays its last list to each new subscriber, so a subscriber that
     * arrives after showBusinessHours() gets the hours at once and one that arrives before waits
     * for them.
     */
    BehaviorSubject<ArrayList<BusinessHour>> businessHoursSubject;


    private LinearLayoutManager layoutManager;
    private BroadcastReceiver storeReceiver;
    private Analytics analytics;

    /**
     * Replaced by a new drawable on every updateToolbarAlpha() call.
     */
    private Drawable toolbarBackground = new ColorDrawable();

    /**
     * Holds the caller's subscriber while the schedule picker is open. onScheduleSelected answers it
     * with true once and then clears it.
     */
    OnNextSubscriber<Boolean> pendingScheduleSubscriber;

    @Override
    protected View getSnackbarView() {
        return mCoordinatorLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays 0 when neither argument gives a store, and is then logged as the category "0".
        long storeId = 0L;
        super.onCreate(savedInstanceState);
        // When the fragment already holds a store id at creation, it is saved as the preferred
        // store_id before anything else happens.
        if (mStoreId != null) {
            AppPreferences.getInstance().putLong("store_id", mStoreId);
        }

        analytics = Analytics.getInstance(getActivity());
        Bundle arguments = getArguments();
        // getLong returns 0 for a missing key, so 0 counts as absent; an active_store id takes
        // precedence over the id of a store parcelable.
        if (arguments != null && arguments.getLong("active_store") != 0L) {
            storeId = arguments.getLong("active_store");
        } else if (arguments != null && arguments.getParcelable("store") != null) {
            storeId = ((Store) arguments.getParcelable("store")).getId();
        }
        Bundle eventParams = new Bundle();
        eventParams.putString("item_category", String.valueOf(storeId));
        analytics.eventLogger.logEvent("view_item_list", eventParams);

        businessHoursSubject = BehaviorSubject.create();
        // Seeds the subject with the saved hours so that, after recreation, cart subscribers get
        // them without waiting for the store to reload.
        if (mBusinessHours != null) {
            businessHoursSubject.onNext(mBusinessHours);
        }

        // The store_encoded argument wins over the activity's deep link; the "" default makes a
        // missing key count as empty.
        if (getArguments() != null && !getArguments().getString("store_encoded", "").isEmpty()) {
            ((StorePresenter) presenter).loadStore(getArguments().getString("store_encoded", ""));
        } else {
            Intent intent = getActivity().getIntent();
            Uri data = intent.getData();
            // With no argument and no intent data, nothing is loaded here.
            if (data != null) {
                if (DeepLinkUtil.isStoreLink(data.toString())) {
                    ((StorePresenter) presenter).loadStore(DeepLinkUtil.lastSegment(data.toString()));
                } else if(!DeepLinkUtil.isStoreLink(data.toString())){
                    // A link that is not a store link gets an error toast and ends the activity.
                    Toast.makeText(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for an options menu, so onCreateOptionsMenu runs and sets optionsMenu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_menu, menu);
        optionsMenu = menu;
        // Visibility comes from the saved flag, so a menu built after setWaitTimes or
        // setCheapestDeliveryFee has already run still shows both items.
        optionsMenu.findItem(R.id.more_info).setVisible(mShowMoreInfo);
        optionsMenu.findItem(R.id.delivery_areas).setVisible(mShowMoreInfo);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.more_info) {
            // The dialog is rebuilt from the current fields on each tap: a null fee hides its
            // three views, and the wait text is set only when both bounds are known.
            View dialogContent = LayoutInflater.from(getActivity()).inflate(R.layout.more_info_dialog, null, false);

            // Delivery fee
            if (mCheapestDeliveryFee != null) {
                ((TextView) dialogContent.findViewById(R.id.delivery_fee))
                        .setText(getString(R.string.starting_at_x, TextHelper.formatCurrency(getActivity(), mCheapestDeliveryFee)));
            } else {
                dialogContent.findViewById(R.id.delivery_fee_icon).setVisibility(View.GONE);
                dialogContent.findViewById(R.id.delivery_fee_label).setVisibility(View.GONE);
                dialogContent.findViewById(R.id.delivery_fee).setVisibility(View.GONE);
            }

            // Wait times
            if (mMinWait != null && mMaxWait != null) {
                ((TextView) dialogContent.findViewById(R.id.additional_info))
                        .setText(getString(R.string.wait_time_interval, mMinWait, mMaxWait));
            }

            // Phone
            if (mFormattedPhone != null) {
                ((TextView) dialogContent.findViewById(R.id.phone)).setText(mFormattedPhone);
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.more_info)
                    .setView(dialogContent)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .show();

            handled = true;
        } else if (item.getItemId() == R.id.delivery_areas) {
            // Boolean.TRUE.equals treats a null promoted flag as false.
            startActivity(IntentsFactory.deliveryFeesMap(getActivity(),
                    Boolean.TRUE.equals(((StorePresenter) presenter).store.getPromoted())));
            handled = true;
        } else {
            // Only more_info and delivery_areas are handled here. Every other item goes to the
            // superclass.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new StorePresenter();
    }

    @Override
    protected void initViews() {
        // Initialize toolbar
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // Initialize adapter
        menuAdapter = new MenuAdapter(this, analytics);
        mRecyclerView.setAdapter(menuAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, inserts and changes such as the header refresh in
        // showBusinessHours appear without animation.
        mRecyclerView.setItemAnimator(null);

        // Set status bar to transparent
        StatusBarColor.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.transculent), true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // The toolbar fades in as the header scrolls away: alpha is the scroll offset over
                // the header's height, clamped to 0..1. With a 400 px header and a 100 px offset,
                // alpha is 0.25. Once the header has scrolled off entirely, alpha is forced to 1.
                // A header height of 0 gives Infinity, which the clamp turns into 1.
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (firstPos == 0) {
                    if (mRecyclerView.computeVerticalScrollOffset() > 0) {
                        float alpha = (float) mRecyclerView.computeVerticalScrollOffset() /
                                menuAdapter.header.height;
                        if (alpha > 1) {
                            alpha = 1;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        updateToolbarAlpha(alpha);
                    } else {
                        updateToolbarAlpha(0);
                    }
                } else {
                    updateToolbarAlpha(1);
                }
            }
        });

        // Brings the spinner back on a recreated view if loads were still counted when the state
        // was saved.
        if (mIsLoading > 0) {
            menuAdapter.showLoading();
        }

        // The toolbar starts fully transparent, with an empty title, over the header.
        updateToolbarAlpha(0);

        // Initialize side menu
        final DrawerLayout layout = (DrawerLayout) (getActivity())
                .findViewById(R.id.store_drawer_layout);
        // Open/close menu with drawer button
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), layout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // The drawer listener is added only when the activity has a drawer layout, but the toggle
        // is synced either way.
        if (layout != null) {
            layout.addDrawerListener(toggle);
        }
        toggle.syncState();

        mSideMenuContent.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The drawer closes on every item, and returning true marks the item as
                        // selected.
                        layout.closeDrawers();
                        switch (menuItem.getItemId()) {
                            case R.id.item_login:
                                startLogin();
                                break;
                            case R.id.item_loyalty_program: {
                                // Both web pages get the store's URL and the current user token.
                                String url = buildStoreUrl();
                                startActivity(IntentsFactory.loyaltyProgram(
                                        getActivity(), url,
                                        UserModel.getToken()));
                                break;
                            }
                            case R.id.item_change_info: {
                                String url = buildStoreUrl();
                                startActivity(IntentsFactory.changeInfo(
                                        getActivity(), url,
                                        UserModel.getToken()));
                                break;
                            }
                            case R.id.item_other_store: {
                                // The screen is opened for a result. On RESULT_CANCELED, the
                                // fragment carried in the result, not necessarily this instance,
                                // writes its id and encoded name back as the preferred store.
                                Observable result =
                                        startForResult(IntentsFactory.otherStore(getActivity()));
                                result.subscribe(new OnNextSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        Result result = (Result) o;
                                        if (result.resultCode == Activity.RESULT_CANCELED) {
                                            StoreFragment fragment = (StoreFragment) result.fragment;
                                            if (fragment.mStoreId != null) {
                                                AppPreferences.getInstance().putLong("store_id", fragment.mStoreId);
                                                AppPreferences.getInstance().putString("store_encoded", fragment.mStoreEncodedName);
                                            }
                                        }
                                    }
                                });
                                break;
                            }
                            case R.id.item_my_orders: {
                                Observable result =
                                        startForResult(IntentsFactory.myOrders(getActivity()));
                                result.subscribe(new OnNextSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        Result result = (Result) o;
                                        final StoreFragment fragment = (StoreFragment) result.fragment;
                                        // On RESULT_OK, the result's fragment waits for its
                                        // business hours and then runs the cart button's logic;
                                        // unsubscribing on the first value keeps later emissions
                                        // from opening the cart again.
                                        if (result.resultCode == Activity.RESULT_OK) {
                                            fragment.businessHoursSubject.subscribe(new OnNextSubscriber() {
                                                @Override
                                                public void onNext(Object o) {
                                                    unsubscribe();
                                                    fragment.onClickFloatingButton();
                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            }
                            case R.id.item_logout: {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.confirm_logout_title)
                                        .setMessage(R.string.confirm_logout_message)
                                        .setPositiveButton(R.string.confirm_logout_yes,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Order matters here: prepareLogout runs first, then
                                                        // the activity's GoogleApiClient is replaced with
                                                        // one for the credentials API and connected, with
                                                        // DisableAutoSignInCallbacks, and only then does the
                                                        // presenter log out.
                                                        StoreActivity activity = (StoreActivity) getActivity();
                                                        activity.prepareLogout();
                                                        activity.googleApiClient = new GoogleApiClient.Builder(activity)
                                                                .addConnectionCallbacks(new DisableAutoSignInCallbacks(activity))
                                                                .addApi(Auth.CREDENTIALS_API)
                                                                .build();
                                                        activity.googleApiClient.connect();
                                                        ((StorePresenter) presenter).logout();
                                                    }
                                                })
                                        .setNegativeButton(R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) { }
                                                });
                                builder.create().show();
                                break;
                            }
                        }
                        return true;
                    }
                });

        // With a stored token, the presenter observes the user; a guest gets the guest menu at
        // once.
        if (UserModel.hasToken()) {
            ((StorePresenter) presenter).observeUser();
        } else {
            setGuestMenu();
        }

        // The cart button and the footer stay hidden until the presenter's data calls
        // showCartButton or showLastOrder.
        mCartButton.hide();
        mLastOrderFooter.setVisibility(View.GONE);

        bottomSheetBehavior = BottomSheetBehavior.from(mLastOrderFooter);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.last_order_sheet_collapsed));
        // The sheet starts hidden; showLastOrder makes it non-hideable and collapsed, at the peek
        // height set above, for an active order.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        View.OnClickListener toggleFooterState = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded, including collapsed or hidden, goes to expanded;
                // expanded goes back to collapsed.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        };
        mLastOrderArrow.setOnClickListener(toggleFooterState);
        mLastOrderFooterContent.setOnClickListener(toggleFooterState);
    }

    @OnClick(R.id.floatingButton)
    public void onClickFloatingButton() {
        // The cart opens only when the store is open now or accepts scheduled orders, and only
        // after business hours are known; it subscribes, takes the first list, unsubscribes and
        // passes the hours to the cart screen. Otherwise the closed-store dialog is shown with no
        // subscriber.
        if (mIsOpenNow || ((StorePresenter)presenter).store.acceptsScheduledOrders()) {
            this.businessHoursSubject.subscribe(new OnNextSubscriber() {
                @Override
                public void onNext(Object o) {
                    final ArrayList<BusinessHour> businessHours = (ArrayList<BusinessHour>) o;
                    unsubscribe();

                    Intent intent = IntentsFactory.cart(getActivity(), businessHours);

                    startActivity(intent);
                }
            });
        } else {
            checkStoreOpen(null);
        }

    }

    public void showUser(String name, String email) {
        // Shows the items that need a signed-in user and hides login; the loyalty item is left as
        // it is.
        mSideMenuContent.getMenu().findItem(R.id.item_change_info).setVisible(true);
        mSideMenuContent.getMenu().findItem(R.id.item_my_orders).setVisible(true);
        mSideMenuContent.getMenu().findItem(R.id.item_logout).setVisible(true);
        mSideMenuContent.getMenu().findItem(R.id.item_login).setVisible(false);

        setEmail(email);
        setUsername(name);

        // Removes the guest header's click-to-login listener.
        mSideMenuContent.getHeaderView(0).setOnClickListener(null);
    }

    /**
     * Shows only login, puts guest texts in the drawer header and makes a tap on the header start
     * login.
     */
    private void setGuestMenu() {
        mSideMenuContent.getMenu().findItem(R.id.item_login).setVisible(true);
        mSideMenuContent.getMenu().findItem(R.id.item_loyalty_program).setVisible(false);
        mSideMenuContent.getMenu().findItem(R.id.item_change_info).setVisible(false);
        mSideMenuContent.getMenu().findItem(R.id.item_my_orders).setVisible(false);
        mSideMenuContent.getMenu().findItem(R.id.item_logout).setVisible(false);

        setEmail(getResources().getString(R.string.click_to_login));
        setUsername(getResources().getString(R.string.hello_guest));

        mSideMenuContent.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    public void hideLoyaltyItem() {
        mSideMenuContent.getMenu().findItem(R.id.item_loyalty_program).setVisible(false);
    }

    /**
     * The encoded name is appended to the preferred base URL, for example base + "/" + name; a
     * null name becomes the text "null".
     */
    String buildStoreUrl() {
        return AppPreferences.getInstance()
                .getBaseUrl(getActivity()) + "/" + mStoreEncodedName;
    }

    void startLogin() {
        startActivity(IntentsFactory.createLoginIntent(getActivity()));
    }

    public void resetGuestState() {
        setGuestMenu();
        menuAdapter.removeLastOrder();
    }

    @Override
    public void showLoading() {
        // Each call raises the counter and shows the spinner, even if it is already showing.
        mIsLoading++;
        menuAdapter.showLoading();
    }

    @Override
    public void hideLoading() {
        // The spinner goes only when the count returns to 0: after two showLoading calls, the
        // first hideLoading leaves 1 and the spinner stays, and the second hides it.
        mIsLoading--;
        if (mIsLoading == 0) {
            menuAdapter.hideLoading();
        }
    }

    public void ensureAdapterHeader() {
        MenuAdapter adapter = menuAdapter;
        // Puts the header back at position 0 when the list is empty or starts with another item.
        boolean hasHeader = adapter.items != null && adapter.items.size() > 0
                && adapter.items.get(0) instanceof MenuAdapter.AdapterHeader;
        if (!hasHeader) {
            adapter.items.add(0, adapter.header);
            adapter.notifyItemInserted(0);
        }
        // Scrolls to the top while a load is in progress, so the spinner is seen.
        if (mIsLoading > 0) {
            layoutManager.scrollToPosition(0);
        }
    }

    public void setWaitTimes(Integer min, Integer max) {
        // Either bound may be null; the info dialog then leaves the wait text alone.
        mMinWait = min;
        mMaxWait = max;
        showMoreInfoItem();
    }

    private void showMoreInfoItem() {
        // The flag is kept so a menu created later is built with both items visible; optionsMenu
        // is null until onCreateOptionsMenu runs.
        mShowMoreInfo = true;
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.more_info).setVisible(true);
            optionsMenu.findItem(R.id.delivery_areas).setVisible(true);
        }
    }

    public void showBusinessHours(boolean isOpenNow, boolean isScheduled, String businessHoursMessage,
                                  List<BusinessHour> businessHours) {

        // The hours are copied into a new list, which is saved, then pushed to the subject; the
        // push wakes any cart subscriber waiting for hours.
        mIsOpenNow = isOpenNow || alwaysOpen;
        mBusinessHours = new ArrayList<>(businessHours.size());
        mBusinessHours.addAll(businessHours);

        businessHoursSubject.onNext(mBusinessHours);

        // The header is updated in place and row 0 is refreshed; the header gets the caller's
        // list, not the copy.
        String openUntilText = alwaysOpen
                ? getString(R.string.open_until, "23:00")
                : businessHoursMessage;
        MenuAdapter adapter = menuAdapter;
        adapter.header.openUntil = openUntilText;
        adapter.header.openNow = mIsOpenNow;
        adapter.header.businessHours = businessHours;
        adapter.notifyItemChanged(0);

        // The cart appears here only if an earlier showCartButton call was held back while the
        // store was closed.
        if ((isStoreOpen() || isScheduled) && mShowCartWhenIsOpenNow) {
            showCartButton();
        }
    }

    private void setUsername(String username) {
        ((TextView) mSideMenuContent.getHeaderView(0)
                .findViewById(R.id.side_menu_username))
                .setText(username);
    }

    private void setEmail(String email) {
        ((TextView) mSideMenuContent.getHeaderView(0)
                .findViewById(R.id.side_menu_email))
                .setText(email);
    }

    @Override
    public void showError(String message) {
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    private void updateToolbarAlpha(float alpha) {
        // With no categories color, the drawable is the default ColorDrawable; otherwise the
        // string must be in a form Color.parseColor accepts, such as "#RRGGBB".
        if (mCategoriesColor == null) {
            toolbarBackground = new ColorDrawable();
        } else {
            toolbarBackground =
                    new ColorDrawable(Color.parseColor(mCategoriesColor));
        }
        // Alpha 0..1 is scaled to 0..255 and truncated: 0.5 gives 127.
        toolbarBackground.setAlpha((int) (255 * alpha));
        mToolbar.setBackgroundDrawable(toolbarBackground);
        // The store name shows only at full opacity, that is, once the header has scrolled away.
        if (alpha == 1) {
            mToolbar.setTitle(mStoreName);
        } else {
            mToolbar.setTitle("");
        }
    }

    public void hideCartButton() {
        // Also drops any held-back request, so opening hours arriving later will not show the
        // cart.
        mCartButtonVisible = false;
        mShowCartWhenIsOpenNow = false;
        mCartButton.hide();
    }

    public void showCartButton() {
        // With the store closed and no scheduling, the request is only remembered for
        // showBusinessHours.
        if (!mIsOpenNow && !((StorePresenter)presenter).store.acceptsScheduledOrders()) {
            mShowCartWhenIsOpenNow = true;
            return;
        }
        // Already animated in, so the button is just shown without the animation again.
        if (mCartButtonVisible) {
            mCartButton.show();
            return;
        }
        // The button grows from 0, or from 0.9 if it is already on screen, to full size over 600
        // ms, with an overshoot of tension 4.
        float startingScale = mCartButton.isShown() ? .9f : 0;
        mCartButton.setScaleX(startingScale);
        mCartButton.setScaleY(startingScale);
        mCartButton.show();
        mCartButtonVisible = true;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(mCartButton, "scaleX", startingScale, 1f);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(mCartButton, "scaleY", startingScale, 1f);
        animatorSet.playTogether(animation1, animation2);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new OvershootInterpolator(4));
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation clears the flag, so the next showCartButton runs the
                // animation again.
                mCartButtonVisible = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                /* Unused */
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                /* Unused */
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                /* Unused */
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store reloads once per real stop, and the flag is cleared before the reload.
        if (mHasStopped) {
            mHasStopped = false;
            ((StorePresenter) presenter).reloadStore();
        }
        // A fresh login receiver is registered on each call, in place of the one an earlier call
        // registered. onDestroy() unregisters the last one.
        if (storeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storeReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_login");
        storeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives once the fragment is no longer added is ignored.
                if(isAdded()) {
                    ((StorePresenter) presenter).observeUser();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(storeReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that the last onResume registered.
        if (storeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(storeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A configuration change is not counted as a stop, so onResume() will not reload afterwards.
        if (!getActivity().isChangingConfigurations()) {
            mHasStopped = true;
        }
        super.onPause();
    }

    public void checkStoreOpen(OnNextSubscriber<Boolean> onNextSubscriber) {
        // Answers whether an order may go ahead. A scheduling store whose cart already has a
        // scheduled time answers true at once. With business hours unknown, the answer is false
        // and no dialog is shown. Otherwise a closed-store dialog decides. A null subscriber just
        // gets the dialog.
        if (((StorePresenter) presenter).store.acceptsScheduledOrders() &&
                ((StorePresenter) presenter).store.getCart().getScheduledTimeOrZero() > 0) {
            if (onNextSubscriber != null) {
                onNextSubscriber.onNext(true);
            }
        } else if (mBusinessHours == null) {
            if (onNextSubscriber != null) {
                onNextSubscriber.onNext(false);
            }
        } else {
            String message;
            // An empty next-opening description falls back to the plain closed texts.
            String businessHoursString = BusinessHour.nextOpeningDescription(mBusinessHours);
            if (((StorePresenter) presenter).store.acceptsScheduledOrders()) {
                message = businessHoursString.isEmpty()
                        ? getString(R.string.store_closed_with_scheduled_order)
                        : getString(R.string.store_will_open_at_with_scheduled_order, businessHoursString);
            } else {
                message = businessHoursString.isEmpty()
                        ? getString(R.string.store_closed)
                        : getString(R.string.store_will_open_at, businessHoursString);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.store_unavailable_now)
                    .setMessage(message)
                    .setPositiveButton(R.string.come_back_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Coming back later answers false; closing the dialog without a button
                            // answers nothing.
                            if (onNextSubscriber != null) {
                                onNextSubscriber.onNext(false);
                            }
                        }
                    });
            if (((StorePresenter) presenter).store.acceptsScheduledOrders()) {
                // Offered only to stores that take scheduled orders. The answer is deferred to
                // onScheduleSelected through pendingScheduleSubscriber.
                builder.setNegativeButton(R.string.schedule_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The subscriber is kept before the picker opens and replaces any one held
                        // before; onScheduleSelected answers it.
                        pendingScheduleSubscriber = onNextSubscriber;
                        ScheduleOrderUtil scheduleOrderUtil = new ScheduleOrderUtil(StoreFragment.this);
                        scheduleOrderUtil.showScheduleOrder();
                    }
                });
            }
            builder.create().show();
        }
    }

    private void hideLastOrderFooter() {
        mLastOrderFooter.setVisibility(View.GONE);
        // Hideable must be turned back on before the hidden state is set, since showLastOrder
        // turned it off for an active order.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The cart button comes back down from above the sheet.
        mCartButton.setTranslationY(0);
    }

    @Override
    public void onScheduleSelected(Calendar scheduleDate) {
        ((StorePresenter)presenter).setScheduleDate(scheduleDate);
        if (pendingScheduleSubscriber != null) {
            pendingScheduleSubscriber.onNext(true);
            pendingScheduleSubscriber = null;
        }
    }

    public boolean isStoreOpen() {
        // True when the store is open now or when alwaysOpen is set; scheduled orders are not
        // counted.
        return mIsOpenNow || alwaysOpen;
    }

    public void setCheapestDeliveryFee(Double cheapestDeliveryFee) {
        mCheapestDeliveryFee = cheapestDeliveryFee;
        // A null fee still makes the info items visible; the dialog then hides its fee views.
        showMoreInfoItem();
    }

    public void setStoreId(Long storeId) {
        mStoreId = storeId;
    }

    public void setStoreEncodedName(String storeEncodedName) {
        mStoreEncodedName = storeEncodedName;
    }

    public void showLastOrder(PurchaseHistoryModel lastPurchase) {
        // With no last purchase, both the list entry and the footer are removed.
        if (lastPurchase == null) {
            menuAdapter.removeLastOrder();
            hideLastOrderFooter();
            return;
        }

        String status = lastPurchase.getStatus();
        // Only DONE or REJECTED orders go into the list, under the header; any other status is
        // treated as active and shown in the bottom sheet.
        if ("DONE".equals(status) || "REJECTED".equals(status)) {
            // Finished orders are shown as an item of the menu list
            MenuAdapter adapter = menuAdapter;
            MenuAdapter.AdapterLastOrder lastOrder = adapter.lastOrder;
            lastOrder.purchase = lastPurchase;
            lastOrder.timestamp = lastPurchase.getTimestamp();
            lastOrder.showTime = lastPurchase.isDone();
            lastOrder.address = lastPurchase.getAddress().getDisplayAddress();
            lastOrder.addressVerbatim = lastPurchase.getAddress().isTakeout();
            lastOrder.status = lastPurchase.getStatus();
            // paymentMethod holds the formatted total and deliveryMethod the payment's name, as
            // in the sheet below.
            lastOrder.total = lastPurchase.getPaymentMethod();
            lastOrder.paymentMethod = lastPurchase.getDeliveryMethod();
            // The entry is inserted right after the header when it is missing, and only refreshed
            // when it is already there. If the header is missing, its index -1 plus 1 puts the
            // entry at position 0.
            if (adapter.items.indexOf(adapter.lastOrder) < 0) {
                adapter.items.add(adapter.items.indexOf(adapter.header) + 1, adapter.lastOrder);
                adapter.notifyItemInserted(adapter.items.indexOf(adapter.lastOrder));
            } else {
                adapter.notifyItemChanged(adapter.items.indexOf(adapter.lastOrder));
            }
            // A finished order leaves no footer, so a sheet from an earlier active order is
            // hidden.
            hideLastOrderFooter();
        } else {
            mLastOrderFooter.setVisibility(View.VISIBLE);

            // A non-hideable, collapsed sheet stays peeking while the order is active.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            mLastOrderDate.setText(DateHelper.formatDate(getActivity(),
                    lastPurchase.getTimestamp()));
            mLastOrderTotal.setText(getString(R.string.last_order_total, lastPurchase.getPaymentMethod()));

            Pair<String, Integer> statusInfo = PurchaseHistoryModel.getStatusLabel(getActivity(),
                    lastPurchase.getStatus());
            // The helper returns a label and a color resource; the label is shown in upper case.
            mLastOrderStatus.setText(statusInfo.first.toUpperCase());
            mLastOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), statusInfo.second));

            // A takeout address is shown as it is; a delivery address is wrapped in the
            // address_to_delivery text.
            if (lastPurchase.getAddress().isTakeout()) {
                mLastOrderAddress.setText(lastPurchase.getAddress().getDisplayAddress());
            } else {
                mLastOrderAddress.setText(getString(R.string.address_to_delivery, lastPurchase.getAddress().getDisplayAddress()));
            }

            // The time row shows only for a done order.
            if (lastPurchase.isDone()) {
                mLastOrderTime.setText(DateHelper.formatTime(getActivity(), lastPurchase.getTimestamp()));
                mLastOrderTime.setVisibility(View.VISIBLE);
            } else {
                mLastOrderTime.setVisibility(View.GONE);
            }

            mLastOrderPayment.setText(getString(R.string.last_order_payment, lastPurchase.getDeliveryMethod()));

            mLastOrderArrow.setImageResource(R.drawable.ic_arrow_up);

            // The cart button is raised by the sheet's offset so it sits above the peeking sheet;
            // hideLastOrderFooter puts it back at 0.
            mCartButton.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.last_order_sheet_floating_action));
        }
    }

    public void setFormattedPhone(String formattedPhone) {
        mFormattedPhone = formattedPhone;
    }
}
