package com.ellenia.direto.presenters;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.model.Category;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.OptionModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.CategoriesResponse;
import com.ellenia.direto.model.wrapper.ItemPropertiesResponse;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.singles.BlockingSingle;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class ItemOptionsPresenter extends SimplePresenter<ItemOptionsFragment> {

    Double itemPrice = 0D;

    StoreModel store;

    int quantity = 1;

    public ArrayMap<String, PropertyOptionAmount> selectedAmounts = new ArrayMap<>();
    public ArrayMap<String, BehaviorSubject<Integer>> amountSubjects = new ArrayMap<>();

    private Item item;

    private Subscription propertiesSubscription;
    ItemPropertiesResponse propertiesResponse;

    CartItemModel cartItem;
    private boolean cartItemLoaded;
    public String summary;
    private Subscription categoriesSubscription;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppPreferences.getInstance();
        store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
        // The theme color is applied only once the store is ready and a view is attached.
        whenStoreReady(() -> runWhenAttached(() -> view.setColor(store.getTheme().getColor())));
    }

    public final void setItem(Item item) {

        this.quantity = this.quantity != 1 ? this.quantity : 1;
        this.item = item;
        // The price is taken from the item only while it is still 0, so later calls keep the first
        // price.
        this.itemPrice = this.itemPrice != 0 ? this.itemPrice : this.item.getPrice();

        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

        whenStoreReady(() -> loadProperties(store));
    }

    private void loadProperties(StoreModel store) {

        // A cached response is replayed instead of fetched again. A new request starts only when
        // none is running; a finished or failed Subscriber reports itself unsubscribed, so errors
        // also allow a retry.
        if (propertiesResponse != null) {

            onPropertiesLoaded(propertiesResponse);

        } else if (propertiesSubscription == null || propertiesSubscription.isUnsubscribed()) {

            runWhenAttached(() -> view.showLoading());

            Webservices webservices = app.getWebservices();
            AppPreferences.getInstance();
            Observable<ItemPropertiesResponse> responseObservable = webservices
                    .itemProperties(
                            AppPreferences.getToken(app),
                            store.getDescription(),
                            String.valueOf(item.getId())
                    )
                    .a(DefaultSchedulers.get());

            propertiesSubscription = responseObservable.subscribe(new Subscriber<ItemPropertiesResponse>() {

                @Override
                public void onCompleted() {
                    // Clearing the reference lets a later loadProperties start a fresh request.
                    ItemOptionsPresenter.this.propertiesSubscription = null;
                }

                @Override
                public void onError(Throwable e) {

                    Timber.c(e, "Error loading properties from server");

                }

                @Override
                public void onNext(ItemPropertiesResponse itemPropertiesResponse) {
                    onPropertiesLoaded(itemPropertiesResponse);
                }

            });

        }

    }

    @Override
    public final void onDestroy() {

        // Unsubscribing stops a pending properties response from reaching the presenter after
        // destroy.
        if (propertiesSubscription != null) {
            propertiesSubscription.unsubscribe();
            propertiesSubscription = null;
        }

        selectedAmounts.clear();
        amountSubjects.clear();

        super.onDestroy();
    }

    private void onPropertiesLoaded(ItemPropertiesResponse itemPropertiesResponse) {

        propertiesResponse = itemPropertiesResponse;

        if (itemPropertiesResponse == null || itemPropertiesResponse.getData() == null || itemPropertiesResponse.getData().getProperties() == null) {

            // Without properties the quantity and summary are still restored and the flag is set,
            // but no option can be matched.
            restoreCartSelections(null);
            runWhenAttached(() -> view.setProperties(new ArrayList<>()));

            return;

        }

        final List<Property> properties = itemPropertiesResponse.getData().getProperties();
        restoreCartSelections(properties);
        runWhenAttached(() -> view.setProperties(properties));

    }

    /**
     * Each option gets one BehaviorSubject, created on first use, so a view that subscribes later
     * still receives the latest amount. This lets restoreCartSelections publish before
     * setProperties reaches the view.
     */
    private void publishAmount(String optionId, Integer amount) {

        BehaviorSubject<Integer> amountSubject = amountSubjects.get(optionId);
        if (amountSubject == null) {
            amountSubject = BehaviorSubject.create();
            amountSubjects.put(optionId, amountSubject);
        }

        amountSubject.onNext(amount);

    }

    public final void setOptionAmount(Property property, Option option, int amount) {

        if (property.isSingleChoice()) {

            // For a single choice property the chosen option is stored even with amount 0, so
            // deselecting it is recorded. Only a nonzero amount resets the other options of the
            // same property.
            selectedAmounts.put(option.getId(), new PropertyOptionAmount(property, option, amount));
            publishAmount(option.getId(), amount);

            if (amount != 0) {

                // The entries are copied to an array first because the loop below writes into
                // selectedAmounts while walking them.
                PropertyOptionAmount[] newSelectedAmounts = new PropertyOptionAmount[selectedAmounts.values().size()];
                selectedAmounts.values().toArray(newSelectedAmounts);

                // only one option of a single choice property stays selected, the others are reset to 0
                Observable.from(newSelectedAmounts)
                        .b(propertyOptionAmount -> propertyOptionAmount != null)
                        .b(propertyOptionAmount -> propertyOptionAmount.property != null)
                        .b(propertyOptionAmount -> propertyOptionAmount.property.getId() != null)
                        .b((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(property.getId()))
                        .d(propertyOptionAmount -> propertyOptionAmount.option)
                        .b(otherOption -> !otherOption.getId().equals(option.getId()))
                        .subscribe(
                                otherOption -> {
                                    // A reset option keeps an entry with amount 0 rather than
                                    // being removed, and its new value is published so the view
                                    // unchecks it.
                                    selectedAmounts.put(otherOption.getId(), new PropertyOptionAmount(property, otherOption, 0));
                                    publishAmount(otherOption.getId(), 0);
                                },
                                error -> Timber.c(error, "")
                        );

            }

        } else {

            // The amount over the option's own maximum is not stored. Publishing amount - 1 moves
            // the view back, so with a maximum of 2 a request for 3 shows 2 again.
            if (amount > option.getMaxAmount()) {

                runWhenAttached(() -> view.showMessage(app.getResources()
                        .getQuantityString(R.plurals.invalid_selected_option_less_than, option.getMaxAmount(),
                                option.getName(), option.getMaxAmount())));
                publishAmount(option.getId(), amount - 1);

            } else {
                // sum of the other options of the same property
                Observable.from(selectedAmounts.values())
                        .b(propertyOptionAmount -> propertyOptionAmount != null)
                        .b((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(property.getId()))
                        .b(propertyOptionAmount -> !propertyOptionAmount.option.getId().equals(option.getId()))
                        .a(0, (total, propertyOptionAmount) -> total + propertyOptionAmount.amount)
                        .b(total -> {
                            // The other options of this property plus the new amount must fit the
                            // property maximum. With max 3, others summing to 2 and a new amount
                            // of 2, the total of 4 is rejected and 1 is published so the view
                            // steps back.
                            if (total + amount <= Integer.parseInt(property.getMax())) {
                                selectedAmounts.put(option.getId(), new PropertyOptionAmount(property, option, amount));
                                publishAmount(option.getId(), amount);
                            } else {
                                showSelectionError(
                                        property.getMin() != null ? Integer.parseInt(property.getMin()) : 0,
                                        property.getMax() != null ? Integer.parseInt(property.getMax()) : 0,
                                        property.getName()
                                );
                                publishAmount(option.getId(), amount - 1);
                            }
                        })
                        .d();
            }
        }

        // The total is recomputed after every change, including rejected ones.
        updateTotal();

    }

    /**
     * Requires setItem to have run first, since the price comes from the current item. The result
     * is delivered on the Android main thread before reaching the view.
     */
    private void updateTotal() {

        Collection<PropertyOptionAmount> optionAmounts = selectedAmounts.values();

        Item item = this.item;

        item.calculatePrice(optionAmounts)
                .e()
                .b(item.getPrice())
                .b(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Double>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.c(e, "");
                    }

                    @Override
                    public void onNext(Double total) {
                        runWhenAttached(() -> view.setTotal(total));
                    }
                });
    }

    public final void decrementQuantity() {

        this.quantity--;
        // Quantity stays within 1..99; decrementing at 1 stays at 1.
        this.quantity = this.quantity <= 0 ? 1 : this.quantity;

        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

    }

    public final void incrementQuantity() {

        this.quantity++;
        // Incrementing at 99 stays at 99.
        this.quantity = this.quantity > 99 ? 99 : this.quantity;

        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

    }

    public final Subscription addToCart() {

        runWhenAttached(() -> view.setAddEnabled(false));

        final boolean itemWasInCart = cartItem != null;
        // An edited cart item keeps its id; a new one gets a random long.
        final Long cartItemId = itemWasInCart ? cartItem.getId() : new Random().nextLong();

        final CartItemModel addedItem = new CartItemModel();
        addedItem.setItem(item.toItemModel());
        addedItem.setId(cartItemId);
        addedItem.setQuantity(quantity);
        addedItem.setSummary(summary);
        // The stored price is the base item price taken on the first setItem, not the total
        // computed from the options.
        addedItem.setPrice(itemPrice.doubleValue());

        final Collection<PropertyOptionAmount> selectedAmounts = this.selectedAmounts.values();

        Observable<CartProperty> addToCartObservable =
                Observable.from(selectedAmounts)
                        .d(propertyOptionAmount -> propertyOptionAmount.property)
                        .a(Property::getId)
                        .d(property -> {
                            CartProperty cartProperty = new CartProperty(property.toPropertyModel());
                            // The property id is built from both the cart item id and the
                            // property, so it differs between cart items for the same property.
                            cartProperty.setId(Long.valueOf(Utils.hash(new int[]{cartItemId.hashCode(), property.hashCode()})));
                            return cartProperty;
                        })
                        .d(cartProperty -> {
                            Observable.from(selectedAmounts)
                                    .b((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(cartProperty.getProperty().getId()))
                                    .b(propertyOptionAmount -> propertyOptionAmount.amount > 0)
                                    .c(propertyOptionAmount -> {
                                        cartProperty.addOption(propertyOptionAmount.option.toOptionModel(propertyOptionAmount.amount));
                                    });
                            return cartProperty;
                        })
                        .d(cartProperty -> {
                            addedItem.addProperty(cartProperty);
                            return cartProperty;
                        })
                        .b(Schedulers.b())
                        .a(AndroidSchedulers.mainThread());

        return addToCartObservable
                .subscribe(new Observer<CartProperty>() {

                    @Override
                    public void onCompleted() {
                        // Validation runs only after every property has been added to the item. A
                        // failed check re-enables the add button so the user can correct the
                        // selection.
                        if (validateCartItem(addedItem)) {
                            runWhenAttached(() -> view.addingToCartFinished(null, addedItem, itemWasInCart));
                        } else {
                            runWhenAttached(() -> view.setAddEnabled(true));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.c(e, "Error adding item %s to cart", cartItemId);
                        runWhenAttached(() -> view.addingToCartFinished(e, addedItem, itemWasInCart));
                    }

                    @Override
                    public void onNext(CartProperty cartProperty) {
                    }

                });
    }

    private boolean validateCartItem(CartItemModel addedItem) {

        // The add is refused until properties have arrived, and loading is started again in case
        // the earlier request failed.
        if (propertiesResponse == null) {
            runWhenAttached(() -> view.showMessage(app.getResources().getString(R.string.still_waiting_for_server_response)));
            whenStoreReady(() -> loadProperties(store));
            return false;
        }

        // every property with a minimum must be present in the cart item
        if (propertiesResponse.getData() != null && propertiesResponse.getData().getProperties() != null) {
            for (Property property : propertiesResponse.getData().getProperties()) {

                int minAmount = property.getMin() != null ? Integer.parseInt(property.getMin()) : 0;
                String propertyId = property.getId();

                boolean selected = false;
                if (addedItem.getProperties() != null) {
                    for (CartProperty cartProperty : addedItem.getProperties()) {
                        if (cartProperty.getProperty().getId().equals(propertyId)) {
                            selected = true;
                            break;
                        }
                    }
                }

                if (!selected && minAmount > 0) {
                    runWhenAttached(() -> view.scrollToProperty(propertyId));
                    runWhenAttached(() -> view.showMessage(app.getResources()
                            .getQuantityString(R.plurals.invalid_selected_property_at_least, minAmount,
                                    TextHelper.formatName(property.getName()), minAmount)));
                    return false;
                }
            }
        }

        // the selected amount of each property must fit its limits
        if (addedItem.getProperties() != null) {
            for (CartProperty cartProperty : addedItem.getProperties()) {

                // A missing minimum or maximum counts as 0.
                int minAmount = cartProperty.getProperty().getMin() != null ? Integer.parseInt(cartProperty.getProperty().getMin()) : 0;
                int maxAmount = cartProperty.getProperty().getMax() != null ? Integer.parseInt(cartProperty.getProperty().getMax()) : 0;

                int selectedAmount;
                if (cartProperty.getOptions() != null && !cartProperty.getOptions().isEmpty()) {
                    // Sums the quantities of the chosen options, for example 2 and 1 give 3.
                    selectedAmount = BlockingSingle.from(Observable.from(cartProperty.getOptions())
                            .a(0, (total, optionModel) -> total + optionModel.getQuantity())
                            .toSingle()).value();
                } else {
                    selectedAmount = 0;
                }

                if (!ValidationUtil.isValidAmount(minAmount, maxAmount, selectedAmount)) {
                    runWhenAttached(() -> view.scrollToProperty(cartProperty.getProperty().getId()));
                    showSelectionError(minAmount, maxAmount, TextHelper.formatName(cartProperty.getProperty().getName()));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Message choice: equal limits give "exactly", min 0 gives "less than" max, max 0 is treated
     * as "at least" min, anything else gives the range. Min 1 and max 3 give the range message;
     * min and max both 0 give "exactly 0".
     */
    private void showSelectionError(int minAmount, int maxAmount, String optionsGroup) {
        if (minAmount == maxAmount) {
            runWhenAttached(() -> view.showMessage(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_exactly, maxAmount, optionsGroup, maxAmount)));
        } else if (minAmount == 0) {
            runWhenAttached(() -> view.showMessage(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_less_than, maxAmount, optionsGroup, maxAmount)));
        } else if (maxAmount == 0) {
            runWhenAttached(() -> view.showMessage(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_at_least, minAmount, optionsGroup, minAmount)));
        } else {
            runWhenAttached(() -> view.showMessage(app.getString(R.string.invalid_selected_properties,
                    optionsGroup, minAmount, maxAmount)));
        }
    }

    private void loadCategories(StoreModel store, Long cartItemId) {

        if (categoriesSubscription == null || categoriesSubscription.isUnsubscribed()) {

            runWhenAttached(() -> view.showLoading());

            Webservices webservices = DeliveryApplication.getInstance().getWebservices();
            AppPreferences.getInstance();
            Observable<CategoriesResponse> responseObservable = webservices
                    .categories(
                            AppPreferences.getToken(app),
                            store.getDescription()
                    )
                    .a(DefaultSchedulers.get());

            categoriesSubscription = responseObservable.subscribe(new Subscriber<CategoriesResponse>() {

                @Override
                public void onCompleted() {
                    categoriesSubscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    Timber.c(e, "");
                }

                @Override
                public void onNext(CategoriesResponse categoriesResponse) {
                    onCategoriesLoaded(categoriesResponse, cartItemId);
                }

            });

        }


    }

    private void onCategoriesLoaded(CategoriesResponse response, Long cartItemId) {

        if (response.getData() == null || response.getData().getCategories() == null) {
            runWhenAttached(() -> view.showFatalError(app.getString(R.string.cannot_edit_item)));
            return;
        }

        // find the cart item being edited and the id of its item
        CartItemModel foundCartItem = null;
        long itemId = 0L;
        for (CartItemModel candidate : store.getCart().getItems()) {
            if (candidate.getId().equals(cartItemId)) {
                itemId = candidate.getItem().getId();
                foundCartItem = candidate;
                break;
            }
        }

        if (itemId == 0L) {
            Timber.c(new Throwable(), "Hmm havent found the item in the webservice response");
            runWhenAttached(() -> view.showFatalError(app.getString(R.string.cannot_edit_item)));
        }

        for (Category category : response.getData().getCategories()) {
            if (category.getItems() != null) {
                for (Item categoryItem : category.getItems()) {
                    if (itemId == categoryItem.getId().longValue()) {
                        cartItem = foundCartItem;
                        runWhenAttached(() -> view.setItem(categoryItem));
                        return;
                    }
                }
            }
        }

        runWhenAttached(() -> view.showFatalError(app.getString(R.string.cannot_edit_item)));
    }

    private void restoreCartSelections(List<Property> properties) {

        // Runs at most once per presenter; the flag is set before anything else so the restore
        // cannot be repeated by a later properties load.
        if (cartItem == null || cartItemLoaded) {
            return;
        }
        
        cartItemLoaded = true;
        summary = TextHelper.firstNonEmpty(cartItem.getSummary());

        int quantity = cartItem.getQuantity();

        // The saved quantity is replayed as increments from 1 so the 1..99 cap applies. A saved
        // quantity of 3 gives two increments; 0 or 1 gives none.
        for (int i = 1; i < quantity; i++) {
            incrementQuantity();
        }

        if (cartItem.getProperties() != null) {
            for (CartProperty cartProperty : cartItem.getProperties()) {
                if (cartProperty.getOptions() != null) {
                    for (OptionModel option : cartProperty.getOptions()) {

                        PropertyOptionAmount propertyOptionAmount = null;

                        if (properties != null) {
                            outer:
                            for (Property property : properties) {

                                if (property.getOptions() != null) {
                                    for (Option propertyOption : property.getOptions()) {
                                        // Options are matched by id across all properties and the
                                        // first match wins. A cart option whose id no longer
                                        // appears in the loaded properties is not restored.
                                        if (option.getOptionId().equals(propertyOption.getId())) {
                                            propertyOptionAmount = new PropertyOptionAmount(
                                                    property,
                                                    propertyOption,
                                                    option.getAmount()
                                            );
                                            break outer;
                                        }
                                    }
                                }

                            }
                        }

                        if (propertyOptionAmount != null) {
                            // Restored amounts go through setOptionAmount so single choice resets
                            // and maximum checks apply as if the user picked them again.
                            setOptionAmount(propertyOptionAmount.property, propertyOptionAmount.option, propertyOptionAmount.amount);
                        }

                    }

                }
            }
        }

    }

    /**
     * Runs the callback at once when the store is loaded and valid. Otherwise it waits for a
     * notification, and re-registers the same listener if the store is still not ready.
     */
    public final void whenStoreReady(Runnable callback) {
        if (store.isLoaded() && store.isValid()) {
            callback.run();
        } else {
            store.addListener(new StoreStateChangeListener() {

                @Override
                public void onAdd(StoreModel store) {
                    if (!store.isLoaded() || !store.isValid()) {
                        store.addListener(this);
                    } else {
                        callback.run();
                    }
                }

            });
        }
    }

}
