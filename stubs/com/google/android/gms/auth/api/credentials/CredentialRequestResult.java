// Stand-in for Google Play Services' CredentialRequestResult: the status and, on success, the credential found.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;

public interface CredentialRequestResult extends Result {
    Credential getCredential();
}
