/*
 * Bottom sheet that lists the cart items of the store whose id is saved in AppPreferences under
 * "store_id". The store is read from a Realm instance opened in onCreate and closed in onDestroy.
 * setupDialog builds the list, fills it through runWhenStoreReady once the store is usable, and
 * caps the list's height at the screen height minus the toolbar height. Removing an item, and a
 * successful result for request code 2, both work through the parent ReviewOrderFragment's
 * presenter and then dismiss the sheet. With any other parent, only an error is logged.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ellenia.direto.adapters.EditCartAdapter;
import com.ellenia.direto.adapters.EditCartAdapter.ToEditCartItem;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.presenters.ReviewOrderPresenter;
import com.ellenia.direto.utils.ViewTreeObserverUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.internal.operators.OperatorToObservableList;
import rx.observables.BlockingObservable;

import timber.log.Timber;

public class EditCartFragment extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;
    /**
     * Owned by this fragment. Realm objects read from it, such as store, become unusable once it
     * is closed in onDestroy.
     */
    private Realm realm;
    StoreModel store;

    EditCartAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here because setupDialog runs later and reads the store from this instance.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public final void onDestroy() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public final void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_cart, null);
        dialog.setContentView(contentView);

        adapter = new EditCartAdapter(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        AppPreferences.getInstance();
        // 0L is used when no store id was saved. runWhenStoreReady calls methods on the result, so
        // findById must return an object, not null.
        store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));

        runWhenStoreReady(() -> showCartItems(this));

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed only once the list has a nonzero height, so the cap
                // below is checked on every layout pass until then.
                if (recyclerView.getHeight() > 0) {
                    ViewTreeObserverUtil.removeOnGlobalLayoutListener(recyclerView, this);
                }

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point resolution = new Point();
                display.getSize(resolution);

                // For example, a 1920 px screen with a 168 px toolbar limits a taller list to 1752
                // px.
                int height = resolution.y;
                int actionbarHeight = getResources().getDimensionPixelSize(R.dimen.store_toolbar_height);

                if (recyclerView.getHeight() > height - actionbarHeight) {
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(recyclerView.getLayoutParams());

                    layoutParams.height = height - actionbarHeight;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * If the store is not loaded or not valid, waits for a Realm change. The first change that
     * delivers a valid store removes the listener, replaces the field with that object and runs
     * the action once. Invalid changes are logged and the wait continues. A store that is already
     * ready runs the action at once on the caller's thread.
     */
    public final void runWhenStoreReady(Runnable runnable) {
        if (!store.isLoaded() || !store.isValid()) {
            store.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object storeModel) {
                    StoreModel fetchedStore = (StoreModel) storeModel;
                    if (fetchedStore.isValid()) {
                        store.removeChangeListener(this);
                        store = fetchedStore;
                        runnable.run();
                    } else {
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only RESULT_OK acts. The cart summary is refreshed once the presenter has an
            // address, a confirmation is shown through the parent, and the sheet is dismissed.
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof ReviewOrderFragment) {
                        ReviewOrderFragment orderFragment = (ReviewOrderFragment) fragment;
                        ReviewOrderPresenter presenter = (ReviewOrderPresenter) orderFragment.presenter;
                        presenter.whenAddressReady(ReviewOrderPresenter.RefreshCartSummary.create(presenter));
                        orderFragment.showError(orderFragment.getResources().getString(R.string.cart_item_edited));
                    } else {
                        Timber.e(new Throwable(), "User tried to delete an item, but parent fragment " +
                                "was not ReviewOrderFragment");
                    }
                    dismiss();
                }
                break;
            }
        }
    }

    // Fills the adapter with the items of the store's cart
    static void showCartItems(EditCartFragment fragment) {
        // The store listener can fire after the sheet is detached, so an unattached fragment does
        // nothing.
        if (fragment.isAdded()) {
            EditCartAdapter adapter = fragment.adapter;
            RealmList items = fragment.store.getCart().getItems();
            NumberFormat.getCurrencyInstance(Locale.getDefault())
                    .setCurrency(Currency.getInstance(adapter.fragment.getString(R.string.currency)));
            // Each cart item is mapped to an adapter row and collected into a list synchronously.
            // The list operator emits one list, empty for an empty cart, so the default ArrayList
            // is only a fallback.
            adapter.items = (List) BlockingObservable.from(Observable.from(items).map(ToEditCartItem.create(adapter))
                    .lift(OperatorToObservableList.instance())).firstOrDefault(new ArrayList());
            adapter.notifyDataSetChanged();
        }
    }

    // Removes the matching cart item through the parent ReviewOrderFragment and offers to undo it
    static void removeCartItem(EditCartFragment fragment, EditCartAdapter.EditCartItem item) {
        // The iterator, stopped at the matching item, is passed to the presenter's removal action.
        Iterator iterator = fragment.store.getCart().getItems().iterator();
        while (iterator.hasNext()) {
            CartItemModel model = (CartItemModel) iterator.next();
            // Items match by id. If no item matches, the loop ends without dismissing the sheet.
            if (!model.getId().equals(item.id)) {
                continue;
            }
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment instanceof ReviewOrderFragment) {
                ReviewOrderFragment orderFragment = (ReviewOrderFragment) parentFragment;
                ReviewOrderPresenter presenter = (ReviewOrderPresenter) orderFragment.presenter;
                presenter.whenStoreReady(ReviewOrderPresenter.RemoveCartItem.create(presenter, iterator, model));
                String message = orderFragment.getResources().getString(R.string.cart_item_removed);
                // The undo listener gets the parent fragment and the removed model.
                View.OnClickListener listener = UndoCartItemRemovalListener.create(orderFragment, model);
                if (!message.isEmpty()) {
                    Snackbar.make(orderFragment.mCoordinator, message, Snackbar.LENGTH_LONG).setAction(R.string.undo, listener).show();
                }
            } else {
                Timber.e(new Throwable(), "User tried to delete an item, but parent fragment " +
                        "was not ReviewOrderFragment");
            }
            // The state-loss variant lets the sheet close even after the activity has saved its
            // state.
            fragment.dismissAllowingStateLoss();
            break;
        }
    }

    /**
     * Defers removeCartItem for one row until run is called.
     */
    public static final class RemoveCartItem implements Runnable {
        private final EditCartFragment fragment;
        private final EditCartAdapter.EditCartItem item;

        private RemoveCartItem(EditCartFragment fragment, EditCartAdapter.EditCartItem item) {
            this.fragment = fragment;
            this.item = item;
        }

        public static Runnable create(EditCartFragment fragment, EditCartAdapter.EditCartItem item) {
            return new RemoveCartItem(fragment, item);
        }

        @Override  // java.lang.Runnable
        public void run() {
            EditCartFragment.removeCartItem(this.fragment, this.item);
        }
    }

}
