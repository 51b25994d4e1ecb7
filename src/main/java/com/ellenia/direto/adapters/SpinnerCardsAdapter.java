/*
 * Turns the saved cards into spinner rows. The closed spinner and its drop-down both reuse the
 * platform's one-line layouts and overwrite their text with the card's nickname and holder name,
 * joined by a middle dot.
 */
package com.ellenia.direto.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellenia.direto.fragments.OnlinePaymentFragment;
import com.ellenia.direto.model.Card;

import java.util.List;

/**
 * The user's saved cards in the payment spinner: masked number and holder name.
 */
public class SpinnerCardsAdapter extends ArrayAdapter<Card> {

    /**
     * The fragment must be attached, because its context inflates the rows.
     */
    public SpinnerCardsAdapter(OnlinePaymentFragment fragment, List<Card> cards) {
        super(fragment.getContext(), android.R.layout.simple_spinner_item, cards);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return describe(super.getView(position, convertView, parent), getItem(position));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return describe(super.getDropDownView(position, convertView, parent), getItem(position));
    }

    /**
     * The cast holds because both platform layouts are a single TextView. A card nicknamed A and
     * held by B shows as "A · B".
     */
    private static View describe(View view, Card card) {
        ((TextView) view).setText(card.getCardNickname() + " · " + card.getCardHolderName());
        return view;
    }
}
