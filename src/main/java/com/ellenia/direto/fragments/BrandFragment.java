/*
 * Shows a brand's stores in a vertical list, with a toolbar whose color can change, a loading view
 * and a connection-issue view whose button retries the fetch. BrandPresenter, returned by
 * createPresenter, drives the screen through showLoading, hideLoading, showConnectionIssue,
 * setToolbarColor, showError and openStore. The two flags marked @State for Icepick record which
 * views were showing, and the toolbar color field records the last color set. initViews uses all
 * three to rebuild the same screen when the view is recreated. onCreate finishes the host activity
 * when it was opened by a link that DeepLinkUtil does not accept as a brand link.
 */
package com.ellenia.direto.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;

import com.ellenia.direto.adapters.StoreAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.presenters.BrandPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.DeepLinkUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

public class BrandFragment extends BaseFragment {

    private String toolbarColor;
    public StoreAdapter adapter;

    @BindView(R.id.toolbar) public Toolbar mToolBar;

    @BindView(R.id.container_brands) View mContainer;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @BindView(R.id.loading) View mLoading;
    @BindView(R.id.connectionIssue) View mConnectionIssueView;

    @State protected boolean mIsShowingConnectionIssue;
    @State protected boolean mIsLoading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a link launch carries a data URI, so a plain launch skips the check below.
        final Uri data = getActivity().getIntent().getData();

        if (data != null && !DeepLinkUtil.isBrandLink(data.toString())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new BrandPresenter();
    }

    @Override
    protected final void initViews() {

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);

        // A new adapter is built for each new view. showConnectionIssue changes its headerCount,
        // so the adapter must exist before the presenter can call that method.
        adapter = new StoreAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        // Only the loading view is set here. The connection-issue branch below then decides
        // whether the list is visible.
        mLoading.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);

        if (mIsShowingConnectionIssue) {
            // The restored issue view gets a new retry action that asks the presenter to fetch the
            // brand again.
            showConnectionIssue(() -> ((BrandPresenter) presenter).fetchBrand());
        } else {
            hideConnectionIssue();
        }

        if (toolbarColor != null && !toolbarColor.isEmpty()) {
            StatusBarColor.setColor(getActivity(), Color.parseColor(toolbarColor), true);
            mToolBar.setBackgroundColor(Color.parseColor(toolbarColor));
        }

    }

    @Override
    public final void showLoading() {
        mIsLoading = true;
        mLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void hideLoading() {
        mIsLoading = false;
        mLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The connection-issue view starts as a ViewStub. The first call inflates it and puts the
     * inflated view in the field, so later calls and hideConnectionIssue work on the real view.
     * Each call replaces the retry listener. It also resets the toolbar to gray with the app name
     * and drops the list's header row.
     */
    public final void showConnectionIssue(Runnable fetchBrand) {
        mIsShowingConnectionIssue = true;

        if (mConnectionIssueView instanceof ViewStub) {
            mConnectionIssueView = ((ViewStub) mConnectionIssueView).inflate();
        }

        View tryAgainButton = mConnectionIssueView.findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener((v) -> fetchBrand.run());
        mConnectionIssueView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // Going through setToolbarColor stores the gray hex string, so initViews shows gray again
        // after the view is recreated.
        setToolbarColor(ColorUtil.toHex(ContextCompat.getColor(getActivity(), R.color.gray)));
        mToolBar.setTitle(getString(R.string.app_name));
        // Setting headerCount to 0 before notifyItemRemoved(0) tells the RecyclerView that the
        // header at position 0 is gone, which keeps the adapter's count in step with the rows.
        adapter.headerCount = 0;
        adapter.notifyItemRemoved(0);
    }

    /**
     * If the stub was never inflated, GONE is set on the ViewStub itself, which hides it without
     * inflating it.
     */
    public final void hideConnectionIssue() {
        mIsShowingConnectionIssue = false;
        mConnectionIssueView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showError(String message) {
        Snackbar.make(mContainer, message, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * The color must be a string that Color.parseColor accepts, such as "#RRGGBB". It is stored
     * first so initViews can apply it again.
     */
    public final void setToolbarColor(String color) {
        toolbarColor = color;

        StatusBarColor.setColor(getActivity(), Color.parseColor(color), true);
        mToolBar.setBackgroundColor(Color.parseColor(color));
    }

    public final void openStore(Store store) {

        Intent intent = IntentsFactory.createStoreIntent(getActivity(),
                store);

        // With CLEAR_TOP, if the store activity is already in the task, the activities above it
        // are closed and that activity receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * A reload starts by asking the presenter to request location permission rather than fetching
     * directly.
     */
    public final void reload() {
        ((BrandPresenter) presenter).requestLocationPermission();
    }

}
