/*
 * Shows the login form and hands its input to LoginPresenter, which calls back into this fragment
 * to show loading, errors and the logged-in credential. It must be hosted by LoginActivity,
 * because it registers there for the saved credential and hands the new one back after a login.
 * Views are found in initViews, so the callbacks below expect it to have run first.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.CredentialListener;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.presenters.LoginPresenter;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.auth.api.credentials.Credential;

/**
 * The "already have an account" tab inside LoginActivity: logs in with e-mail and password, or
 * asks for a password reset for the e-mail typed. The saved credential fills the e-mail in.
 */
public class LoginFragment extends BaseFragment implements CredentialListener {

    TextInputLayout mEmailWrapper;
    TextInputLayout mPasswordWrapper;
    TextView mEmail;
    TextView mPassword;
    View mLoginButton;
    View mResetPasswordButton;
    View mLoading;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only; views are looked up later in initViews.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected final void initViews() {
        View root = getView();
        mEmailWrapper = root.findViewById(R.id.login_email_wrapper);
        mPasswordWrapper = root.findViewById(R.id.login_password_wrapper);
        mEmail = root.findViewById(R.id.login_email);
        mPassword = root.findViewById(R.id.login_password);
        mLoginButton = root.findViewById(R.id.login_button);
        mResetPasswordButton = root.findViewById(R.id.reset_password_button);
        mLoading = root.findViewById(R.id.login_loading);

        // Both listeners read the fields when clicked, so they send whatever is typed at that
        // moment. The cast holds because createPresenter returns a LoginPresenter.
        mLoginButton.setOnClickListener(v -> ((LoginPresenter) presenter)
                .login(mEmail.getText().toString(), mPassword.getText().toString()));
        mResetPasswordButton.setOnClickListener(v -> ((LoginPresenter) presenter)
                .resetPassword(mEmail.getText().toString()));

        ((LoginActivity) getActivity()).addCredentialListener(this);
    }

    @Override
    public final void showLoading() {
        // Disabling both buttons while a request runs keeps a second login or reset from being
        // sent alongside it.
        mLoginButton.setEnabled(false);
        mResetPasswordButton.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        mLoginButton.setEnabled(true);
        mResetPasswordButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public final void showEmailError(String error) {
        // Passing null hides the message, as TextInputLayout does.
        mEmailWrapper.setError(error);
    }

    public final void showPasswordError(String error) {
        mPasswordWrapper.setError(error);
    }

    /**
     * Logged in: like a sign-up, it tells the app and answers OK, then LoginActivity saves the
     * credential and finishes.
     */
    public final void saveCredential(Credential credential) {
        // The broadcast goes out before the result is set and before LoginActivity receives the
        // credential, which finishes the activity.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("broadcast_login"));
        getActivity().setResult(Activity.RESULT_OK);
        ((LoginActivity) getActivity()).saveCredential(credential);
    }

    @Override
    public final void onCredentialLoaded(Credential credential) {
        // A credential without an id leaves whatever e-mail is already typed.
        if (credential.getId() != null) mEmail.setText(credential.getId());
    }
}
