// Stand-in for Google Play Services' AutocompletePrediction: one autocomplete answer, naming a place by id.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {

    String getPlaceId();
}
