package com.ellenia.direto.model;

/**
 * The payment being chosen for an order; CartModel turns it into the order's payment block.
 * change is the amount the customer will pay with, and noChange means no change is needed.
 */
public class PaymentOrder {

    public Long paymentMethodId;
    public String paymentMethodName;
    public String type;
    public Card card;
    public int saveCard;
    public Double change;
    public boolean noChange;
    public Integer installments;

    /**
     * A payment on delivery.
     */
    public PaymentOrder() {
        this("offline");
    }

    public PaymentOrder(String type) {
        this.type = type;
    }

    public Double getChange() {
        return change;
    }

    public boolean isNoChange() {
        return noChange;
    }

    public Double getRequiredChange() {
        return change;
    }

    public boolean isNoNeedChange() {
        return noChange;
    }
}
