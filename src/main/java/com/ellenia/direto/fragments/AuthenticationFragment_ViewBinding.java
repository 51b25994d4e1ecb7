/*
 * Assigns the toolbar, pager, tabs and loading container of AuthenticationFragment from the
 * inflated layout, throwing when any id is missing or has the wrong type. unbind clears all four
 * fields and throws if it runs twice.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

@SuppressWarnings("unchecked")
public class AuthenticationFragment_ViewBinding<T extends AuthenticationFragment> implements Unbinder {
  protected T target;

  public AuthenticationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    // The loading container is bound as a plain View, so the layout may use any view type for it.
    target.mLoading = Utils.findRequiredView(source, R.id.loading_container, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.mLoading = null;

    this.target = null;
  }
}
