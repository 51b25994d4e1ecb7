// Stand-in for Google Play Services' Auth: its CredentialsApi keeps saved credentials in a static in-memory map.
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

import java.util.LinkedHashMap;
import java.util.Map;

public final class Auth {

    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new InMemoryCredentials();

    private Auth() {
    }

    /**
     * Saved credentials by id, in saving order. A request hands back the one saved last. Status codes are
     * Google's: 0 success, 4 sign-in required (nothing saved).
     */
    private static final class InMemoryCredentials implements CredentialsApi {
        private static final Map<String, Credential> SAVED = new LinkedHashMap<>();

        @Override
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            Credential found = null;
            synchronized (SAVED) {
                if (request.isPasswordLoginSupported()) {
                    for (Credential credential : SAVED.values()) {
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
            synchronized (SAVED) {
                SAVED.remove(credential.getId());
                SAVED.put(credential.getId(), credential);
            }
            return PendingResults.immediatePendingResult(new Status(0));
        }

        /** There is no account picker to show, so later requests still hand back the saved credential. */
        @Override
        public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new Status(0));
        }
    }
}
