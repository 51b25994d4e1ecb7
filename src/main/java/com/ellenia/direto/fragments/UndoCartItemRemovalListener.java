/*
 * On click, puts one cart item back by handing the review screen's presenter an AddCartItem action
 * for that item through whenStoreReady.
 */
package com.ellenia.direto.fragments;

import android.view.View;

import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.presenters.ReviewOrderPresenter;

/**
 * Click listener bound to one cart item. On click it passes the item to the presenter.
 */
final class UndoCartItemRemovalListener implements View.OnClickListener
{
    private final ReviewOrderFragment fragment;
    private final CartItemModel cartItem;
    
    private UndoCartItemRemovalListener(final ReviewOrderFragment fragment, final CartItemModel cartItem) {
        this.fragment = fragment;
        this.cartItem = cartItem;
    }
    
    /**
     * The presenter is read from the fragment at click time, not when the listener is made, so a
     * presenter replaced in between still gets the item. It must be a ReviewOrderPresenter.
     */
    @Override
    public void onClick(final View view) {
        ((ReviewOrderPresenter)this.fragment.presenter).whenStoreReady(ReviewOrderPresenter.AddCartItem.create((ReviewOrderPresenter)this.fragment.presenter, this.cartItem));
    }
    
    public static View.OnClickListener create(final ReviewOrderFragment reviewOrderFragment, final CartItemModel cartItemModel) {
        return new UndoCartItemRemovalListener(reviewOrderFragment, cartItemModel);
    }
}
