// Stand-in for Google Maps' Marker: a marker kept in the map's memory.
package com.google.android.gms.maps.model;

/**
 * Position and title are fixed here; Google Maps' Marker can change them with setters.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
