/*
 * Caches a store in Realm under the store id, together with its address, settings and cart.
 * saveStore is the write path: it maps every field from a fetched Store into a fresh object and
 * upserts it, reusing the store's cart or creating one. Reads use findById and the derived flags
 * isAvailable, isCheckoutEnabled and acceptsScheduledOrders, which treat null values as false.
 * removeById empties the store's cart without deleting the store.
 */
package com.ellenia.direto.model.io;

import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.StoreSettings;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StoreModel extends RealmObject {
    @PrimaryKey
    private Long id;
    private Integer sortOrder;
    private Boolean open;
    private String name;
    private String logoUrl;
    private String description;
    private String tagline;
    private String city;
    private String state;
    private String phone;
    private Boolean promoted;
    private Boolean featured;
    private Double latitude;
    private Double longitude;
    private Boolean deliveryEnabled;
    private Boolean pickupEnabled;
    private Boolean active;
    private AddressModel address;
    private StoreSettingsModel settings;
    private CartModel cart;
    private Integer status;
    private Integer preparationTime;
    private Integer deliveryTime;
    private Double minimumOrderValue;
    private Double rating;
    private Integer type;
    private Long updatedAt; // milisegundos

    public static StoreModel findById(Realm realm, Long id) {
        // Async: the returned object is not loaded on return, and its fields can be read only
        // after isLoaded is true.
        return realm.where(StoreModel.class).equalTo("id", id).findFirstAsync();
    }

    /**
     * Builds a new StoreModel from the Store every time; minimumOrderValue holds the cheapest
     * delivery fee. Returns the same millisecond value stored in updatedAt, so
     * callers can compare it with getUpdatedAt.
     */
    public static long saveStore(Realm realm, Store store) {
        // Taken once before the transaction, so the stored value and the returned value are the
        // same number.
        long updatedAt = System.currentTimeMillis();

        realm.executeTransaction((innerRealm) -> {
            // The existing cart is read first, so the upsert below keeps the cart's items instead
            // of replacing it with an empty one.
            CartModel existingCart = CartModel.queryById(innerRealm, store.getId());
            // A fresh unmanaged object is built, and copyToRealmOrUpdate then replaces every field
            // of the stored row, so nothing stored before survives unless it is set here.
            StoreModel storeModel = new StoreModel();

            storeModel.setStoreId(store.getId());
            storeModel.setName(store.getName());
            storeModel.setLogoUrl(store.getLogoPhoto());
            storeModel.setDescription(store.getEncodedName());
            storeModel.setLatitude(store.getLat());
            storeModel.setLongitude(store.getLng());
            // The comparison unboxes the status, so it must not be null; only the value 1 counts
            // as active.
            storeModel.setActive(store.getTakeoutStatus().intValue() == 1);
            storeModel.setSortOrder(store.getTakeoutTime());
            storeModel.setRating(store.getMinimumOrder());
            storeModel.setPreparationTime(store.getMinWaitingTime());
            storeModel.setDeliveryTime(store.getMaxWaitingTime());
            storeModel.setPhone(store.getFormattedContactTelephone());
            storeModel.setCity(store.getAddress().getCity());
            storeModel.setState(store.getAddress().getState());
            storeModel.setOpen(store.getIsOpenNow());
            storeModel.setTagline(store.getFormattedContactTelephone());
            storeModel.setDeliveryEnabled(store.getOnlinePaymentAvailable());
            storeModel.setPickupEnabled(store.getOfflinePaymentAvailable());
            storeModel.setPromoted(store.getHideAddress());
            storeModel.setMinimumOrderValue(store.getCheapestDeliveryFee());
            // The store's address must not be null; it is read here and for city and state above.
            storeModel.setAddress(store.getAddress().toAddressModel());

            StoreSettings settings = store.getSettings();
            StoreSettingsModel settingsModel = new StoreSettingsModel();
            settingsModel.setGreeting(settings.getCurrency());
            settingsModel.setColor(settings.getPrimaryColor());
            settingsModel.setCategoriesColor(settings.getSecondaryColor());
            settingsModel.setDeliveryInfo(settings.getFontColor());
            settingsModel.setBackgroundColor(settings.getBackgroundColor());
            // Same rule as the status above: the flag must not be null, and only 1 enables
            // scheduled orders.
            settingsModel.setScheduledOrdersEnabled(settings.getAcceptScheduledOrders().intValue() == 1);
            storeModel.setSettings(settingsModel);

            storeModel.setStatus(store.getDeliveryStatus());
            storeModel.setType(store.getCanOrder());

            // Keep the store's existing cart, or attach one for this store id
            if (existingCart == null) {
                // A new StoreModel has no cart yet, so this branch always runs when no cart was
                // found.
                if (storeModel.getCart() == null) {
                    CartModel cart = innerRealm.where(CartModel.class).equalTo("id", storeModel.getStoreId()).findFirst();
                    if (cart != null) {
                        storeModel.setCart(cart);
                    } else {
                        // When no cart has the store id, a new one is created with that id inside
                        // this transaction.
                        storeModel.setCart(CartModel.findById(innerRealm, storeModel.getStoreId()));
                    }
                }
            } else {
                storeModel.setCart(existingCart);
            }

            // The same value the method returns, so a caller can compare it later with
            // getUpdatedAt.
            storeModel.setUpdatedAt(updatedAt);
            // Featured here means only that the Store has a brand.
            storeModel.setFeatured(store.getBrand() != null);
            // The upsert also writes the linked address and settings objects along with the store.
            innerRealm.copyToRealmOrUpdate(storeModel);
        });

        return updatedAt;
    }

    public final String getTaglineOrEmpty() {
        return this.getTagline() != null ? this.getTagline() : "";
    }

    // Empties the cart of this store inside a transaction
    public final void removeById(Realm realm) {
        // The id is read before the transaction, and the lambda looks the store up again by it on
        // the Realm the transaction provides.
        Long storeId = this.getStoreId();
        realm.executeTransaction((innerRealm) -> {
            StoreModel storeModel = innerRealm.where(StoreModel.class).equalTo("id", storeId).findFirst();
            // The store row must exist, or findFirst gives null and this call throws. A missing
            // cart is created so that clear2 always has one to work on.
            if (storeModel.getCart() == null) {
                storeModel.setCart(CartModel.findById(innerRealm, storeId));
            }
            storeModel.getCart().clear2();
        });
    }

    public final boolean isAvailable() {
        // A null status or 0 means unavailable; any other value means available.
        return this.getStatus() != null && this.getStatus() != 0;
    }

    public final Boolean isActive() {
        return this.getActive() != null ? this.getActive() : false;
    }

    public final boolean isCheckoutEnabled() {
        // Needs both a nonzero status and scheduled orders turned on. The settings must not be
        // null.
        return this.isAvailable() &&
                this.getSettings().getScheduledOrdersEnabled() != null &&
                this.getSettings().getScheduledOrdersEnabled();
    }

    /**
     * Whether the store takes orders scheduled for later; settings must not be null.
     */
    public final boolean acceptsScheduledOrders() {
        return this.getSettings().getScheduledOrdersEnabled() != null &&
                this.getSettings().getScheduledOrdersEnabled();
    }

    public StoreSettingsModel getSettings() {
        return settings;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setCart(CartModel cart) {
        this.cart = cart;
    }

    public void setSettings(StoreSettingsModel settings) {
        this.settings = settings;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setPreparationTime(Integer preparationTime) {
        this.preparationTime = preparationTime;
    }

    public void setStoreId(Long storeId) {
        this.id = storeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeliveryEnabled(Boolean deliveryEnabled) {
        this.deliveryEnabled = deliveryEnabled;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDeliveryTime(Integer deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPickupEnabled(Boolean pickupEnabled) {
        this.pickupEnabled = pickupEnabled;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPromoted(Boolean promoted) {
        this.promoted = promoted;
    }

    public void setMinimumOrderValue(Double minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public Long getStoreId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public Boolean getOpen() {
        return open;
    }

    public String getTagline() {
        return tagline;
    }

    public Boolean getDeliveryEnabled() {
        return deliveryEnabled;
    }

    public Boolean getPickupEnabled() {
        return pickupEnabled;
    }

    public Double getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public Boolean getPromoted() {
        return promoted;
    }

    public Boolean getActive() {
        return active;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public AddressModel getAddress() {
        return address;
    }

    public CartModel getCart() {
        return cart;
    }

}
