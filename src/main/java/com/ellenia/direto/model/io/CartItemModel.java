/*
 * Holds one cart line as a Realm object and turns it into the nested map that the order request
 * sends. Options are attached through CartProperty, and each CartProperty lists the OptionModel
 * entries chosen for it. toOrderItem walks the item, then each property, then each property's
 * options. The properties list exists from construction, so addProperty works before the line is
 * stored.
 */
package com.ellenia.direto.model.io;

import android.support.v4.util.ArrayMap;

import com.ellenia.direto.utils.TextHelper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One line of a cart or of a past order: an item with its quantity, notes and chosen options.
 */
public class CartItemModel extends RealmObject {
    /**
     * Primary key; no method here assigns it, so callers set it.
     */
    @PrimaryKey
    private Long id;
    private ItemModel item;
    private Integer quantity;
    private Double price;
    /**
     * Starts empty, so a line that is never given a summary sends an empty observation.
     */
    private String summary = "";
    private RealmList<CartProperty> properties;

    public CartItemModel() {
        // Created here so that properties is never null on a new unmanaged line, which addProperty
        // relies on.
        this.properties = new RealmList<>();
    }

    /**
     * The line as the order request sends it.
     */
    public final Map<String, Object> toOrderItem() {
        // item must be set, since its id is read first. Example: one property with option A
        // (amount 2) and option B (amount 1) gives properties = [{id, options = [{id: A, amount:
        // 2}, {id: B, amount: 1}]}]. With no properties, the key still holds an empty list.
        Map<String, Object> orderItem = new ArrayMap<>();
        orderItem.put("item_id", item.getId());
        orderItem.put("quantity", quantity);
        orderItem.put("observation", summary);
        List<Object> orderProperties = new ArrayList<>();
        for (CartProperty property : properties) {
            Map<String, Object> orderProperty = new ArrayMap<>();
            orderProperty.put("id", property.getProperty().getId());
            List<Object> options = new ArrayList<>();
            for (OptionModel option : property.getOptions()) {
                Map<String, Object> orderOption = new ArrayMap<>();
                orderOption.put("id", option.getOptionId());
                orderOption.put("amount", option.getAmount());
                options.add(orderOption);
            }
            orderProperty.put("options", options);
            orderProperties.add(orderProperty);
        }
        orderItem.put("properties", orderProperties);
        return orderItem;
    }

    public void addProperty(CartProperty property) {
        properties.add(property);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ItemModel getItem() {
        return item;
    }

    public void setItem(ItemModel item) {
        this.item = item;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = TextHelper.firstNonEmpty(summary);
    }

    public RealmList<CartProperty> getProperties() {
        return properties;
    }
}
