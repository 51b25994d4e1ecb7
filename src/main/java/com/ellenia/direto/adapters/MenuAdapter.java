/*
 * Builds the store's scrolling list from a mutable list of ItemRow entries, plus one footer
 * position that is always last and never stored in the list. The header, last-order, loading and
 * footer rows are single objects owned by the adapter; callers fill their fields and add them to
 * items. Categories arrive through CategoryHasItems and CategoryRows, which keep only non-empty
 * categories and expand each one into its title row and item rows. showLoading, hideLoading and
 * removeLastOrder find the shared rows by identity and send the matching insert or remove notice,
 * so only the changed position is updated.
 */
package com.ellenia.direto.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellenia.direto.fragments.StoreFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.BusinessHourViewHolder;
import com.ellenia.direto.holders.menu.MenuItemViewHolder;
import com.ellenia.direto.holders.menu.MenuLastOrderViewHolder;
import com.ellenia.direto.holders.menu.MenuLoadingHolder;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.BusinessHourShift;
import com.ellenia.direto.model.Category;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The store screen's list: the header with the store and its hours, the last finished order, a
 * loading row, then each category followed by its items, and a footer after every row.
 */
public class MenuAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * No row returns TYPE_FOOTER; getItemViewType uses it for the extra position past the end of
     * items.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_CATEGORY = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPE_LAST_ORDER = 3;
    static final int TYPE_LOADING = 4;
    static final int TYPE_FOOTER = 5;

    public interface ItemRow {
        int getType();
    }

    public static class AdapterHeader implements ItemRow {
        /** The header's height in pixels once laid out; the toolbar turns opaque past it. */
        public int height;
        /**
         * The label shown under the store name. openNow colours it green when true and red when
         * false.
         */
        public String openUntil;
        public boolean openNow;
        public List<BusinessHour> businessHours;
        public String storeName;
        public String brandEncodedName;
        public boolean showBrand;
        public int backgroundColor;
        public String phone;
        public String city;

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    public static class AdapterCategory implements ItemRow {
        public final String name;

        AdapterCategory(String name) {
            this.name = name;
        }

        @Override
        public int getType() {
            return TYPE_CATEGORY;
        }
    }

    public static class AdapterItem implements ItemRow {
        public final Item product;

        AdapterItem(Item product) {
            this.product = product;
        }

        @Override
        public int getType() {
            return TYPE_ITEM;
        }
    }

    /**
     * The last order's data for MenuLastOrderViewHolder. Its one instance is taken out of the list
     * with removeLastOrder.
     */
    public static class AdapterLastOrder implements ItemRow {
        public PurchaseHistoryModel purchase;
        public Long timestamp;
        public String total;
        public boolean showTime;
        public String address;
        /** A takeout address is shown as it is, a delivery one as "Entrega em ...". */
        public boolean addressVerbatim;
        public String status;
        public String paymentMethod;

        @Override
        public int getType() {
            return TYPE_LAST_ORDER;
        }
    }

    public static class AdapterLoading implements ItemRow {
        /** The colour the loading label is blended with. */
        public int overlay;

        @Override
        public int getType() {
            return TYPE_LOADING;
        }
    }

    /**
     * Not an ItemRow and never placed in items; onBindViewHolder hands it to the final position.
     */
    public static class AdapterFooter {
        public int backgroundColor;
    }

    /**
     * indexOf and contains match rows by identity, since no row class here overrides equals. That
     * is how the shared header, lastOrder and loading objects are found.
     */
    public final List<ItemRow> items = new ArrayList<>();
    public final AdapterHeader header = new AdapterHeader();
    public final AdapterLastOrder lastOrder = new AdapterLastOrder();
    public final AdapterFooter footer = new AdapterFooter();
    /**
     * Private, so it enters and leaves the list only through showLoading and hideLoading.
     */
    private final AdapterLoading loading = new AdapterLoading();

    private final StoreFragment fragment;
    private final Analytics analytics;

    public MenuAdapter(StoreFragment fragment, Analytics analytics) {
        this.fragment = fragment;
        this.analytics = analytics;
        // Resolved once, here, so the fragment must already have a context when the adapter is
        // built.
        loading.overlay = ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary);
    }

    /**
     * A category becomes a row when it has items.
     */
    static Boolean hasItems(Category category) {
        // A null item list and an empty one both count as empty, which keeps toRows from looping
        // over null.
        return category.getItems() != null && !category.getItems().isEmpty();
    }

    /**
     * The category's row followed by one row per item.
     */
    static Observable<ItemRow> toRows(Category category) {
        // Example: category Drinks with Cola and Juice gives AdapterCategory(Drinks),
        // AdapterItem(Cola), AdapterItem(Juice), emitted in that order.
        List<ItemRow> rows = new ArrayList<>();
        rows.add(new AdapterCategory(category.getName()));
        for (Item item : category.getItems()) {
            rows.add(new AdapterItem(item));
        }
        return Observable.from(rows);
    }

    /**
     * Keeps the categories that have items.
     */
    public static final class CategoryHasItems implements Func1<Category, Boolean> {
        private static final CategoryHasItems instance = new CategoryHasItems();

        /**
         * Private, so only the shared instance exists; it holds no state.
         */
        private CategoryHasItems() {
        }

        public static Func1<Category, Boolean> create() {
            return instance;
        }

        @Override
        public Boolean call(Category category) {
            return MenuAdapter.hasItems(category);
        }
    }

    /**
     * Turns a category into its rows: the category, then its items.
     */
    public static final class CategoryRows implements Func1<Category, Observable<MenuAdapter.ItemRow>> {
        private static final CategoryRows instance = new CategoryRows();

        private CategoryRows() {
        }

        public static Func1<Category, Observable<MenuAdapter.ItemRow>> create() {
            return instance;
        }

        @Override
        public Observable<MenuAdapter.ItemRow> call(Category category) {
            return MenuAdapter.toRows(category);
        }
    }

    public void showLoading() {
        // The contains check stops a second loading row from being added. The row goes after every
        // row present at that moment: with 5 rows it takes index 5, and the footer moves from 5 to
        // 6.
        if (!items.contains(loading)) {
            items.add(loading);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void hideLoading() {
        remove(loading);
    }

    public void removeLastOrder() {
        remove(lastOrder);
    }

    /**
     * An absent row is ignored, so hiding twice, or removing a last order that was never added,
     * does nothing.
     */
    private void remove(ItemRow row) {
        int index = items.indexOf(row);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to items.size() is the footer; every lower position takes its row's
        // own type.
        return position < items.size() ? items.get(position).getType() : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                View view = inflater.inflate(R.layout.menu_header, parent, false);
                // Every layout pass refreshes header.height; until the first pass it stays 0.
                view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        header.height = v.getHeight());
                return new HeaderViewHolder(view);
            case TYPE_CATEGORY:
                return new CategoryViewHolder(inflater.inflate(R.layout.menu_category, parent, false));
            case TYPE_ITEM:
                return MenuItemViewHolder.create(parent, fragment, analytics);
            case TYPE_LAST_ORDER:
                return new MenuLastOrderViewHolder(inflater.inflate(R.layout.menu_last_order, parent, false), fragment);
            case TYPE_LOADING:
                return new MenuLoadingHolder(inflater.inflate(R.layout.menu_loading, parent, false));
            default:
                return new FooterViewHolder(inflater.inflate(R.layout.menu_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer position binds the shared footer object, since it has no entry in items.
        holder.bind(position < items.size() ? items.get(position) : footer);
    }

    @Override
    public int getItemCount() {
        // One more than items, for the footer, so even an empty list shows one row.
        return items.size() + 1;
    }

    /**
     * The store's name, opening label, phone and city, and a row per day of its hours.
     */
    static class HeaderViewHolder extends BaseViewHolder {
        final TextView name;
        final TextView openUntil;
        final TextView phone;
        final TextView city;
        final LinearLayout businessHours;

        HeaderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.store_name);
            openUntil = view.findViewById(R.id.open_until);
            phone = view.findViewById(R.id.store_phone);
            city = view.findViewById(R.id.store_city);
            businessHours = view.findViewById(R.id.business_hours);
        }

        @Override
        public void bind(Object data) {
            AdapterHeader header = (AdapterHeader) data;
            itemView.setBackgroundColor(header.backgroundColor);
            name.setText(header.storeName);
            openUntil.setText(header.openUntil);
            openUntil.setTextColor(ContextCompat.getColor(itemView.getContext(), header.openNow ? R.color.green : R.color.red));
            phone.setText(header.phone);
            city.setText(header.city);
            // Holders are reused, so earlier day rows are cleared first; otherwise each bind would
            // add another set.
            businessHours.removeAllViews();
            if (header.businessHours == null) {
                return;
            }
            for (BusinessHour hour : header.businessHours) {
                BusinessHourViewHolder row = new BusinessHourViewHolder(LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.business_hour, businessHours, false));
                List<BusinessHourShift> shifts = hour.getShifts();
                row.weekdayView.setText(hour.getDay());
                // With no shifts, the first column reads closed all day, and the second column is
                // filled only when a second shift exists. Example: shifts 11:00–15:00 and
                // 18:00–23:00 fill both columns, while a single shift leaves the second one blank.
                row.firstShiftView.setText(shifts != null && shifts.size() > 0 ? describe(shifts.get(0))
                        : itemView.getContext().getString(R.string.closed_all_day));
                row.secondShiftView.setText(shifts != null && shifts.size() > 1 ? describe(shifts.get(1)) : "");
                businessHours.addView(row.itemView);
            }
        }

        private String describe(BusinessHourShift shift) {
            // Fills the shift_interval string with the opening and closing values exactly as the
            // model gives them.
            return itemView.getContext().getString(R.string.shift_interval, shift.getOpening(), shift.getClosing());
        }
    }

    static class CategoryViewHolder extends BaseViewHolder {
        CategoryViewHolder(View view) {
            super(view);
        }

        /**
         * The category layout's root must be a TextView, or this cast fails.
         */
        @Override
        public void bind(Object data) {
            ((TextView) itemView).setText(((AdapterCategory) data).name);
        }
    }

    /**
     * Room at the end of the list, so the cart button never covers the last item.
     */
    static class FooterViewHolder extends BaseViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object data) {
            // The colour is read from footer.backgroundColor at each bind, so changing it needs a
            // rebind of the last position.
            itemView.setBackgroundColor(((AdapterFooter) data).backgroundColor);
        }
    }
}
