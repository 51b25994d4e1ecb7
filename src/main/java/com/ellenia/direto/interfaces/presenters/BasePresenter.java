/*
 * Lifecycle contract for a screen's presenter. It follows the fragment's create, destroy, save and
 * restore calls, and talks to its view only between attachView and detachView.
 */
package com.ellenia.direto.interfaces.presenters;

import android.os.Bundle;

import com.ellenia.direto.interfaces.views.BaseView;

public interface BasePresenter {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedState);

    void attachView(BaseView view);

    void detachView();

    /**
     * Hands the fragment's arguments to the presenter; they are read where saved state is read.
     */
    default void init(Bundle arguments) {
        onRestoreInstanceState(arguments);
    }
}
