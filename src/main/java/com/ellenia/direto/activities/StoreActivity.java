package com.ellenia.direto.activities;

import android.content.Intent;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.fragments.StoreFragment;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The store screen: hosts StoreFragment. On logout it holds the client that turns off Smart Lock's
 * automatic sign-in (StoreActivity$1).
 */
public class StoreActivity extends DeliveryActivity {

    public GoogleApiClient googleApiClient;

    /**
     * Drops the client of an earlier logout before a new one is built.
     */
    public void prepareLogout() {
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
        // 1: the resolution StoreActivity$1 started; the logout's client is done.
        if (requestCode == 1) {
            prepareLogout();
        }
    }
}
