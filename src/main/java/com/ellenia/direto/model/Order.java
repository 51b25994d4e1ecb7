/*
 * An abstract read-only order whose JSON mapping comes from the adapter that
 * AutoValue_Order.GsonTypeAdapter implements. Several flags arrive in different types:
 * isFromAdmin, hasReward and isTakeout as Integer, and isOnlinePayment and isScheduled as Boolean.
 * The formatted fields are ready-made display text.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Date;
import java.util.List;

/**
 * An order the user placed, as the server keeps it.
 */
public abstract class Order {

    public abstract Integer getIsFromAdmin();

    public abstract Long getId();

    public abstract Address getAddress();

    public abstract Contact getContact();

    public abstract Integer getHasReward();

    public abstract List<Item> getItems();

    public abstract String getNotes();

    public abstract Payment getPayment();

    public abstract Voucher getVoucher();

    public abstract String getStatus();

    public abstract Date getCreated();

    public abstract Date getApprovedTime();

    public abstract String getType();

    public abstract Boolean getIsOnlinePayment();

    public abstract Integer getIsTakeout();

    public abstract Boolean getIsScheduled();

    public abstract String getFormattedTotal();

    public abstract String getFormattedDeliveryFee();

    public abstract String getTextItems();

    public abstract String getOriginalStatus();

    /**
     * Gson needs this adapter registered to build Order, since the class is abstract.
     */
    public static TypeAdapter<Order> typeAdapter(Gson gson) {
        return new AutoValue_Order.GsonTypeAdapter(gson);
    }
}
