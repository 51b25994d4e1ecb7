/*
 * Wraps a GoogleApiClient connection in an Observable: subscribing builds and connects a client,
 * its connection callback starts fused location updates that feed the subscriber, and
 * unsubscribing tears both down. The stream never completes or fails by itself.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * The fused location updates of Play Services as an Observable.
 */
public class DeliveryReactiveLocationProvider {

    public final Context context;

    public DeliveryReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Connects a client on subscription and emits each location until unsubscribed, when the
     * updates stop and the client disconnects.
     */
    public Observable<Location> locationUpdates(LocationRequest request) {
        return Observable.create(subscriber -> {
            LocationListener listener = subscriber::onNext;
            // A one-slot holder lets the connection callback, built before the client exists,
            // reach it.
            GoogleApiClient[] clients = new GoogleApiClient[1];
            GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            // Runs only after connect() succeeds; every location from then on goes
                            // straight to onNext.
                            LocationServices.FusedLocationApi.requestLocationUpdates(clients[0], request, listener);
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                        }
                    }).build();
            clients[0] = client;
            // Registered before connect(), so an unsubscribe at any point after this still
            // disconnects.
            subscriber.add(Subscriptions.create(() -> {
                // Updates can only be removed from a connected client; an unconnected one is just
                // disconnected.
                if (client.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(client, listener);
                }
                client.disconnect();
            }));
            client.connect();
        });
    }
}
