/*
 * Lists the addresses near the device's location and goes on to the second step from a tapped one.
 * The presenter holds the current step (NO_GPS, LOCATION_LIST or SECOND) and the addresses, so
 * initViews takes both back from it when the view is rebuilt. The location is only looked for
 * while this tab is visible: when the view is built for a visible tab, or later through
 * setUserVisibleHint. Permission and settings answers come back through onPermissionGranted and
 * onResolutionResult. A refusal leaves the retry view up, and its button asks for the permission
 * again.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellenia.direto.adapters.NearbyAddressAdapter;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.presenters.MyLocationPresenter;
import com.ellenia.direto.presenters.MyLocationPresenter.CURRENT_STEP;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.List;

/**
 * Address picker tab with the addresses near the user's location, nearest first. A tapped address
 * goes on to the second step, for the number and complement.
 */
public class MyLocationFragment extends AddressTabFragment {

    public RecyclerView mRecyclerView;
    View mNoAddresses;
    View mRetry;
    View mLoading;
    NearbyAddressAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_location, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new MyLocationPresenter();
    }

    /**
     * A recreated screen shows again the addresses the presenter kept, or its second step.
     */
    @Override
    protected final void initViews() {
        View root = getView();
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mNoAddresses = root.findViewById(R.id.no_addresses);
        mRetry = root.findViewById(R.id.retry_container);
        mLoading = root.findViewById(R.id.loading);

        adapter = new NearbyAddressAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Reads the presenter's kept list before any new location arrives, so a rebuilt view
        // doesn't start empty.
        adapter.setAddresses(((MyLocationPresenter) presenter).getAddresses());
        root.findViewById(R.id.retry_button).setOnClickListener(v -> ((MyLocationPresenter) presenter).requestLocationPermission());
        bindSteps();
        // Posted: the permission request adds a fragment, which can't be done while this one is
        // being added.
        if (getUserVisibleHint()) {
            root.post(this::findLocation);
        }
    }

    /**
     * The pager also creates the tabs beside the one shown: the location is looked for once this
     * tab is shown.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null when the hint arrives before onCreateView. In that case initViews does
        // the lookup itself, through the posted call, once the view exists.
        if (isVisibleToUser && getView() != null) {
            findLocation();
        }
    }

    private void findLocation() {
        // Only the NO_GPS step asks for the permission. Once the list or the second step has been
        // reached, showing the tab again does nothing here.
        if (((MyLocationPresenter) presenter).getStep() == CURRENT_STEP.NO_GPS) {
            ((MyLocationPresenter) presenter).requestLocationPermission();
        }
    }

    /**
     * Hands over to the presenter's location client once the permission has been granted.
     */
    public final void onPermissionGranted() {
        ((MyLocationPresenter) presenter).connectIfNeeded();
    }

    /**
     * The answer of the user asked to change the location settings.
     */
    public final void onResolutionResult(int resultCode) {
        // RESULT_OK means the user accepted the change, so the settings are requested again. Any
        // other code, such as a cancel, shows the retry view instead of looking for a location.
        if (resultCode == Activity.RESULT_OK) {
            ((MyLocationPresenter) presenter).requestLocationSettings();
        } else {
            showRetry();
        }
    }

    public final void showAddresses(List<Address> addresses) {
        ((MyLocationPresenter) presenter).setStep(CURRENT_STEP.LOCATION_LIST);
        // The LOCATION_LIST step was set just before this, so findLocation stops asking for the
        // permission when the tab is shown again.
        adapter.setAddresses(addresses);
        mRecyclerView.setVisibility(View.VISIBLE);
        // An empty list keeps the no-address state that came before it.
        mNoAddresses.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void showNoAddresses() {
        // Hides the list and the spinner together, so neither stale rows nor a spinner stay behind
        // the empty state.
        mRecyclerView.setVisibility(View.GONE);
        mNoAddresses.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    public final void showRetry() {
        mRetry.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    public final void hideRetry() {
        mRetry.setVisibility(View.GONE);
    }

    /**
     * Location fixes no longer change the list while the second step is shown.
     */
    public final void onAddressSelected(Address address) {
        ((MyLocationPresenter) presenter).setStep(CURRENT_STEP.SECOND);
        ((MyLocationPresenter) presenter).disconnectClient();
        showSecondStep(address);
    }

    @Override
    public final void finishStep() {
        ((MyLocationPresenter) presenter).setStep(CURRENT_STEP.LOCATION_LIST);
        // The step goes back to LOCATION_LIST before the base class closes the second step.
        // Nothing here reconnects the location client, so the list keeps the addresses it had.
        super.finishStep();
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
        // Uses the fragment's root view as the snackbar's anchor, so it only works while that view
        // exists.
        Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
    }
}
