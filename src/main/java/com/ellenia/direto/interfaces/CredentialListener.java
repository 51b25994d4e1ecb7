/*
 * Receives a Credential from Google Play services' credentials API once one has been loaded.
 */
package com.ellenia.direto.interfaces;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Gets the Smart Lock credential LoginActivity loads.
 */
public interface CredentialListener {
    void onCredentialLoaded(Credential credential);
}
