/*
 * Shows a list of AutoCompletePrediction entries, each bound by an AutoCompleteViewHolder that is
 * inflated from item_my_address and handed the fragment. The adapter does no loading of its own;
 * the list is filled from outside.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.MyStreetFragment;
import com.ellenia.direto.holders.AutoCompleteViewHolder;
import com.ellenia.direto.model.wrapper.AutoCompletePrediction;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The street suggestions of MyStreetFragment's search.
 */
public class AutoCompleteAdapter extends RecyclerView.Adapter<AutoCompleteViewHolder> {

    /**
     * Public and mutable. Whoever changes it must call a notify method, since the adapter only
     * reads the list when the RecyclerView asks.
     */
    public final List<AutoCompletePrediction> items = new ArrayList<>();
    private final MyStreetFragment fragment;

    public AutoCompleteAdapter(MyStreetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public AutoCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AutoCompleteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_address, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(AutoCompleteViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
