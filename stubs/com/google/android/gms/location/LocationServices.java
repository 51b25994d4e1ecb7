// Stand-in for Google Play Services' LocationServices: a device whose position comes from the stubs.location property.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocationServices {

    /** System property giving the device position as "lat,lng" or "lat,lng,accuracyMeters". */
    static final String LOCATION_PROPERTY = "stubs.location";

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    /** System property: "unavailable" answers that the settings can't be changed here (no resolution). */
    static final String SETTINGS_PROPERTY = "stubs.locationSettings";

    /**
     * Answers at once and ignores the request; it never gives RESOLUTION_REQUIRED with a
     * resolution, which Google's check returns when location is off and the user can turn it on.
     */
    public static final SettingsApi SettingsApi =
            (client, request) -> PendingResults.immediatePendingResult(
                    new LocationSettingsResult(new Status("unavailable".equals(System.getProperty(SETTINGS_PROPERTY))
                            ? LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE : LocationSettingsStatusCodes.SUCCESS)));

    private LocationServices() {
    }

    /** The position the property gives now, or null when the property is unset. */
    static Location currentLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length < 2 || parts.length > 3) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"lat,lng\" or \"lat,lng,accuracy\": " + value);
        }
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAccuracy(parts.length == 3 ? Float.parseFloat(parts[2].trim()) : 10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Reports the device position to each registered listener on the main looper: once at once, then every
     * interval of its request, until removed. Nothing is reported while the
     * property is unset.
     */
    private static final class Fused implements FusedLocationProviderApi {
        /**
         * Updates always arrive on the main looper, unlike Google's, which calls this listener on
         * the looper of the thread that requested the updates.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<LocationListener, Runnable> active = new ConcurrentHashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return currentLocation();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                                            final LocationListener listener) {
            cancel(listener);
            Runnable report = new Runnable() {
                @Override
                public void run() {
                    if (active.get(listener) != this) {
                        return;
                    }
                    Location location = currentLocation();
                    if (location != null) {
                        listener.onLocationChanged(location);
                    }
                    if (active.get(listener) == this) {
                        handler.postDelayed(this, Math.max(request.getInterval(), 1L));
                    }
                }
            };
            active.put(listener, report);
            handler.post(report);
            return PendingResults.immediatePendingResult(new Status(0));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            cancel(listener);
            return PendingResults.immediatePendingResult(new Status(0));
        }

        private void cancel(LocationListener listener) {
            Runnable previous = active.remove(listener);
            if (previous != null) {
                handler.removeCallbacks(previous);
            }
        }
    }
}
