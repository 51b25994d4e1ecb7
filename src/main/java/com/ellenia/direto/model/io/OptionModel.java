/*
 * One chosen option: toOrderItem sends optionId and amount, while name is never sent.
 */
package com.ellenia.direto.model.io;

import io.realm.RealmObject;

/**
 * An option chosen for a cart property, with how many of it.
 */
public class OptionModel extends RealmObject {
    private String optionId;
    private String name;
    /**
     * A primitive, so an option never given an amount holds 0 and is sent as 0.
     */
    private int amount;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
