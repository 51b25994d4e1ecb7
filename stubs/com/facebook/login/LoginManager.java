// Stand-in for Facebook's LoginManager: answers a login with the token in system property stubs.facebook.token.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final String TOKEN_PROPERTY = "stubs.facebook.token";

    private static final LoginManager instance = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** The latest registration gets the results of later logins. */
    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The fragment and permissions are ignored in this stub; Facebook's version opens its login
     * screen and asks for those permissions.
     */
    public void logInWithReadPermissions(android.support.v4.app.Fragment fragment,
                                         Collection<String> permissions) {
        answer(callback);
    }

    /**
     * Does nothing here; Facebook's logOut clears the current access token and profile.
     */
    public void logOut() {
    }

    /** Answers a login on the main looper: success with the configured token, else cancel. */
    private static void answer(FacebookCallback<LoginResult> target) {
        final String token = System.getProperty(TOKEN_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                if (target != null) {
                    target.onCancel();
                }
                return;
            }
            if (target != null) {
                target.onSuccess(new LoginResult(new AccessToken(token)));
            }
        });
    }
}
