/*
 * Feeds a RecyclerView with headerCount header rows followed by one row per store. Positions below
 * headerCount are headers, and the rest index into stores shifted by headerCount. Both view
 * holders get the fragment so their rows can call back into it. stores and headerCount are public
 * and changed from outside, so whoever changes them must notify the adapter afterwards.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.BrandFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.FindStoreHeaderViewHolder;
import com.ellenia.direto.holders.StoreViewHolder;
import com.ellenia.direto.model.Store;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand's stores, after headerCount leading "find the nearest store" rows.
 */
public class StoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_STORE = 1;

    public final List<Store> stores = new ArrayList<>();
    public int headerCount = 0;
    private final BrandFragment fragment;

    public StoreAdapter(BrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // With headerCount 1, position 0 is a header and position 1 is the first store.
        return position < headerCount ? TYPE_HEADER : TYPE_STORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new FindStoreHeaderViewHolder(inflater.inflate(R.layout.item_find_store_header, parent, false), fragment);
        }
        return new StoreViewHolder(inflater.inflate(R.layout.item_store, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers bind null, and a store row at position p shows stores.get(p - headerCount).
        holder.bind(position < headerCount ? null : stores.get(position - headerCount));
    }

    @Override
    public int getItemCount() {
        return headerCount + stores.size();
    }
}
