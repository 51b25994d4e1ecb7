/*
 * Handles the outcome of the authentication activity for an AuthenticationFragment; a single
 * shared, stateless instance serves every caller.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;

import com.ellenia.direto.base.BaseFragment;
import com.facebook.login.LoginManager;

import rx.functions.Action1;

public final class AuthenticationResultAction implements Action1<BaseFragment.Result> {
    private static final AuthenticationResultAction instance = new AuthenticationResultAction();

    private AuthenticationResultAction() {
    }

    public static Action1<BaseFragment.Result> get() {
        return instance;
    }

    @Override
    public void call(BaseFragment.Result result) {
        // result.fragment must be an AuthenticationFragment, or this cast throws.
        AuthenticationFragment fragment = (AuthenticationFragment) result.fragment;
        // RESULT_OK finishes with login; any other code, such as a cancel, logs out of Facebook.
        boolean success = result.resultCode == Activity.RESULT_OK;
        if (success) {
            fragment.finishWithLogin();
        } else {
            LoginManager.getInstance().logOut();
        }
    }
}
