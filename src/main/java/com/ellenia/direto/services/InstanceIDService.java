package com.ellenia.direto.services;

import android.os.Handler;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

/**
 * Receives push token refreshes and hands the new token to the application.
 */
public class InstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.a().b();
        Timber.a("Refreshed token: %s", refreshedToken);
        // Run update on the main thread
        new Handler(getMainLooper()).post(() -> {
            AppPreferences.getInstance();
            // The token is saved before registering, so it stays stored even when registration
            // fails. Failures are only logged, with no retry here.
            AppPreferences.putString("pushToken", refreshedToken);
            DeliveryApplication.getInstance().registerPushToken(refreshedToken, new FindCallback() {
                @Override
                public void done(Exception e) {
                    if (e != null) {
                        Timber.c(e, "Problem registering updated device push token");
                    } else {
                        Timber.b("Device push token successfully updated");
                    }
                }
            });
        });
    }

}
