// Stand-in for Facebook's LoginButton: a plain button; its click answers a login to a callback set on it.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> readPermissions = new ArrayList<>();
    private android.support.v4.app.Fragment fragment;
    private FacebookCallback<LoginResult> callback;
    private View.OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(view -> {
            logIn();
            if (externalListener != null) {
                externalListener.onClick(view);
            }
        });
    }

    /** Runs after the button's own login, as the real button does. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalListener = listener;
    }

    public void setReadPermissions(String... permissions) {
        setReadPermissions(Arrays.asList(permissions));
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public void setFragment(android.support.v4.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public android.support.v4.app.Fragment getFragment() {
        return fragment;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Answered only to a callback registered on this button: a host that logs in through
     * LoginManager itself gets exactly one answer. */
    private void logIn() {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        final String token = System.getProperty(LoginManager.TOKEN_PROPERTY);
        final HashSet<String> granted = new HashSet<>(readPermissions);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                target.onCancel();
                return;
            }
            AccessToken accessToken = new AccessToken(token, null, null);
            AccessToken.setCurrentAccessToken(accessToken);
            target.onSuccess(new LoginResult(accessToken, granted, Collections.<String>emptySet()));
        });
    }
}
