/*
 * Lists the addresses near the user behind a header at position 0. setAddresses replaces the whole
 * list and redraws everything. Every later position maps to items[position - 1], and the header is
 * bound with null.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.MyLocationFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.NearbyAddressHeaderViewHolder;
import com.ellenia.direto.holders.NearbyAddressViewHolder;
import com.ellenia.direto.model.Address;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses near the user's location under a header row; no header while the list is empty.
 */
public class NearbyAddressAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ADDRESS = 1;

    public static class NearbyAddress {
        public final Address address;

        NearbyAddress(Address address) {
            this.address = address;
        }
    }

    /**
     * Private: only setAddresses changes it, so the adapter's count and its notices stay in step.
     */
    private final List<NearbyAddress> items = new ArrayList<>();
    private final MyLocationFragment fragment;

    public NearbyAddressAdapter(MyLocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null list fails in the loop after the old entries have already been cleared.
     */
    public final void setAddresses(List<Address> addresses) {
        items.clear();
        for (Address address : addresses) {
            items.add(new NearbyAddress(address));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when items is empty, but getItemCount then returns
        // 0, so it is never asked.
        return position == 0 ? TYPE_HEADER : TYPE_ADDRESS;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new NearbyAddressHeaderViewHolder(inflater.inflate(R.layout.item_nearby_address_header, parent, false));
        }
        return new NearbyAddressViewHolder(inflater.inflate(R.layout.item_my_address, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Example: with 3 addresses the count is 4, and position 3 binds items[2].
        holder.bind(position == 0 ? null : items.get(position - 1));
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size() + 1;
    }
}
