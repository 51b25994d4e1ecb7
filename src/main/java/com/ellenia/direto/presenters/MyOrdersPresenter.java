/*
 * Shows the user's past orders and lets one be copied back into the cart. On create, the presenter
 * waits until the saved store record is loaded and has a cart, then fetches orders from the web
 * service and colors the adapter from the store settings. Each order is expanded through the
 * adapter into its item list. addToCart empties or creates the cart for the saved store id, stores
 * the order's address, rebuilds every item with its properties and options, then finishes the
 * activity with RESULT_OK. View work goes through runWhenAttached, and the order subscription is
 * kept so onDestroy can cancel it.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.adapters.MyOrdersAdapter;
import com.ellenia.direto.fragments.MyOrdersFragment;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Order;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;
import com.ellenia.direto.model.wrapper.UserOrdersResponse;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.Utils;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.internal.operators.OperatorToObservableList;
import rx.observables.BlockingObservable;

public class MyOrdersPresenter extends SimplePresenter<MyOrdersFragment> {
    /**
     * Set either before onCreate or by the change listener once the Realm record is loaded with a
     * cart; the color lookup in the runnable depends on it being set.
     */
    StoreModel store;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Subscription ordersSubscription;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Shared by both paths below, so loading and coloring happen the same way whether the
        // store was ready at once or only after a change.
        final Runnable runnable = () -> {
            loadOrders();
            runWhenAttached(() -> {
                view.adapter.color = ColorUtil.parseColor(store.getSettings().getColor());
            });
        };

        if (store != null && (store.isLoaded() && store.getCart() != null)) {
            runnable.run();
        } else if (store == null) {
            // The store id falls back to 0 when no "store_id" preference was saved.
            store = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L));
            // wait until the store has been loaded before continuing
            store.addChangeListener(new RealmChangeListener() {
                @Override
                public final void onChange(Object o) {
                    StoreModel store = (StoreModel) o;
                    // The destroyed check stops a late change from loading into a destroyed
                    // presenter, and removing the listener makes the load run at most once.
                    if (!MyOrdersPresenter.this.destroyed && (store.isLoaded() && store.getCart() != null)) {
                        store.removeChangeListener(this);
                        MyOrdersPresenter.this.store = store;
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Also passed as the retry action for connection errors, so each retry hides the empty view
     * and shows loading again.
     */
    final void loadOrders() {
        // set empty view gone
        runWhenAttached(() -> view.mEmptyView.setVisibility(View.GONE));

        runWhenAttached(() -> view.showLoading());

        Observable<UserOrdersResponse> observable =
                DeliveryApplication.getInstance().getWebservices().userOrders(
                        AppPreferences.getInstance().getBrandEncoded(app), AppPreferences.getInstance().getStoreEncoded(app))
                        .compose(DefaultSchedulers.applySchedulers());
        ordersSubscription = observable.subscribe(new Subscriber<UserOrdersResponse>() {
            @Override
            public final void onCompleted() {
                runWhenAttached(() -> view.hideLoading());
            }

            @Override
            public final void onError(Throwable e) {
                runWhenAttached(() -> view.hideLoading());
                runWhenAttached(() -> view.showConnectionError(e, MyOrdersPresenter.this::loadOrders));

            }

            @Override
            public final void onNext(UserOrdersResponse response) {
                // A successful response without data or orders is shown as a connection error with
                // retry; the plain Throwable carries no message.
                if (!(response.getData() != null && response.getData().getOrders() != null)) {
                    runWhenAttached(() -> view.showConnectionError(new Throwable(), MyOrdersPresenter.this::loadOrders));
                } else {
                    runWhenAttached(() -> {
                        List<Order> orders = response.getData().getOrders();

                        // An empty result still reaches the code below, so the adapter is reset to
                        // an empty list as well.
                        if (orders.isEmpty()) {
                            view.mEmptyView.setVisibility(View.VISIBLE);
                        }

                        MyOrdersAdapter adapter = view.adapter;
                        // Each order is flat-mapped into adapter rows by transformOrder, and the
                        // rows are gathered into one list. The blocking wait holds the thread
                        // running this lambda until those observables complete. firstOrDefault
                        // yields a new empty list if nothing is emitted.
                        adapter.items = (List) BlockingObservable.from(Observable.from(orders).flatMap(adapter::transformOrder)
                                .lift(OperatorToObservableList.instance())).firstOrDefault(new ArrayList());
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Null when loadOrders never ran or the subscription was already released.
        if (ordersSubscription != null) {
            ordersSubscription.unsubscribe();
            ordersSubscription = null;
        }
        super.onDestroy();
    }

    public final void addToCart(Order order) {
        Long storeId = AppPreferences.getInstance().getLong(
                "store_id", 0L);

        // The cart is keyed by the store id. An existing cart is cleared inside a write
        // transaction; otherwise findById is called inside one.
        CartModel cart = realm.where(CartModel.class).equalTo("id", storeId).findFirst();
        if (cart != null) {
            realm.beginTransaction();
            cart.clear2();
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            cart = CartModel.findById(realm, storeId);
            realm.commitTransaction();
        }

        AddressModel address = order.getAddress().toAddressModel();
        // A fresh random local id for the address, scoped to the current store.
        address.setLocalId(new Random().nextLong());
        address.setStoreId(storeId);
        address.saveToRealm(realm);

        if (order.getItems() != null) {
            for (Item orderItem : order.getItems()) {
                // Random local id for the cart item; its hash also seeds the ids of the item's
                // properties.
                Long localId = new Random().nextLong();

                CartItemModel item = new CartItemModel();
                item.setId(localId);
                item.setItem(orderItem.toItemModel());
                item.setQuantity(orderItem.getQuantity());
                item.setSummary(orderItem.getObservation());

                List<PropertyOptionAmount> options = new ArrayList<>();

                if (orderItem.getProperties() != null) {
                    for (Property property : orderItem.getProperties()) {
                        CartProperty areaProperty = new CartProperty(property.toPropertyModel());
                        // Mixing the item id hash with the property hash gives the same property
                        // different ids under different cart items.
                        Long propertyLocalId = Utils.hashInts(new int[]{localId.hashCode(), property.hashCode()});
                        areaProperty.setId(propertyLocalId);

                        if (property.getOptions() != null) {
                            for (Option option : property.getOptions()) {
                                areaProperty.addOption(option.toOptionModel(option
                                        .getAmount()));
                                options.add(new PropertyOptionAmount(property, option, option
                                        .getAmount()));
                            }
                        }

                        item.addProperty(areaProperty);
                    }
                }

                // Order prices are converted to double for the cart item.
                item.setPrice(orderItem.getPrice().doubleValue());

                cart.addItem(realm, item);
            }
        }

        // RESULT_OK tells the calling activity that the cart was refilled before this screen
        // closes.
        runWhenAttached(() -> {
            view.getActivity().setResult(AppCompatActivity.RESULT_OK);
            view.getActivity().finish();
        });
    }
}
