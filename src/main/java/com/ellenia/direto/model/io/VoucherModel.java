/*
 * Stores a voucher in Realm with its type flags and minimum order. Objects are made by create
 * within a transaction. Within this class only saveEnabled writes enabled, and it opens and
 * commits its own transaction, so it cannot run inside another one.
 */
package com.ellenia.direto.model.io;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A voucher the server accepted for the cart: a fixed value or a percentage off the subtotal.
 */
public class VoucherModel extends RealmObject {
    @PrimaryKey
    private Long id;
    private String name;
    private String code;
    private Double value;
    private String description;
    private boolean fixedValue;
    /**
     * fixedValue and percentage are separate flags; nothing here keeps them exclusive, so a reader
     * must check both.
     */
    private boolean percentage;
    /**
     * A Double that stays null when unset; nothing here compares it with a subtotal.
     */
    private Double minimumOrder;
    private boolean enabled;

    /**
     * Must run inside a transaction.
     */
    public static VoucherModel create(Realm realm, long id) {
        return realm.createObject(VoucherModel.class, id);
    }

    /**
     * Unlike enabled, the other fields have plain setters, which on a managed object need a
     * transaction that the caller opens.
     */
    public final void saveEnabled(Realm realm, boolean enabled) {
        realm.beginTransaction();
        this.enabled = enabled;
        realm.commitTransaction();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(boolean fixedValue) {
        this.fixedValue = fixedValue;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

    public Double getMinimumOrder() {
        return minimumOrder;
    }

    public void setMinimumOrder(Double minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
