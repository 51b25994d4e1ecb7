/*
 * Stores the user's loyalty reward in Realm. create makes a managed object inside the caller's
 * transaction, while saveEnabled opens and commits its own, so saveEnabled must not be called
 * while a transaction is already open. hasReward and isEnabled both read enabled and treat an
 * unset value as off.
 */
package com.ellenia.direto.model.io;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's loyalty reward for the cart: a fixed value ("fixed_value") or a percentage
 * ("percentage") off the subtotal.
 */
public class UserLoyaltyModel extends RealmObject {
    @PrimaryKey
    private Long id;
    private String discountType;
    private String description;
    private String discountValue;
    private Boolean enabled;

    /**
     * Must run inside a transaction.
     */
    public static UserLoyaltyModel create(Realm realm, long id) {
        // Realm refuses a second object with the same primary key, so id must not be in use yet.
        return realm.createObject(UserLoyaltyModel.class, id);
    }

    public final void saveEnabled(Realm realm, boolean enabled) {
        realm.beginTransaction();
        this.enabled = enabled;
        realm.commitTransaction();
    }

    /**
     * A reward is applied while it is enabled.
     */
    public final boolean hasReward() {
        return isEnabled();
    }

    public boolean isEnabled() {
        // enabled is a Boolean that may be null; null counts as false.
        return enabled != null && enabled;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
