// Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder, registered for every
// run in robolectric.properties, that answers from the Places stand-in's places.
package geocoder;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(Geocoder.class)
public class PlacesGeocoder {

    /** How far from the point a place is still found, in metres. */
    static final float RADIUS = 3000;

    /** An address as places.json writes it: "street, number - neighbourhood, city - state, zip code, country". */
    private static final Pattern FORMAT = Pattern.compile("(.+?), (\\S+) - (.+), (.+) - (\\w+), ([\\d-]+), (.+)");

    @Implementation
    protected static boolean isPresent() {
        // Always true here; Android's Geocoder.isPresent reports whether the device has a
        // geocoding backend.
        return true;
    }

    /**
     * The places within RADIUS of the point, nearest first, at most maxResults of them.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // There is no range check here; Android's getFromLocation throws IllegalArgumentException
        // for a latitude outside -90 to 90 or a longitude outside -180 to 180.
        List<Place> near = new ArrayList<>();
        for (Place place : Places.bundledPlaces()) {
            if (distance(latitude, longitude, place) <= RADIUS) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> distance(latitude, longitude, place)));
        List<Address> found = new ArrayList<>();
        for (Place place : near.subList(0, Math.min(maxResults, near.size()))) {
            found.add(address(place));
        }
        return found;
    }

    private static float distance(double latitude, double longitude, Place place) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLatLng().latitude, place.getLatLng().longitude, distance);
        return distance[0];
    }

    private static Address address(Place place) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, place.getAddress().toString());
        address.setLatitude(place.getLatLng().latitude);
        address.setLongitude(place.getLatLng().longitude);
        Matcher parts = FORMAT.matcher(place.getAddress());
        if (parts.matches()) {
            address.setThoroughfare(parts.group(1));
            address.setSubThoroughfare(parts.group(2));
            address.setSubLocality(parts.group(3));
            address.setLocality(parts.group(4));
            address.setAdminArea(parts.group(5));
            address.setPostalCode(parts.group(6));
            address.setCountryName(parts.group(7));
        }
        return address;
    }
}
