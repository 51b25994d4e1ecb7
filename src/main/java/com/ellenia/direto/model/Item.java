/*
 * A menu product, or an order line, filled from JSON by Gson and passed in Parcels. It prices one
 * unit together with chosen options, reduces itself to an ItemModel for the cart, and reads all
 * parcelled fields back in write order. Boxed fields keep null across a Parcel by using
 * writeValue, while quantity is a plain int.
 */
package com.ellenia.direto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellenia.direto.model.io.ItemModel;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

import rx.Observable;

/**
 * A product of a store's menu, or a line of a placed order, which also carries item_id, quantity,
 * observation and the chosen properties. Parcelled without the properties, which menu items do not
 * have.
 */
public class Item implements Parcelable {

    private Long id;
    @SerializedName("item_id")
    private Long itemId;
    private String name;
    private String title;
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    private Double price;
    @SerializedName("price_text")
    private String priceText;
    @SerializedName("price_type")
    private String priceType;
    private String status;
    @SerializedName("unavailable_message")
    private String unavailableMessage;
    /**
     * This is a primitive, so it stays 0 when the JSON has no quantity.
     */
    private int quantity;
    private String observation;
    /**
     * This is not parcelled, so it is null after createFromParcel.
     */
    private List<Property> properties;

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            Item item = new Item();
            // Each readValue here matches a writeValue in writeToParcel at the same position, and
            // the casts expect the boxed types that were written.
            item.id = (Long) in.readValue(Long.class.getClassLoader());
            item.itemId = (Long) in.readValue(Long.class.getClassLoader());
            item.name = in.readString();
            item.title = in.readString();
            item.description = in.readString();
            item.imageUrl = in.readString();
            item.price = (Double) in.readValue(Double.class.getClassLoader());
            item.priceText = in.readString();
            item.priceType = in.readString();
            item.status = in.readString();
            item.unavailableMessage = in.readString();
            // This pairs with writeInt for the primitive quantity; changing it to writeValue would
            // need readValue here as well.
            item.quantity = in.readInt();
            item.observation = in.readString();
            return item;
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Long getId() {
        return id;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Double getPrice() {
        return price;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getStatus() {
        return status;
    }

    public String getUnavailableMessage() {
        return unavailableMessage;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getObservation() {
        return observation;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /**
     * Emits once the price of one unit: the item's price plus each chosen option's price times its
     * amount. Entries with amount 0 add nothing.
     */
    public Observable<Double> calculatePrice(Collection<PropertyOptionAmount> optionAmounts) {
        // A null price counts as 0, so the total is just the options' prices.
        double total = price != null ? price : 0d;
        if (optionAmounts != null) {
            for (PropertyOptionAmount optionAmount : optionAmounts) {
                // Null entries, null options, non-positive amounts and options without a price are
                // skipped. For example, with a price of 20.0, one option of 2.5 chosen twice and
                // one option of 3.0 chosen zero times, the total is 20.0 + 2.5 × 2 = 25.0.
                if (optionAmount != null && optionAmount.option != null && optionAmount.amount > 0
                        && optionAmount.option.getPrice() != null) {
                    total += optionAmount.option.getPrice() * optionAmount.amount;
                }
            }
        }
        // The total is computed eagerly, and the Observable just replays that one value to each
        // subscriber.
        return Observable.just(total);
    }

    /**
     * The item as a cart line keeps it, under its menu id (item_id in a placed order's lines).
     */
    public ItemModel toItemModel() {
        ItemModel model = new ItemModel();
        // For example, an order line with id 900 and item_id 42 becomes model id 42, while a menu
        // item with no item_id keeps its own id.
        model.setId(itemId != null ? itemId : id);
        model.setName(name);
        return model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(id);
        parcel.writeValue(itemId);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(imageUrl);
        parcel.writeValue(price);
        parcel.writeString(priceText);
        parcel.writeString(priceType);
        parcel.writeString(status);
        parcel.writeString(unavailableMessage);
        parcel.writeInt(quantity);
        parcel.writeString(observation);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
