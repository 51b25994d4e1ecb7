/*
 * Filled from JSON. The discount value stays as text, and enabled is a Boolean that may be null.
 */
package com.ellenia.direto.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reward a user has earned at a store. discountType is "fixed_value" or "percentage", and
 * discountValue is numeric text.
 */
public class UserLoyalty {

    /**
     * A null value means the server sent no flag, not that the reward is off.
     */
    private Boolean enabled;
    @SerializedName("discount_type")
    private String discountType;
    @SerializedName("discount_value")
    private String discountValue;
    private String description;

    public Boolean getEnabled() {
        return enabled;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getDescription() {
        return description;
    }
}
