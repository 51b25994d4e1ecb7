/*
 * Groups the options chosen for one item property of a cart line. CartItemModel.toOrderItem reads
 * the property's id, and each option's id and amount, from it.
 */
package com.ellenia.direto.model.io;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A property of a cart line with the options chosen for it.
 */
public class CartProperty extends RealmObject {
    @PrimaryKey
    private Long id;
    private PropertyModel property;
    private RealmList<OptionModel> options;

    public CartProperty() {
        this.options = new RealmList<>();
    }

    /**
     * Chains to the no-argument constructor so that options exists before property is set.
     */
    public CartProperty(PropertyModel property) {
        this();
        this.property = property;
    }

    public void addOption(OptionModel option) {
        options.add(option);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PropertyModel getProperty() {
        return property;
    }

    public RealmList<OptionModel> getOptions() {
        return options;
    }
}
