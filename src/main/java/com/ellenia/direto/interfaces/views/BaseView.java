package com.ellenia.direto.interfaces.views;

/**
 * Base contract for views; AddressSecondStepParent extends it with the address step callbacks.
 */
public interface BaseView {
    /**
     * Show the loader
     */
    void showLoading();

     /**
     * Hide the loader
     */
    void hideLoading();

    /**
     * Generic method to handle errors to be displayed on the ui
     */
    void showError(String error);
}
