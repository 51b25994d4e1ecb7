/*
 * Filled from JSON. The two type flags are primitives that default to false, so a voucher with
 * neither flag set does not say how value applies.
 */
package com.ellenia.direto.model;

import com.google.gson.annotations.SerializedName;

/**
 * A discount code. value is money when fixedValue, a percentage of the subtotal when percentage.
 */
public class Voucher {

    private String name;
    private String code;
    /**
     * Nullable: the server may omit the value.
     */
    private Double value;
    private String description;
    @SerializedName("fixed_value")
    private boolean fixedValue;
    private boolean percentage;
    @SerializedName("minimum_order")
    private Double minimumOrder;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Double getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFixedValue() {
        return fixedValue;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public Double getMinimumOrder() {
        return minimumOrder;
    }
}
