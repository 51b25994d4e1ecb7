package com.ellenia.direto.activities;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class StoreActivity$1 implements GoogleApiClient.ConnectionCallbacks {
    final StoreActivity activity;

    public StoreActivity$1(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Request runs on the activity's googleApiClient once connected.
        Auth.CredentialsApi.disableAutoSignIn(this.activity.googleApiClient).setResultCallback(result -> {
            Status status = (Status) result;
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
