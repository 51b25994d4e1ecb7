/*
 * Maps a place-detail answer onto nested classes. A point is read as result.geometry.location lat
 * and lng, and the address parts come from result.address_components. Any level can be null, so
 * each step needs a null check.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The details of a suggested address in the shape of Google's Places Details; status is "OK" when
 * the place is known.
 */
public class AutoCompleteDetailResponse extends GenericResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("address_components")
        private List<GeocodingAddressComponent> addressComponents;
        private Geometry geometry;

        public List<GeocodingAddressComponent> getAddressComponents() {
            return addressComponents;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        /**
         * Boxed Doubles, so a missing coordinate is null rather than 0.
         */
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
