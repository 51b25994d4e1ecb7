/*
 * Holds a store's display settings and its scheduled-orders flag as a Realm object without a
 * primary key; StoreModel.saveStore fills it from a Store's settings.
 */
package com.ellenia.direto.model.io;

import io.realm.RealmObject;

public class StoreSettingsModel extends RealmObject {
    private String deliveryInfo;
    private String greeting;
    private String color;
    private String categoriesColor;
    private String backgroundColor;
    /**
     * May be null; StoreModel's isCheckoutEnabled and acceptsScheduledOrders treat null the same
     * as false.
     */
    private Boolean scheduledOrdersEnabled;

    public String getGreeting() {
        return greeting;
    }

    public void setScheduledOrdersEnabled(Boolean scheduledOrdersEnabled) {
        this.scheduledOrdersEnabled = scheduledOrdersEnabled;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCategoriesColor() {
        return categoriesColor;
    }

    public void setCategoriesColor(String categoriesColor) {
        this.categoriesColor = categoriesColor;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Boolean getScheduledOrdersEnabled() {
        return scheduledOrdersEnabled;
    }

}
