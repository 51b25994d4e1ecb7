// Stand-in for Google Play Services' CredentialRequest: says which kinds of saved credentials to hand back.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {

    public static final class Builder {
        private boolean passwordLoginSupported;

        public Builder setPasswordLoginSupported(boolean supported) {
            this.passwordLoginSupported = supported;
            return this;
        }

        /**
         * Unlike Play services, never throws IllegalStateException when no sign-in method is set.
         */
        public CredentialRequest build() {
            return new CredentialRequest(passwordLoginSupported);
        }
    }

    private final boolean passwordLoginSupported;

    CredentialRequest(boolean passwordLoginSupported) {
        this.passwordLoginSupported = passwordLoginSupported;
    }

    public boolean isPasswordLoginSupported() {
        return passwordLoginSupported;
    }
}
