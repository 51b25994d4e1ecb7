// Stand-in for Google Maps' UiSettings: the map's on-screen controls, kept as flags.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // Only stored; no zoom buttons appear, unlike Google's map.
        zoomControlsEnabled = enabled;
    }
}
