/*
 * A payment card with abstract accessors. The generated subclasses supply the implementations:
 * $AutoValue_Card.Builder builds instances, and AutoValue_Card.GsonTypeAdapter reads and writes
 * them as JSON. The builder exposes setters for only expiry, holder name, last four digits and
 * nickname.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A payment card: one of the user's saved cards, or a new one typed in at checkout.
 */
public abstract class Card {

    public abstract Long getId();

    public abstract String getCardNumber();

    public abstract String getCardToken();

    public abstract Integer getCardExpiryMonth();

    public abstract Integer getCardExpiryYear();

    /**
     * Kept as an Integer, so any leading zero of the code is not represented.
     */
    public abstract Integer getCardCvv();

    public abstract String getCardHolderName();

    public abstract String getCardBrand();

    public abstract String getCardBank();

    public abstract String getCardImage();

    public abstract String getCardType();

    public abstract String getCardFormattedNumber();

    public abstract String getCardLastFour();

    public abstract String getCardNickname();

    /**
     * Only the five setters below are available.
     */
    public static Builder builder() {
        return new $AutoValue_Card.Builder();
    }

    /**
     * Gson must be given this adapter for Card, typically through a type adapter factory, because
     * the abstract class cannot be instantiated by reflection.
     */
    public static TypeAdapter<Card> typeAdapter(Gson gson) {
        return new AutoValue_Card.GsonTypeAdapter(gson);
    }

    public static abstract class Builder {

        public abstract Builder setCardExpiryMonth(Integer cardExpiryMonth);

        public abstract Builder setCardExpiryYear(Integer cardExpiryYear);

        public abstract Builder setCardHolderName(String cardHolderName);

        public abstract Builder setCardLastFour(String cardLastFour);

        public abstract Builder setCardNickname(String cardNickname);

        public abstract Card build();
    }
}
