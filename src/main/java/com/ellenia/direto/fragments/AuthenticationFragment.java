/*
 * Hosts the login screen: a toolbar, sign-up and login pages in a tabbed ViewPager, and a Facebook
 * login flow. A local broadcast "ready_to_facebook_login", received only between onResume and
 * onPause, starts Facebook login with the email permission. The result returns through
 * onActivityResult to the callback manager, and on success the access token goes to
 * AuthenticationPresenter. The loading state is kept in mIsLoading so it survives recreation and
 * is reapplied in initViews, and finishWithLogin announces success with "broadcast_login" and
 * closes the activity.
 */
package com.ellenia.direto.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.ellenia.direto.adapters.ViewPagerAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.CredentialListener;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.presenters.AuthenticationPresenter;
import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.credentials.Credential;

import icepick.State;

import java.util.Collections;

public class AuthenticationFragment extends BaseFragment
        implements CredentialListener {
    @BindView(R.id.toolbar) public Toolbar mToolBar;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.tabs) public TabLayout mTabs;
    @BindView(R.id.loading_container) View mLoading;

    /**
     * Set by the caller before initViews runs, which paints the toolbar with it; if it is never
     * set, it stays 0.
     */
    public int backgroundColor;

    /**
     * Saved with instance state; showLoading and hideLoading keep it current even while the views
     * are unbound.
     */
    @State protected boolean mIsLoading = false;

    /**
     * Created in initViews and fed by onActivityResult; the Facebook callbacks fire only once
     * results reach it.
     */
    private CallbackManager callbackManager;
    private BroadcastReceiver loginReceiver;

    @SuppressWarnings("unused")
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new AuthenticationPresenter();
    }

    @Override
    protected final void initViews() {
        mToolBar.setTitle(getResources().getString(R.string.log_in));
        mToolBar.setBackgroundColor(backgroundColor);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        // Sign-up is added first, so it is tab 0 and login is tab 1.
        adapter.addFragment(new SignUpFragment(), getResources().getString(R.string.sign_up).toUpperCase());
        adapter.addFragment(new LoginFragment(), getResources().getString(R.string.already_have_account)
                .toUpperCase());
        mViewPager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color
                .white));

        callbackManager = CallbackManager.Factory.create();
        // Facebook login results are routed to this callback through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                ((AuthenticationPresenter) AuthenticationFragment.this.presenter)
                        .loginWithFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is reported as a toast through showError.
                showError(getResources().getString(R.string.facebook_log_in_failed));
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // Reapplies a loading state restored into mIsLoading.
        if (mIsLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Registers a fresh receiver for "ready_to_facebook_login" each time. onPause unregisters it, so the
     * two must stay paired.
     */
    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ready_to_facebook_login");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing this fragment makes the SDK start its login activity from the fragment,
                // so the result arrives in this fragment's onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(
                        AuthenticationFragment.this,
                        Collections.singletonList("email")
                );
            }
        };

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(loginReceiver, filter);
    }

    @Override
    public final void onPause() {
        // Unregisters before super.onPause, so no broadcast reaches a paused fragment.
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(loginReceiver);

        super.onPause();
    }

    @Override
    public final void onCredentialLoaded(Credential credential) {
    }

    @Override
    public final void showLoading() {
        mIsLoading = true;
        // mLoading is null while the views are unbound; in that case only the flag changes, and
        // initViews applies it later.
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideLoading() {
        mIsLoading = false;
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showError(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    public final void finishWithLogin() {
        // The local broadcast tells other listeners about the login before the host activity
        // closes.
        Intent intent = new Intent("broadcast_login");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        getActivity().finish();
    }

    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook callback registered in initViews never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
