// Stand-in for Google Play Services' GoogleApiClient: connects at once in memory and reports onConnected on the main looper,
// or, with the stubs.gms.connectionError property set, fails with that error code.
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** The error code every connection fails with; unset, connections succeed. */
    public static final String CONNECTION_ERROR_PROPERTY = "stubs.gms.connectionError";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Failure listeners are called only when the connectionError property is set. */
    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final Context context;
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The Api is ignored in this stub, unlike the real builder, which adds it to the services
         * the client connects to.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** The client connects when the activity starts and disconnects when it stops. */
        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                                        OnConnectionFailedListener unresolvedConnectionFailedListener) {
            autoManageActivity = activity;
            if (unresolvedConnectionFailedListener != null) {
                failedListeners.add(unresolvedConnectionFailedListener);
            }
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, callbacks, failedListeners);
            if (autoManageActivity != null) {
                client.autoManage(autoManageActivity);
            }
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks,
                    List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Becomes connected on the main looper, after the caller's code returns, then tells the callbacks;
     * with the connectionError property set it stays disconnected and tells the failure listeners.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            String error = System.getProperty(CONNECTION_ERROR_PROPERTY);
            if (error != null) {
                for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                    listener.onConnectionFailed(new ConnectionResult(Integer.parseInt(error)));
                }
                return;
            }
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    private void autoManage(FragmentActivity activity) {
        activity.getLifecycle().addObserver((GenericLifecycleObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                connect();
            } else if (event == Lifecycle.Event.ON_STOP) {
                disconnect();
            }
        });
    }
}
