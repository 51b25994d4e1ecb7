/*
 * Lets the user type a street name, search for it and pick one of the returned suggestions. The
 * search button passes the field's text to the presenter. The other public methods fill the
 * suggestion list, open the second step for a found address, and show loading or errors. The
 * presenter keeps the last predictions and query, so initViews refills the list from it after a
 * rebuild, and bindSteps brings back the second step. The button is disabled while loading, so
 * only one search at a time starts from this screen.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ellenia.direto.adapters.AutoCompleteAdapter;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.wrapper.AutoCompletePrediction;
import com.ellenia.direto.presenters.MyStreetPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.List;

/**
 * Address picker tab that finds the street by its name. A tapped suggestion that the store delivers
 * to goes on to the second step, for the number and complement.
 */
public class MyStreetFragment extends AddressTabFragment {

    public TextInputLayout mAddressWrapper;
    EditText mAddressView;
    Button mSearchButton;
    RecyclerView mRecyclerView;
    View mLoading;
    AutoCompleteAdapter adapter;
    private Snackbar mErrorSnackbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_street, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MyStreetPresenter();
    }

    /**
     * A recreated screen shows again the suggestions the presenter kept, or its second step.
     */
    @Override
    protected final void initViews() {
        View root = getView();
        mAddressWrapper = root.findViewById(R.id.address_wrapper);
        mAddressView = root.findViewById(R.id.address);
        mSearchButton = root.findViewById(R.id.search_button);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mLoading = root.findViewById(R.id.loading);

        adapter = new AutoCompleteAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The text is read at click time, so the search uses whatever is in the field at that
        // moment, an empty string included.
        mSearchButton.setOnClickListener(v -> ((MyStreetPresenter) presenter).searchAddress(mAddressView.getText().toString()));

        MyStreetPresenter streetPresenter = (MyStreetPresenter) presenter;
        showPredictions(streetPresenter.getPredictions(), streetPresenter.getSearchQuery());
        bindSteps();
    }

    public final void applyStoreConfig(String color) {
        // Tints only the search button's text with the color that ColorUtil parses. It must run
        // after initViews, because mSearchButton is null before it.
        mSearchButton.setTextColor(ColorUtil.parseColor(color));
    }

    /**
     * The query is the one the predictions answer; the field keeps what the user typed since.
     */
    public final void showPredictions(List<AutoCompletePrediction> predictions, String query) {
        // The list is replaced, not appended to: with three new predictions after five old ones,
        // the adapter holds three. An empty list still leaves the list view visible.
        adapter.items.clear();
        adapter.items.addAll(predictions);
        adapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public final void hideSuggestions() {
        mRecyclerView.setVisibility(View.GONE);
    }

    public final void onAddressFound(Address address) {
        showSecondStep(address);
    }

    @Override
    public final void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mSearchButton.setEnabled(false);
    }

    @Override
    public final void hideLoading() {
        mLoading.setVisibility(View.GONE);
        mSearchButton.setEnabled(true);
    }

    @Override
    public final void showError(String error) {
        // The snackbar is kept so that hideError can dismiss it early. Each call replaces the
        // reference, so only the latest snackbar can be dismissed.
        mErrorSnackbar = Snackbar.make(getView(), error, Snackbar.LENGTH_LONG);
        mErrorSnackbar.show();
    }

    public final void hideError() {
        // Null until the first error, so hiding before any error has been shown does nothing.
        if (mErrorSnackbar != null) {
            mErrorSnackbar.dismiss();
        }
    }
}
