package com.ellenia.direto.model.io;

import io.realm.RealmObject;

/**
 * Settings have no primary key. saveStore creates a new one every time a store is saved and
 * attaches it to that store.
 */
public class StoreSettingsModel extends RealmObject {
    private String deliveryInfo;
    private String greeting;
    private String closedMessage;
    private String openingHours;
    private String contactEmail;
    /**
     * Stays null until saveStore sets it. A null value counts as disabled in isCheckoutEnabled.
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

    public String getClosedMessage() {
        return closedMessage;
    }

    public void setClosedMessage(String closedMessage) {
        this.closedMessage = closedMessage;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public Boolean getScheduledOrdersEnabled() {
        return scheduledOrdersEnabled;
    }

}
