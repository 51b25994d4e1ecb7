/*
 * Answer whose data wraps the card list, read as getData().getCards(); either step can be null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Card;

import java.util.List;

/**
 * The logged-in user's saved credit cards.
 */
public class CardsResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Card> cards;

        public List<Card> getCards() {
            return cards;
        }
    }
}
