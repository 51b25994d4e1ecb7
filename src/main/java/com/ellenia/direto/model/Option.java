/*
 * One selectable option within a Property, read from JSON, with a helper that turns a chosen count
 * into an OptionModel. Only id, name and the given amount are carried over to the cart line.
 */
package com.ellenia.direto.model;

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
    /**
     * Nullable; Item.calculatePrice adds nothing for an option without a price.
     */
    private Double price;
    private String status;
    @SerializedName("min_amount")
    private Integer minAmount;
    @SerializedName("max_amount")
    private Integer maxAmount;
    /**
     * These are primitives, so they are 0 when absent from the JSON.
     */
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
        // This stores the argument, not this option's own amount field.
        model.setAmount(amount);
        return model;
    }
}
