/*
 * Shows the login screen and, when Play services are available and hints are enabled, connects an
 * auto-managed Google API client that asks once for a saved password credential. The credential
 * comes back directly from the request or through the picker result in onActivityResult.
 * deliverCredential then keeps it and passes it to every listener registered while waiting, and
 * later listeners get it at once. setLoading drives the AuthenticationFragment spinner, and its
 * flag survives recreation. saveCredential opens a second client to store a credential and then
 * finishes the activity, including when Play services are missing.
 */
package com.ellenia.direto.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.WindowManager;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.fragments.AuthenticationFragment;
import com.ellenia.direto.interfaces.CredentialListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LoginActivity extends DeliveryActivity {

    /**
     * Static, so it is shared by every instance; the credential request runs only when this and
     * Play services availability are both true.
     */
    private static boolean credentialHintsEnabled = true;

    protected Credential credential;
    private List<CredentialListener> pendingCredentialListeners = new ArrayList<>();
    /**
     * Restored by Icepick after recreation, so a rotated activity neither asks for credentials
     * again nor shows the spinner for a request already made.
     */
    @State protected boolean alreadyShowedGoogleLoginDialog = false;
    GoogleApiClient googleApiClient;
    GoogleApiClient saveApiClient;
    /**
     * When false, addCredentialListener ignores listeners and saveCredential only finishes.
     */
    private boolean playServicesAvailable;
    @State protected boolean mIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Reapplies the spinner state restored into mIsLoading.
        setLoading(mIsLoading);

        playServicesAvailable = DeliveryApplication.getInstance().isGooglePlayServicesAvailable();
        if (playServicesAvailable && credentialHintsEnabled) {

            // The spinner shows only while the one-time request is still pending; with the flag
            // already true it is hidden.
            setLoading(alreadyShowedGoogleLoginDialog == false);

            // Auto-managed client id 1 connects and disconnects with this activity. Connection
            // failures only hide the spinner, so the login form simply stays usable.
            googleApiClient = new GoogleApiClient.Builder(LoginActivity.this)
                .enableAutoManage(LoginActivity.this, 1, connectionResult -> {
                    setLoading(false);
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        if (alreadyShowedGoogleLoginDialog == false) {
                            // Set before the asynchronous request so a later reconnect does not
                            // start a second request.
                            alreadyShowedGoogleLoginDialog = true;
                            CredentialRequest mCredentialRequest = new CredentialRequest.Builder()
                                .setPasswordLoginSupported(true)
                                .build();
                            Auth.CredentialsApi.request(googleApiClient, mCredentialRequest)
                                .setResultCallback(result -> {
                                    if(result.getStatus().isSuccess()) {
                                        deliverCredential(result.getCredential());
                                        setLoading(false);

                                    } else {
                                        if(result.getStatus().hasResolution()) {
                                            try {
                                                // Request code 10 is handled in onActivityResult
                                                result.getStatus().startResolutionForResult(LoginActivity.this, 10);
                                            } catch (IntentSender.SendIntentException e) {
                                                Timber.e(e, "could not resolve");
                                                setLoading(false);
                                            }
                                        } else {
                                            // Nothing saved: the form is used as it is.
                                            setLoading(false);
                                        }
                                    }
                                });
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })

                .addApi(Auth.CREDENTIALS_API)
                .build();
        }
    }

    /**
     * Records the state so it can be saved, then casts mainFragment, which getFragmentName makes
     * an AuthenticationFragment.
     */
    private void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
        if (isLoading) {
            ((AuthenticationFragment)mainFragment).showLoading();
        } else {
            ((AuthenticationFragment)mainFragment).hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the resolution started with code 10 carries a credential; a
        // cancel or any other result still reaches the hide below.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            deliverCredential(credential);
        }
        setLoading(false);
    }

    /**
     * Listeners are kept after being notified, so a second delivery would call each of them again.
     */
    private void deliverCredential(Credential credential) {
        this.credential = credential;
        if (!pendingCredentialListeners.isEmpty()) {
            for (CredentialListener pendingCredentialListener : pendingCredentialListeners) {
                pendingCredentialListener.onCredentialLoaded(this.credential);
            }
        }
    }

    /**
     * Without Play services the listener is never called; with a credential already loaded it is
     * called synchronously, before this returns.
     */
    public final void addCredentialListener(CredentialListener listener) {
        if (playServicesAvailable) {
            if (credential != null) {
                listener.onCredentialLoaded(credential);
            } else {
                pendingCredentialListeners.add(listener);
            }
        }
    }

    @Override
    protected final String getFragmentName() {
        return AuthenticationFragment.class.getName();
    }


    /**
     * Every path ends in finish(): missing Play services, connection failure (client id 2,
     * separate from the login client's 1), suspension, and any save result, even right after a
     * resolution is started.
     */
    public final void saveCredential(Credential credential) {
        if (!playServicesAvailable) {
            finish();
            return;
        }

        saveApiClient = new GoogleApiClient.Builder(LoginActivity.this)
            .enableAutoManage(LoginActivity.this, 2, connectionResult -> finish())
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    Auth.CredentialsApi.save(saveApiClient, credential)
                        .setResultCallback(result -> {
                            // The save result is itself a Status, so getStatus() reads the same
                            // outcome.
                            Status status = result;
                            if(!status.getStatus().isSuccess()) {
                                if(status.getStatus().hasResolution()) {
                                    try {
                                        status.getStatus().startResolutionForResult(LoginActivity.this, 11);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            finish();
                        });
                }
                @Override
                public void onConnectionSuspended(int i) {
                    finish();
                }
            })
            .addApi(Auth.CREDENTIALS_API)
            .build();

    }
}
