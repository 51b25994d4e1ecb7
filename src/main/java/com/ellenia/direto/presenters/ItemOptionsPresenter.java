/*
 * Drives the screen where one menu item's options and quantity are chosen before it goes into the
 * cart, or where an existing cart entry is edited. After setItem, the item's properties are
 * fetched once and cached, and selections are kept per option id in selectedAmounts. Each change
 * is pushed to that option's BehaviorSubject, and the price is recomputed off the main thread.
 * addToCart turns the selections into cart properties and hands them to AddToCartObserver. For
 * editing, loadCategories finds the entry's item in the store's categories, and
 * restoreCartSelections later replays its quantity and options once the properties arrive. View
 * calls go through runWhenAttached, and store-dependent work goes through whenStoreReady.
 */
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.singles.BlockingSingle;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class ItemOptionsPresenter extends SimplePresenter<ItemOptionsFragment> {

    /**
     * Unit price with the chosen options, starting at 0 until setItem copies the item's base price
     * into it.
     */
    Double itemPrice = 0D;

    StoreModel store;

    /**
     * Ordered quantity, kept between 1 and 99 by decrementQuantity and incrementQuantity.
     */
    int quantity = 1;

    /**
     * Current amount of every touched option, keyed by option id; an option set back to 0 stays in
     * the map with amount 0.
     */
    public ArrayMap<String, PropertyOptionAmount> selectedAmounts = new ArrayMap<>();
    /**
     * One subject per option id, created lazily by publishAmount; a BehaviorSubject replays its
     * latest value, so a control bound later still receives the current amount.
     */
    public ArrayMap<String, BehaviorSubject<Integer>> amountSubjects = new ArrayMap<>();

    private Item item;

    private Subscription propertiesSubscription;
    /**
     * Cached properties answer; while it is null, loadProperties may start a request and
     * validateCartItem refuses the item.
     */
    ItemPropertiesResponse propertiesResponse;

    /**
     * Cart entry being edited, set by onCategoriesLoaded; null when a new item is being added.
     */
    CartItemModel cartItem;
    /**
     * Ensures restoreCartSelections applies the cart entry only once, even if properties load
     * again.
     */
    private boolean cartItemLoaded;
    public String summary;
    private Subscription categoriesSubscription;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppPreferences.getInstance();
        // The store id comes from preferences with 0 as the fallback.
        store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
        whenStoreReady(() -> runWhenAttached(() -> view.setColor(store.getSettings().getColor())));
    }

    public final void setItem(Item item) {

        // This leaves quantity as it already is.
        this.quantity = this.quantity != 1 ? this.quantity : 1;
        this.item = item;
        // A non-zero price already held is kept; the item's base price is taken only while
        // itemPrice is still 0.
        this.itemPrice = this.itemPrice != 0 ? this.itemPrice : this.item.getPrice();

        // updateTotal reads this.item, so it and the quantity and option methods that call it need
        // setItem to have run first.
        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

        whenStoreReady(() -> loadProperties(store));
    }

    void loadProperties(StoreModel store) {

        // A cached response is replayed without a new request. Otherwise a request starts only
        // when none is in flight, so repeated calls while waiting do nothing.
        if (propertiesResponse != null) {

            onPropertiesLoaded(propertiesResponse);

        } else if (propertiesSubscription == null || propertiesSubscription.isUnsubscribed()) {

            runWhenAttached(() -> view.showLoading());

            Webservices webservices = app.getWebservices();
            AppPreferences.getInstance();
            Observable<ItemPropertiesResponse> responseObservable = webservices
                    .itemProperties(
                            AppPreferences.getBrandEncoded(app),
                            store.getDescription(),
                            String.valueOf(item.getId())
                    )
                    .compose(DefaultSchedulers.applySchedulers());

            // The subscription is kept so onDestroy can cancel it and so an in-flight request is
            // detected.
            propertiesSubscription = responseObservable.subscribe(new ItemPropertiesSubscriber(this, store));

        }

    }

    @Override
    public final void onDestroy() {

        // Cancelling here stops the properties request from delivering to a destroyed presenter.
        if (propertiesSubscription != null) {
            propertiesSubscription.unsubscribe();
            propertiesSubscription = null;
        }

        selectedAmounts.clear();
        amountSubjects.clear();

        super.onDestroy();
    }

    void onPropertiesLoaded(ItemPropertiesResponse itemPropertiesResponse) {

        // A null response is cached as null too, so a later validateCartItem still reports that
        // the server answer is awaited and asks for it again.
        propertiesResponse = itemPropertiesResponse;

        if (itemPropertiesResponse == null || itemPropertiesResponse.getData() == null || itemPropertiesResponse.getData().getProperties() == null) {

            // Without properties, restoring still sets summary and quantity, but no option can be
            // matched, so none are restored.
            restoreCartSelections(null);
            runWhenAttached(() -> view.setProperties(new ArrayList<>()));

            return;

        }

        final List<Property> properties = itemPropertiesResponse.getData().getProperties();
        restoreCartSelections(properties);
        runWhenAttached(() -> view.setProperties(properties));

    }

    void publishAmount(String optionId, Integer amount) {

        // Lazily creates the subject for an option id the first time it is published.
        BehaviorSubject<Integer> amountSubject = amountSubjects.get(optionId);
        if (amountSubject == null) {
            amountSubject = BehaviorSubject.create();
            amountSubjects.put(optionId, amountSubject);
        }

        amountSubject.onNext(amount);

    }

    /**
     * Records a changed option amount under the property's limits, notifies that option's subject,
     * and always recomputes the total at the end.
     */
    public final void setOptionAmount(Property property, Option option, int amount) {

        if (property.isSingleChoice()) {

            // Single choice amounts, 0 included, are stored without a limit check.
            selectedAmounts.put(option.getId(), new PropertyOptionAmount(property, option, amount));
            publishAmount(option.getId(), amount);

            if (amount != 0) {

                // The values are copied into an array first, because the loop below puts into
                // selectedAmounts while it walks them.
                PropertyOptionAmount[] newSelectedAmounts = new PropertyOptionAmount[selectedAmounts.values().size()];
                selectedAmounts.values().toArray(newSelectedAmounts);

                // only one option of a single choice property stays selected, the others are reset to 0
                Observable.from(newSelectedAmounts)
                        .filter(propertyOptionAmount -> propertyOptionAmount != null)
                        .filter(propertyOptionAmount -> propertyOptionAmount.property != null)
                        .filter(propertyOptionAmount -> propertyOptionAmount.property.getId() != null)
                        .filter((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(property.getId()))
                        .map(propertyOptionAmount -> propertyOptionAmount.option)
                        .filter(otherOption -> !otherOption.getId().equals(option.getId()))
                        .subscribe(
                                otherOption -> {
                                    // Example: options A and B of one property, with A at 1;
                                    // setting B to 1 stores B=1, then A is stored and published as
                                    // 0.
                                    selectedAmounts.put(otherOption.getId(), new PropertyOptionAmount(property, otherOption, 0));
                                    publishAmount(otherOption.getId(), 0);
                                },
                                error -> Timber.e(error, "")
                        );

            }

        } else {

            // For multiple choice, the option's own maximum is checked before the property's
            // total.
            if (amount > option.getMaxAmount()) {

                runWhenAttached(() -> view.showError(app.getResources()
                        .getQuantityString(R.plurals.invalid_selected_option_less_than, option.getMaxAmount(),
                                option.getName(), option.getMaxAmount())));
                // Example: maximum 2, amount 3 arrives; the error is shown, nothing is stored, and
                // 2 is published so the control steps back.
                publishAmount(option.getId(), amount - 1);

            } else {
                // sum of the other options of the same property
                Observable.from(selectedAmounts.values())
                        .filter(propertyOptionAmount -> propertyOptionAmount != null)
                        .filter((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(property.getId()))
                        .filter(propertyOptionAmount -> !propertyOptionAmount.option.getId().equals(option.getId()))
                        .reduce(0, (total, propertyOptionAmount) -> total + propertyOptionAmount.amount)
                        .doOnNext(total -> storeWithinMaximum(amount, property, option, total))
                        .subscribe();
            }
        }

        updateTotal();

    }

    void storeWithinMaximum(int amount, Property property, Option option, Integer total) {
        // A missing property max counts as 0, so only an amount of 0 with no other selections
        // passes. Example: max "3", others total 2, amount 2 gives 4 > 3 and is refused. A
        // non-numeric max makes parseInt throw NumberFormatException.
        if (total + amount <= (property.getMax() != null ? Integer.parseInt(property.getMax()) : 0)) {
            selectedAmounts.put(option.getId(), new PropertyOptionAmount(property, option, amount));
            publishAmount(option.getId(), amount);
        } else {
            showSelectionError(
                    property.getMin() != null ? Integer.parseInt(property.getMin()) : 0,
                    property.getMax() != null ? Integer.parseInt(property.getMax()) : 0,
                    property.getName()
            );
            // On refusal, the previously stored amount is left as is, and amount minus one is
            // published to roll the control back one step.
            publishAmount(option.getId(), amount - 1);
        }
    }

    void updateTotal() {

        Collection<PropertyOptionAmount> optionAmounts = selectedAmounts.values();

        Item item = this.item;

        // The last emitted price is taken; it is computed on the computation scheduler and
        // delivered to ItemPriceSubscriber on the main thread.
        item.calculatePrice(optionAmounts)
                .last()
                .defaultIfEmpty(item.getPrice())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemPriceSubscriber(this));
    }

    public final void decrementQuantity() {

        this.quantity--;
        // Floor of 1: decrementing from 1 gives 0, which is reset to 1.
        this.quantity = this.quantity <= 0 ? 1 : this.quantity;

        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

    }

    public final void incrementQuantity() {

        this.quantity++;
        // Cap of 99: incrementing from 99 gives 100, which is clamped back to 99.
        this.quantity = this.quantity > 99 ? 99 : this.quantity;

        updateTotal();

        runWhenAttached(() -> view.setQuantity(quantity));

    }

    public final Subscription addToCart() {

        // The button is disabled first, so a second tap cannot start another pass while this one
        // runs.
        runWhenAttached(() -> view.setAddToCartEnabled(false));

        final boolean itemWasInCart = cartItem != null;
        // An edited entry keeps its cart id; a new entry gets a random long id.
        final Long cartItemId = itemWasInCart ? cartItem.getId() : new Random().nextLong();

        final CartItemModel addedItem = new CartItemModel();
        addedItem.setItem(item.toItemModel());
        addedItem.setId(cartItemId);
        addedItem.setQuantity(quantity);
        addedItem.setSummary(summary);
        // The stored price is the unit price with the chosen options, as the last total computed
        // it; the cart multiplies it by the quantity.
        addedItem.setPrice(itemPrice.doubleValue());

        // Copies the values so the pass below works on the selections as they were when the tap
        // happened.
        final Collection<PropertyOptionAmount> selectedAmounts = new ArrayList<>(this.selectedAmounts.values());

        Observable<CartProperty> addToCartObservable =
                Observable.from(selectedAmounts)
                        .map(propertyOptionAmount -> propertyOptionAmount.property)
                        .distinct(Property::getId)
                        .map(property -> {
                            CartProperty cartProperty = new CartProperty(property.toPropertyModel());
                            // The cart property id is derived from the cart item id's hash and the
                            // property's hash.
                            cartProperty.setId(Long.valueOf(Utils.hashInts(new int[]{cartItemId.hashCode(), property.hashCode()})));
                            return cartProperty;
                        })
                        .map(cartProperty -> {
                            Observable.from(selectedAmounts)
                                    .filter((PropertyOptionAmount propertyOptionAmount) -> propertyOptionAmount.property.getId().equals(cartProperty.getProperty().getId()))
                                    .filter(propertyOptionAmount -> propertyOptionAmount.amount > 0)
                                    .forEach(propertyOptionAmount -> {
                                        cartProperty.addOption(propertyOptionAmount.option.toOptionModel(propertyOptionAmount.amount));
                                    });
                            return cartProperty;
                        })
                        .map(cartProperty -> {
                            addedItem.addProperty(cartProperty);
                            return cartProperty;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        // Validation runs only after every property has been added to the item; a valid item is
        // written to the cart, a failed check re-enables the add button.
        return addToCartObservable.subscribe(new AddToCartObserver(this, addedItem, itemWasInCart));
    }

    /**
     * Returns true only if the properties answer is present, every property with a minimum appears
     * in the item, and every cart property's summed amount passes ValidationUtil.isInRange. Each
     * failure scrolls to the property where it can and shows one error.
     */
    boolean validateCartItem(CartItemModel addedItem) {

        if (propertiesResponse == null) {
            runWhenAttached(() -> view.showError(app.getResources().getString(R.string.still_waiting_for_server_response)));
            // The missing answer is requested again, so a later tap can pass.
            whenStoreReady(() -> loadProperties(store));
            return false;
        }

        // every property with a minimum must be present in the cart item
        if (propertiesResponse.getData() != null && propertiesResponse.getData().getProperties() != null) {
            for (Property property : propertiesResponse.getData().getProperties()) {

                // A missing min counts as 0; such a property is never required to be present.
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
                    runWhenAttached(() -> view.scrollToPropertyHeader(propertyId));
                    runWhenAttached(() -> view.showError(app.getResources()
                            .getQuantityString(R.plurals.invalid_selected_property_at_least, minAmount,
                                    TextHelper.truncate(property.getName()), minAmount)));
                    return false;
                }
            }
        }

        // the selected amount of each property must fit its limits
        if (addedItem.getProperties() != null) {
            for (CartProperty cartProperty : addedItem.getProperties()) {

                int minAmount = cartProperty.getProperty().getMin() != null ? Integer.parseInt(cartProperty.getProperty().getMin()) : 0;
                int maxAmount = cartProperty.getProperty().getMax() != null ? Integer.parseInt(cartProperty.getProperty().getMax()) : 0;

                int selectedAmount;
                if (cartProperty.getOptions() != null && !cartProperty.getOptions().isEmpty()) {
                    // BlockingSingle sums the option amounts synchronously. Example: amounts 1 and
                    // 2 give 3, checked against that property's min and max.
                    selectedAmount = BlockingSingle.from(Observable.from(cartProperty.getOptions())
                            .reduce(0, (total, optionModel) -> total + optionModel.getAmount())
                            .toSingle()).value();
                } else {
                    selectedAmount = 0;
                }

                if (!ValidationUtil.isInRange(minAmount, maxAmount, selectedAmount)) {
                    runWhenAttached(() -> view.scrollToPropertyHeader(cartProperty.getProperty().getId()));
                    showSelectionError(minAmount, maxAmount, TextHelper.truncate(cartProperty.getProperty().getName()));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Picks the message by limits: equal min and max asks for exactly that many (so 0 and 0 asks
     * for exactly 0), min 0 asks for at most max, max 0 asks for at least min, and otherwise it
     * gives the range.
     */
    private void showSelectionError(int minAmount, int maxAmount, String optionsGroup) {
        if (minAmount == maxAmount) {
            runWhenAttached(() -> view.showError(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_exactly, maxAmount, optionsGroup, maxAmount)));
        } else if (minAmount == 0) {
            runWhenAttached(() -> view.showError(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_less_than, maxAmount, optionsGroup, maxAmount)));
        } else if (maxAmount == 0) {
            runWhenAttached(() -> view.showError(app.getResources()
                    .getQuantityString(R.plurals.invalid_selected_property_at_least, minAmount, optionsGroup, minAmount)));
        } else {
            runWhenAttached(() -> view.showError(app.getString(R.string.invalid_selected_properties,
                    optionsGroup, minAmount, maxAmount)));
        }
    }

    /**
     * Fetches the store's categories so the edited cart entry's item can be found. It starts only
     * when no categories request is in flight.
     */
    void loadCategories(StoreModel store, Long cartItemId) {

        if (categoriesSubscription == null || categoriesSubscription.isUnsubscribed()) {

            runWhenAttached(() -> view.showLoading());

            Webservices webservices = DeliveryApplication.getInstance().getWebservices();
            AppPreferences.getInstance();
            Observable<CategoriesResponse> responseObservable = webservices
                    .categories(
                            AppPreferences.getBrandEncoded(app),
                            store.getDescription()
                    )
                    .compose(DefaultSchedulers.applySchedulers());

            categoriesSubscription = responseObservable.subscribe(new CategoriesSubscriber(this, store, cartItemId));

        }


    }

    void onCategoriesLoaded(CategoriesResponse response, Long cartItemId) {

        // Without categories, the entry cannot be edited, and the screen closes with an error.
        if (response.getData() == null || response.getData().getCategories() == null) {
            runWhenAttached(() -> view.showErrorAndClose(app.getString(R.string.cannot_edit_item)));
            return;
        }

        // find the cart item being edited and the id of its item
        CartItemModel foundCartItem = null;
        // itemId stays 0 when no cart entry has cartItemId, and that is treated as not found.
        long itemId = 0L;
        for (CartItemModel candidate : store.getCart().getItems()) {
            if (candidate.getId().equals(cartItemId)) {
                itemId = candidate.getItem().getId();
                foundCartItem = candidate;
                break;
            }
        }

        if (itemId == 0L) {
            Timber.e(new Throwable(), "Hmm havent found the item in the webservice response");
            runWhenAttached(() -> view.showErrorAndClose(app.getString(R.string.cannot_edit_item)));
            return;
        }

        for (Category category : response.getData().getCategories()) {
            if (category.getItems() != null) {
                for (Item categoryItem : category.getItems()) {
                    if (itemId == categoryItem.getId().longValue()) {
                        // cartItem is set only once its item is found in the categories, so
                        // restoreCartSelections only works for an entry that can be shown.
                        cartItem = foundCartItem;
                        runWhenAttached(() -> view.setItem(categoryItem));
                        return;
                    }
                }
            }
        }

        // The cart entry exists, but its item is no longer in any category.
        runWhenAttached(() -> view.showErrorAndClose(app.getString(R.string.cannot_edit_item)));
    }

    /**
     * Applies the edited entry's summary, quantity and options once; it does nothing when adding a
     * new item.
     */
    void restoreCartSelections(List<Property> properties) {

        if (cartItem == null || cartItemLoaded) {
            return;
        }
        
        cartItemLoaded = true;
        summary = TextHelper.firstNonEmpty(cartItem.getSummary());

        int quantity = cartItem.getQuantity();

        // The quantity is replayed through incrementQuantity from the current value. Example: a
        // stored 3 gives two increments, and each one updates the total and the view; the cap of
        // 99 still applies.
        for (int i = 1; i < quantity; i++) {
            incrementQuantity();
        }

        if (cartItem.getProperties() != null) {
            for (CartProperty cartProperty : cartItem.getProperties()) {
                if (cartProperty.getOptions() != null) {
                    for (OptionModel option : cartProperty.getOptions()) {

                        PropertyOptionAmount propertyOptionAmount = null;

                        if (properties != null) {
                            // A stored option is matched by option id against the loaded
                            // properties, and the first match wins; options no longer offered are
                            // skipped.
                            outer:
                            for (Property property : properties) {

                                if (property.getOptions() != null) {
                                    for (Option propertyOption : property.getOptions()) {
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
                            // Going through setOptionAmount applies the same limits and single
                            // choice resets as a user tap, so a stored amount that no longer fits
                            // is refused with an error.
                            setOptionAmount(propertyOptionAmount.property, propertyOptionAmount.option, propertyOptionAmount.amount);
                        }

                    }

                }
            }
        }

    }

    /**
     * Runs the callback at once when the store is loaded and valid. Otherwise it waits for a
     * change notification that brings a valid store.
     */
    public final void whenStoreReady(Runnable callback) {
        if (store.isLoaded() && store.isValid()) {
            callback.run();
        } else {
            // The listener receives this presenter and the callback.
            store.addChangeListener(new ItemOptionsStoreReadyListener(this, callback));
        }
    }

}
