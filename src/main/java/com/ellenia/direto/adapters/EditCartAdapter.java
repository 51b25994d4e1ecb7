/*
 * Builds the rows of the cart editor from CartItemModel lines and binds them to
 * EditCartViewHolder. ToEditCartItem wraps toEditCartItem as an Rx Func1, so a stream of cart
 * lines can be mapped into EditCartItem rows. The resulting list is assigned to items from
 * outside, and that must be followed by a notify call. The fragment is shared with each holder and
 * also supplies the string for the note line.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.EditCartFragment;
import com.ellenia.direto.holders.EditCartViewHolder;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.OptionModel;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * The cart lines of the edit-cart sheet, one row per CartItemModel.
 */
public class EditCartAdapter extends RecyclerView.Adapter<EditCartViewHolder> {

    /**
     * A cart line as the row shows it: "2x Name" and an HTML description of its options and note.
     */
    public static class EditCartItem {
        public Long id;
        public String name;
        public String description;
        public CartItemModel cartItem;
    }

    public final EditCartFragment fragment;
    /**
     * Not final: a caller may swap in a whole new list rather than edit this one.
     */
    public List<EditCartItem> items = new ArrayList<>();

    public EditCartAdapter(EditCartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the label and the description. Example: quantity 2 of Pizza, with property Size
     * holding Large (amount 1) and property Extras holding Cheese (amount 2) and Bacon (amount 1),
     * gives the name "2x Pizza" and the description "Size: Large<br/>Extras: 2x Cheese, Bacon",
     * plus an observation line when a note is present.
     */
    EditCartItem toEditCartItem(CartItemModel cartItem) {
        EditCartItem item = new EditCartItem();
        item.id = cartItem.getId();
        item.cartItem = cartItem;
        item.name = cartItem.getQuantity() + "x " + cartItem.getItem().getName();
        List<String> lines = new ArrayList<>();
        for (CartProperty property : cartItem.getProperties()) {
            List<String> options = new ArrayList<>();
            for (OptionModel option : property.getOptions()) {
                // An amount of 1 or less shows the bare name.
                options.add(option.getAmount() > 1 ? option.getAmount() + "x " + option.getName() : option.getName());
            }
            lines.add(property.getProperty().getName() + ": " + TextUtils.join(", ", options));
        }
        // A null or empty note adds no line. With no properties and no note, the description is an
        // empty string.
        if (cartItem.getSummary() != null && !cartItem.getSummary().isEmpty()) {
            lines.add(fragment.getString(R.string.observation, cartItem.getSummary()));
        }
        item.description = TextUtils.join("<br/>", lines);
        return item;
    }

    /**
     * Turns a cart line into the row the adapter shows.
     */
    public static final class ToEditCartItem implements Func1<CartItemModel, EditCartAdapter.EditCartItem> {
        private final EditCartAdapter adapter;

        /**
         * The constructor is private, so create is the only way to build one; each call makes a
         * new instance bound to that adapter and its fragment.
         */
        private ToEditCartItem(EditCartAdapter adapter) {
            this.adapter = adapter;
        }

        public static Func1<CartItemModel, EditCartAdapter.EditCartItem> create(EditCartAdapter adapter) {
            return new ToEditCartItem(adapter);
        }

        @Override
        public EditCartAdapter.EditCartItem call(CartItemModel cartItem) {
            return adapter.toEditCartItem(cartItem);
        }
    }

    @Override
    public EditCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditCartViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_cart, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(EditCartViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
