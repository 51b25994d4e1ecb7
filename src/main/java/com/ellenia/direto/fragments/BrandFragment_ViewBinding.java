/*
 * Assigns BrandFragment's five bound views by id from the inflated layout, and nulls them again in
 * unbind. findRequiredView fails when an id is missing from the layout.
 */
package com.ellenia.direto.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class BrandFragment_ViewBinding<T extends BrandFragment> implements Unbinder {
  protected T target;

  public BrandFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container_brands, "field 'mContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    // Found as a plain View because the layout may hold a ViewStub here, which showConnectionIssue
    // later swaps for its inflated view.
    target.mConnectionIssueView = Utils.findRequiredView(source, R.id.connectionIssue, "field 'mConnectionIssueView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding. A second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mContainer = null;
    target.mRecyclerView = null;
    target.mLoading = null;
    target.mConnectionIssueView = null;

    this.target = null;
  }
}
