/*
 * Wraps each Order in a MyOrderItem that carries the colour to paint with, and binds those rows to
 * MyOrderViewHolder with the fragment. transformOrder returns an Observable so it can be used in a
 * flatMap over the order stream. The resulting list is assigned to items from outside.
 */
package com.ellenia.direto.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ellenia.direto.fragments.MyOrdersFragment;
import com.ellenia.direto.holders.MyOrderViewHolder;
import com.ellenia.direto.model.Order;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The user's orders, one row each, with the repeat button in the store's colour.
 */
public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {

    public static class MyOrderItem {
        public Order order;
        public int textColor;
    }

    /**
     * Copied into each item when it is built, so it must be set before orders are transformed; a
     * later change does not restyle existing rows.
     */
    public int color;
    public List<MyOrderItem> items = new ArrayList<>();
    private final MyOrdersFragment fragment;

    public MyOrdersAdapter(MyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public Observable<MyOrderItem> transformOrder(Order order) {
        MyOrderItem item = new MyOrderItem();
        item.order = order;
        item.textColor = color;
        return Observable.just(item);
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_order, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
