/*
 * Adapts one Places API call to a single-result Observable: fromPlaces connects a fresh client per
 * subscription and, once connected, lets the given function start the call and forwards its
 * result. create and PlaceByIdObservable supply the function.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import rx.Observable;
import rx.functions.Func1;

/**
 * Places autocomplete predictions for a query, biased to the bounds.
 */
public class GeoAutocompleteObservable {

    public static Observable<AutocompletePredictionBuffer> create(Context context, String query,
                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        return fromPlaces(context, client -> Places.GeoDataApi.getAutocompletePredictions(client, query, bounds, filter));
    }

    /**
     * Connects a Places client on subscription, emits the call's result once and disconnects.
     */
    static <R extends Result> Observable<R> fromPlaces(Context context, Func1<GoogleApiClient, PendingResult<R>> call) {
        return Observable.create(subscriber -> {
            // Array slot because the anonymous callback is created before the client it must call.
            GoogleApiClient[] client = new GoogleApiClient[1];
            client[0] = new GoogleApiClient.Builder(context)
                    .addApi(Places.GEO_DATA_API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            // The function receives the connected client; its PendingResult
                            // delivers the result to this callback.
                            call.call(client[0]).setResultCallback(result -> {
                                // Disconnects before emitting, so the client is already closed
                                // when the subscriber sees the result; the result, often a buffer,
                                // is passed on unreleased for the subscriber to handle.
                                client[0].disconnect();
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            });
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            // A suspension before the result ends the stream with an error and
                            // nothing is emitted.
                            subscriber.onError(new IllegalStateException("Places connection suspended: " + cause));
                        }
                    })
                    .build();
            client[0].connect();
        });
    }
}
