/*
 * Shows payment methods as PaymentItem rows and a spinner as PaymentLoading rows, both held in one
 * public list that callers fill. ToPaymentItem converts the server's methods into rows.
 * hideLoading and clearItems remove rows and send per-position notices themselves, but additions
 * from outside need their own notify call. Method rows are bound by PaymentMethodViewHolder with
 * the fragment, and each row keeps its own selected flag.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.PaymentMethodViewHolder;
import com.ellenia.direto.model.PaymentMethod;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * The payment methods to choose from, with a loading row (type 1) while they are fetched.
 */
public class PaymentMethodAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Public so other code can test a row's type; getType of each row class returns one of these.
     */
    public static final int TYPE_METHOD = 0;
    public static final int TYPE_LOADING = 1;

    public abstract static class PaymentMethodItem {
        public abstract int getType();
    }

    public static class PaymentLoading extends PaymentMethodItem {
        @Override
        public int getType() {
            return TYPE_LOADING;
        }
    }

    /**
     * A method: type is true when it accepts change; code is the slug that names its icon.
     */
    public static class PaymentItem extends PaymentMethodItem {
        public final String id;
        public final String description;
        public final String code;
        public final boolean type;
        /**
         * The only mutable field of a row, so the selection can change without rebuilding the
         * item.
         */
        private boolean selected;

        public PaymentItem(String id, String description, String code, boolean type, boolean selected) {
            this.id = id;
            this.description = description;
            this.code = code;
            this.type = type;
            this.selected = selected;
        }

        @Override
        public int getType() {
            return TYPE_METHOD;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Turns a payment method from the server into its row. One shared instance is used.
     */
    public static final class ToPaymentItem implements Func1<PaymentMethod, PaymentMethodAdapter.PaymentItem> {
        private static final ToPaymentItem instance = new ToPaymentItem();

        public static Func1<PaymentMethod, PaymentMethodAdapter.PaymentItem> create() {
            return instance;
        }

        @Override
        public PaymentMethodAdapter.PaymentItem call(PaymentMethod method) {
            // The name becomes the description, the slug the code, and acceptsChange the type.
            // selected is copied once, so later changes to the method do not reach the row.
            return new PaymentMethodAdapter.PaymentItem(method.getId(), method.getName(), method.getSlug(),
                    method.acceptsChange(), method.selected);
        }
    }

    public final List<PaymentMethodItem> items = new ArrayList<>();
    private final BaseFragment fragment;

    public PaymentMethodAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void hideLoading() {
        // Walks backwards so that removing a row does not shift the ones still to be checked, and
        // each notice uses the index as it is at that moment. Example: [loading, Cash, loading]
        // removes index 2, then index 0. With no loading row, nothing changes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getType() == TYPE_LOADING) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void clearItems() {
        // The size is captured before clearing so the notice covers every former row; an empty
        // list sends a range of 0.
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            // The loading row reuses the menu_loading layout and has nothing to bind.
            return new BaseViewHolder(inflater.inflate(R.layout.menu_loading, parent, false)) {
                @Override
                public void bind(Object item) {
                }
            };
        }
        View root = inflater.inflate(R.layout.item_payment_method, parent, false);
        return new PaymentMethodViewHolder(root, fragment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
