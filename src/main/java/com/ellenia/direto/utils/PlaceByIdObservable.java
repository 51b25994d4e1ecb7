/*
 * Looks up one place by id through the shared fromPlaces helper, so it gets the same
 * per-subscription client, single emission and disconnect-on-result behaviour as autocomplete.
 */
package com.ellenia.direto.utils;

import android.content.Context;

import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import rx.Observable;

/**
 * The Places place of an id, such as an autocomplete prediction's.
 */
public class PlaceByIdObservable {

    public static Observable<PlaceBuffer> create(Context context, String placeId) {
        return GeoAutocompleteObservable.fromPlaces(context, client -> Places.GeoDataApi.getPlaceById(client, placeId));
    }
}
