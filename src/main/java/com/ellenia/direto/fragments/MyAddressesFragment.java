/*
 * Shows the user's saved addresses as a list, with a header row first, or shows a logged-out view
 * in place of the list. The public methods switch between those two views, rebuild the rows and
 * toggle the loading view and the error snackbar. Every one of them needs initViews to have run
 * first, because initViews finds each view and creates the adapter they write to.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellenia.direto.adapters.MyAddressAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.presenters.MyAddressesPresenter;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.List;

/**
 * Address picker tab with the user's saved addresses that the store delivers to; a tapped row is
 * returned by MyAddressViewHolder.
 */
public class MyAddressesFragment extends BaseFragment {

    MyAddressAdapter adapter;
    RecyclerView mRecyclerView;
    View mLoggedOut;
    View mLoading;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_addresses, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MyAddressesPresenter();
    }

    @Override
    protected final void initViews() {
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mLoggedOut = getView().findViewById(R.id.logged_out);
        mLoading = getView().findViewById(R.id.loading);
        // The adapter gets this fragment, and setAddresses fills the adapter's items list
        // directly.
        adapter = new MyAddressAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    public final void showLoggedIn() {
        mLoggedOut.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public final void showLoggedOut() {
        mRecyclerView.setVisibility(View.GONE);
        mLoggedOut.setVisibility(View.VISIBLE);
    }

    /**
     * A header row, then each address titled by its formatted text, with its complement below.
     */
    public final void setAddresses(List<Address> addresses) {
        // The list is rebuilt from scratch on every call. Clearing it first keeps a second call
        // from adding a second header and the rows again. For three addresses the adapter ends
        // with four items, with the header at position 0.
        adapter.items.clear();
        adapter.items.add(new MyAddressAdapter.MyAddressItem());
        for (Address address : addresses) {
            adapter.items.add(new MyAddressAdapter.MyAddress(address.getLabel(),
                    TextHelper.firstNonEmpty(address.getComplement()), address));
        }
        // The rows were changed behind the adapter's back, so it must be told. Without this call
        // the RecyclerView keeps showing the old rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String error) {
        Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
    }
}
