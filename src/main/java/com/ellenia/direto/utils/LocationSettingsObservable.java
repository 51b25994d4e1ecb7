/*
 * Connects a Play Services client per subscription, asks the settings API whether a high-accuracy
 * location request can be met, emits the answer's Status once and completes, then disconnects. A
 * suspended connection is ignored and emits nothing.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import rx.Observable;

/**
 * Whether the device's location settings allow precise locations, as the Status that Play Services
 * answers: success, or a resolution that asks the user to change them.
 */
public class LocationSettingsObservable {

    public static Observable<Status> create(Context context) {
        return Observable.create(subscriber -> {
            GoogleApiClient[] clients = new GoogleApiClient[1];
            // Slot array: the callback is built before the client and reaches it through
            // clients[0].
            clients[0] = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                                    .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                                    .setAlwaysShow(true)
                                    .build();
                            LocationServices.SettingsApi.checkLocationSettings(clients[0], request).setResultCallback(result -> {
                                subscriber.onNext(result.getStatus());
                                subscriber.onCompleted();
                                // Disconnects only after completing, so the subscriber has the
                                // Status before the client closes.
                                clients[0].disconnect();
                            });
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                        }
                    }).build();
            clients[0].connect();
        });
    }
}
