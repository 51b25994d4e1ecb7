/*
 * Shows the user's orders in a list, with an empty view and a loading view beside it. The adapter
 * and the empty view are public, and initViews creates and finds them. The coordinator layout is
 * the anchor for every snackbar on this screen, both this class's error messages and those shown
 * by the base class.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellenia.direto.adapters.MyOrdersAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.presenters.MyOrdersPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * The user's past orders at the chosen store; repeating one fills the cart and finishes with
 * RESULT_OK, upon which the store screen opens the cart.
 */
public class MyOrdersFragment extends BaseFragment {

    public MyOrdersAdapter adapter;
    public View mEmptyView;
    View mLoading;
    View mCoordinatorLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_orders, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MyOrdersPresenter();
    }

    @Override
    protected final void initViews() {
        mEmptyView = getView().findViewById(R.id.empty_view);
        mLoading = getView().findViewById(R.id.loading);
        mCoordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyOrdersAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected final View getSnackbarView() {
        // Whatever the base class would choose, its snackbars for this screen go on
        // mCoordinatorLayout. That field is found in initViews and is still null before it runs.
        super.getSnackbarView();
        return mCoordinatorLayout;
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
        // Uses the same anchor as getSnackbarView, so errors look alike whichever path shows them.
        Snackbar.make(mCoordinatorLayout, error, Snackbar.LENGTH_LONG).show();
    }
}
