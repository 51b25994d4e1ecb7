/*
 * Connects the container, toolbar, pager and tabs of AddressParentFragment's layout to its fields,
 * failing with a named-field exception when any is missing or of the wrong type; unbind clears
 * them again.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class AddressParentFragment_ViewBinding<T extends AddressParentFragment> implements Unbinder {
    protected T target;

    public AddressParentFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields lets the fragment drop its references to the old view hierarchy.
        target.mContainer = null;
        target.mToolBar = null;
        target.mViewPager = null;
        target.mTabs = null;
        target = null;
    }
}
