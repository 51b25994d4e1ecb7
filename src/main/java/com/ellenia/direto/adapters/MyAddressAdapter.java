/*
 * Shows the saved addresses from a list filled from outside, where the class of each entry picks
 * its row. A MyAddress becomes an address row bound with the fragment, and any other MyAddressItem
 * becomes a header row with no fragment. Callers that change items must send the notify calls
 * themselves.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.MyAddressesFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.holders.MyAddressHeaderViewHolder;
import com.ellenia.direto.holders.MyAddressViewHolder;
import com.ellenia.direto.model.Address;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved addresses: a plain MyAddressItem is the header row, a MyAddress an address row.
 */
public class MyAddressAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ADDRESS = 1;

    /**
     * Carries no data; an instance only marks where a header goes.
     */
    public static class MyAddressItem {
    }

    public static class MyAddress extends MyAddressItem {
        public final String title;
        public final String subtitle;
        public final Address address;

        public MyAddress(String title, String subtitle, Address address) {
            this.title = title;
            this.subtitle = subtitle;
            this.address = address;
        }
    }

    public final List<MyAddressItem> items = new ArrayList<>();
    private final MyAddressesFragment fragment;

    public MyAddressAdapter(MyAddressesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [MyAddressItem, MyAddress, MyAddress] gives types 0, 1, 1. A header may sit
        // anywhere in the list, not only at the top.
        return items.get(position) instanceof MyAddress ? TYPE_ADDRESS : TYPE_HEADER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new MyAddressHeaderViewHolder(inflater.inflate(R.layout.item_my_address_header, parent, false));
        }
        // Address rows share the item_my_address layout with the suggestion and nearby lists.
        return new MyAddressViewHolder(inflater.inflate(R.layout.item_my_address, parent, false), fragment);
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
