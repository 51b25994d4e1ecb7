package com.ellenia.direto.model;

import android.support.v4.util.ObjectsCompat;

import com.ellenia.direto.model.io.OptionModel;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of a Property. In a placed order's lines, amount and quantity tell how many were
 * chosen.
 */
public class Option {

    private String id;
    private String name;
    private String description;
    private Double price;
    private String status;
    @SerializedName("min_amount")
    private Integer minAmount;
    @SerializedName("max_amount")
    private Integer maxAmount;
    private int amount;
    private int quantity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public Integer getMinAmount() {
        return minAmount;
    }

    public Integer getMaxAmount() {
        return maxAmount;
    }

    public int getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * The option chosen amount times, as a cart line keeps it.
     */
    public OptionModel toOptionModel(int amount) {
        OptionModel model = new OptionModel();
        model.setOptionId(id);
        model.setName(name);
        model.setAmount(amount);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Option)) {
            return false;
        }
        Option that = (Option) o;
        return ObjectsCompat.equals(id, that.id)
                && ObjectsCompat.equals(name, that.name)
                && ObjectsCompat.equals(description, that.description)
                && ObjectsCompat.equals(price, that.price)
                && ObjectsCompat.equals(status, that.status)
                && ObjectsCompat.equals(minAmount, that.minAmount)
                && ObjectsCompat.equals(maxAmount, that.maxAmount)
                && amount == that.amount
                && quantity == that.quantity;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, name, description, price, status, minAmount, maxAmount, amount, quantity);
    }
}
