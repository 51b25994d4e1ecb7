// Stand-in for Google Play Services' Auth: its CredentialsApi keeps the credentials saved on this device in memory.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Auth {

    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new InMemoryCredentials();

    private Auth() {
    }

    /**
     * Saved credentials by id, in saving order, for the device the app runs on (its application). A
     * request hands back the one saved last. Status codes are Google's: 0 success, 4 sign-in
     * required (nothing saved).
     */
    private static final class InMemoryCredentials implements CredentialsApi {
        private static final Map<Context, Map<String, Credential>> DEVICES = new WeakHashMap<>();

        private static synchronized Map<String, Credential> saved(GoogleApiClient client) {
            Context device = client.getContext().getApplicationContext();
            Map<String, Credential> saved = DEVICES.get(device);
            if (saved == null) {
                saved = new LinkedHashMap<>();
                DEVICES.put(device, saved);
            }
            return saved;
        }

        @Override
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            Credential found = null;
            Map<String, Credential> saved = saved(client);
            synchronized (saved) {
                if (request.isPasswordLoginSupported()) {
                    // This stub hands back the credential saved last; Smart Lock can instead
                    // return a status needing a resolution when several credentials match, so the
                    // user picks one.
                    for (Credential credential : saved.values()) {
                        found = credential;
                    }
                }
            }
            final Credential credential = found;
            final Status status = credential != null ? new Status(0) : new Status(4, "No saved credential");
            return PendingResults.immediatePendingResult(new CredentialRequestResult() {
                @Override
                public Credential getCredential() {
                    return credential;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        @Override
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            Map<String, Credential> saved = saved(client);
            synchronized (saved) {
                saved.remove(credential.getId());
                saved.put(credential.getId(), credential);
            }
            // Always succeeds at once here; Smart Lock's save may instead return a status needing
            // a resolution, so the user is asked before the credential is saved.
            return PendingResults.immediatePendingResult(new Status(0));
        }

        /** There is no account picker to show, so later requests still hand back the saved credential. */
        @Override
        public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new Status(0));
        }
    }
}
