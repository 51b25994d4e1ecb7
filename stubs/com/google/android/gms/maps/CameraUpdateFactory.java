// Stand-in for Google Maps' CameraUpdateFactory: makes camera updates that centre the map on a point or on bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /**
     * Centres on the middle of the bounds, zoomed so the wider of their two spans fills about the map's
     * width; there is no view here, so the padding is not applied.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double span = Math.max(latSpan, lngSpan);
        // Google's picks zoom from the map's size in pixels; here zoom is log2(360 / span) kept in
        // 2..21, so a 1-degree span gives about 8.49.
        float zoom = span <= 0 ? 21f : (float) Math.max(2.0, Math.min(21.0, Math.log(360.0 / span) / Math.log(2)));
        return new CameraUpdate(bounds.getCenter(), zoom);
    }
}
