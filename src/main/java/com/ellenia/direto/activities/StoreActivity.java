/*
 * Shows the store fragment when launched without extras, and otherwise lets DeliveryActivity pick
 * the screen. It also carries the logout step that turns off automatic sign-in. A GoogleApiClient
 * is stored in googleApiClient with DisableAutoSignInCallbacks attached, and once it connects, the
 * callbacks send the request through that same field. A failed request that has a resolution
 * starts it under request code 1, and onActivityResult then calls prepareLogout, which disconnects
 * and drops the client. prepareLogout also has to run before a new client is built, so an earlier
 * one is not left connected.
 */
package com.ellenia.direto.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.fragments.StoreFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The store screen: hosts StoreFragment. On logout it holds the client that turns off Smart Lock's
 * automatic sign-in (DisableAutoSignInCallbacks).
 */
public class StoreActivity extends DeliveryActivity {

    /**
     * Null when no logout client is held. onConnected reads it, so it must already hold the
     * connecting client when the connection completes.
     */
    public GoogleApiClient googleApiClient;

    /**
     * Drops the client of an earlier logout before a new one is built.
     */
    public void prepareLogout() {
        // The null check lets this run any number of times; after the first call the field is null
        // and later calls do nothing.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    /**
     * A store link comes without extras; its screen is the store's.
     */
    @Override
    protected String getFragmentName() {
        return getIntent().getExtras() == null ? StoreFragment.class.getName() : super.getFragmentName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: the resolution DisableAutoSignInCallbacks started; the logout's client is done.
        if (requestCode == 1) {
            prepareLogout();
        }
    }

    public static final class DisableAutoSignInCallbacks implements GoogleApiClient.ConnectionCallbacks {
        final StoreActivity activity;

        public DisableAutoSignInCallbacks(StoreActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onConnected(Bundle bundle) {
            // Request runs on the activity's googleApiClient once connected.
            Auth.CredentialsApi.disableAutoSignIn(this.activity.googleApiClient).setResultCallback(status -> {
                // Success, or a failure with nothing to resolve, starts no screen and leaves the
                // client connected until prepareLogout runs.
                if (!status.getStatus().isSuccess() && status.getStatus().hasResolution()) {
                    try {
                        // Its result returns to StoreActivity.onActivityResult under request code 1.
                        // If the intent cannot be sent, the error is only printed.
                        status.getStatus().startResolutionForResult(activity, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public final void onConnectionSuspended(int i) {
        }
    }
}
