/*
 * Hosts a toolbar and tabs over a ViewPager of four address-entry fragments. The tab order comes
 * from the remote config key address_default_tab: that tab goes first and the rest follow in their
 * fixed order. The adapter is attached only once the config arrives. The toolbar, status bar and
 * tabs take the colour passed to setToolbarColor, and initViews reapplies the saved value to the
 * toolbar.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ellenia.direto.adapters.ViewPagerAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.presenters.AddressParentPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class AddressParentFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    /**
     * initViews reads this to colour a freshly bound toolbar.
     */
    @State
    protected String mToolbarColor;

    ViewPagerAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_address, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new AddressParentPresenter();
    }

    @Override
    protected final void initViews() {
        mToolBar.setTitle(getResources().getString(R.string.addresses_selection_title));
        mToolBar.setBackgroundColor(ColorUtil.parseColor(mToolbarColor));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        setupViewPager(mViewPager);
    }

    @Override
    public final void showLoading() {

    }

    @Override
    public final void hideLoading() {

    }

    @Override
    public final void showError(String errorMessage) {
        Snackbar.make(mContainer, errorMessage, Snackbar.LENGTH_LONG).show();
    }

    /**
     * May run before the views are bound; the null checks let it store the colour early, and
     * initViews then applies it to the toolbar.
     */
    public final void setToolbarColor(String color) {
        mToolbarColor = color;
        StatusBarColor.setColor(getActivity(), ColorUtil.parseColor(color), true);
        if (mToolBar != null) mToolBar.setBackgroundColor(ColorUtil.parseColor(color));
        if (mTabs != null) mTabs.setBackgroundColor(ColorUtil.parseColor(color));
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getFragmentManager());

        // LinkedHashMap keeps insertion order, which fixes the order of the tabs after the
        // preferred one.
        Map<String, Pair<Fragment, Integer>> tabs = new LinkedHashMap<>(4);
        tabs.put("ZIP_CODE", new Pair<>(new ZipCodeFragment(), R.string.tab_zip_code));
        tabs.put("MY_STREET", new Pair<>(new MyStreetFragment(), R.string.tab_my_street));
        tabs.put("MY_ADDRESSES", new Pair<>(new MyAddressesFragment(), R.string.tab_my_addresses));
        tabs.put("MY_LOCATION", new Pair<>(new MyLocationFragment(), R.string.tab_my_location));

        DeliveryApplication.getInstance().remoteConfig
                .subscribe(remoteConfig -> {
                    // The config may arrive after the fragment is detached, and then nothing is
                    // added.
                    if (isAdded()) {
                        // Example: "MY_LOCATION" gives MY_LOCATION, ZIP_CODE, MY_STREET,
                        // MY_ADDRESSES. An empty value puts ZIP_CODE first, and an unknown key
                        // leaves all four in their default order.
                        String preferredTab = TextHelper.firstNonEmpty(remoteConfig.getString("address_default_tab"), "ZIP_CODE");
                        Pair<Fragment, Integer> pair = tabs.get(preferredTab);
                        if (pair != null) {
                            adapter.addFragment(pair.first, getResources().getString(pair.second).toUpperCase());
                            // Removed so the loop below does not add it a second time.
                            tabs.remove(preferredTab);
                        }

                        // add the rest
                        for (String key : tabs.keySet()) {
                            Pair<Fragment, Integer> next = tabs.get(key);
                            adapter.addFragment(next.first, getResources().getString(next.second).toUpperCase());
                        }

                        viewPager.setAdapter(adapter);
                    }
                }, throwable -> Timber.e(throwable, ""));

        // Runs at once, while the adapter may stay unset until the config subscription fires.
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.white));
    }
}
