/*
 * Lays out the item options screen as one flat list of AdapterItem rows, each reporting its own
 * view type, which onCreateViewHolder maps to a holder. The constructor seeds the header at
 * position 0 and the quantity row at position 1. Further rows are appended from outside:
 * PropertyHasOptions filters the properties, and PropertyRows expands each one into a header plus
 * one row per option, in order. The header and quantity rows are single shared objects, so any
 * change to amountItem.quantity or coloredItem.color shows in every later bind.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.NoteViewHolder;
import com.ellenia.direto.holders.options.ItemAmountViewHolder;
import com.ellenia.direto.holders.options.ItemOptionsHeaderViewHolder;
import com.ellenia.direto.holders.options.OptionViewHolder;
import com.ellenia.direto.holders.options.PropertyViewHolder;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The rows of the item options screen: the header, the quantity, each property with its options,
 * and the notes.
 */
public class ItemOptionsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Each row class returns one of these from getViewType, and onCreateViewHolder switches on the
     * same values, so a new row type needs both.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_AMOUNT = 1;
    private static final int TYPE_PROPERTY = 2;
    private static final int TYPE_OPTION = 3;
    private static final int TYPE_NOTE = 4;

    public final List<AdapterItem> items = new ArrayList<>();
    public final Header coloredItem;
    /**
     * Kept for the adapter's whole life. The quantity starts at 1 and lives here rather than in a
     * holder, so it survives view recycling.
     */
    public final ItemAmount amountItem = new ItemAmount();
    /**
     * Stays 0 unless assigned from outside; nothing in this class reads it.
     */
    public int themeColor;
    private final ItemOptionsFragment fragment;

    /**
     * fragment.toolbarColor is read only once, here, so it must be set before the adapter is
     * built. A later change reaches the header only through coloredItem.color.
     */
    public ItemOptionsAdapter(ItemOptionsFragment fragment, Item item) {
        this.fragment = fragment;
        coloredItem = new Header(item, fragment.toolbarColor);
        addHeader();
        addItemAmount();
    }

    /**
     * Appends the same header object on each call, so a second call shows it twice.
     */
    public void addHeader() {
        items.add(coloredItem);
    }

    public void addItemAmount() {
        items.add(amountItem);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return ItemOptionsHeaderViewHolder.create(parent, fragment);
            case TYPE_AMOUNT:
                return ItemAmountViewHolder.create(parent, fragment);
            case TYPE_PROPERTY:
                return PropertyViewHolder.create(parent);
            case TYPE_OPTION:
                return OptionViewHolder.create(parent, fragment);
            // TYPE_NOTE and any unknown type both get a note holder.
            default:
                return NoteViewHolder.create(parent, fragment);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row kind extends this; getViewType is the only thing the adapter asks of a row.
     */
    public abstract static class AdapterItem {
        public abstract int getViewType();
    }

    public static class Header extends AdapterItem {
        public final Item item;
        public String color;

        Header(Item item, String color) {
            this.item = item;
            this.color = color;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADER;
        }
    }

    public static class ItemAmount extends AdapterItem {
        public int quantity = 1;

        @Override
        public int getViewType() {
            return TYPE_AMOUNT;
        }
    }

    public static class PropertyHeader extends AdapterItem {
        public final Property property;

        PropertyHeader(Property property) {
            this.property = property;
        }

        @Override
        public int getViewType() {
            return TYPE_PROPERTY;
        }
    }

    public static class PropertyOption extends AdapterItem {
        public final Property property;
        public final Option option;

        PropertyOption(Property property, Option option) {
            this.property = property;
            this.option = option;
        }

        @Override
        public int getViewType() {
            return TYPE_OPTION;
        }
    }

    public static class Note extends AdapterItem {
        @Override
        public int getViewType() {
            return TYPE_NOTE;
        }
    }

    /**
     * Keeps the properties that have options to choose from. One shared instance is used.
     */
    public static final class PropertyHasOptions implements Func1<Property, Boolean> {
        /**
         * Stateless, so one instance serves every caller.
         */
        private static final PropertyHasOptions instance = new PropertyHasOptions();

        public static Func1<Property, Boolean> create() {
            return instance;
        }

        @Override
        public Boolean call(Property property) {
            // A property whose option list is null or empty is dropped, which keeps PropertyRows
            // from reaching a null list.
            return property.getOptions() != null && !property.getOptions().isEmpty();
        }
    }

    /**
     * Turns a property into its rows: its header, then one row per option. One shared instance is
     * used.
     */
    public static final class PropertyRows implements Func1<Property, Observable<ItemOptionsAdapter.AdapterItem>> {
        private static final PropertyRows instance = new PropertyRows();

        public static Func1<Property, Observable<ItemOptionsAdapter.AdapterItem>> create() {
            return instance;
        }

        @Override
        public Observable<ItemOptionsAdapter.AdapterItem> call(Property property) {
            // concatWith keeps the header ahead of its options. Example: property Size with
            // options Small and Large yields PropertyHeader(Size), PropertyOption(Size, Small),
            // PropertyOption(Size, Large). Each option row keeps its property, so a holder can
            // tell which group it belongs to.
            return Observable.<ItemOptionsAdapter.AdapterItem>just(new ItemOptionsAdapter.PropertyHeader(property))
                    .concatWith(Observable.from(property.getOptions())
                            .map((Option option) -> new ItemOptionsAdapter.PropertyOption(property, option)));
        }
    }
}
