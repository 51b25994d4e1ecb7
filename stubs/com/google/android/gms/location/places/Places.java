// Stand-in for Google Play Services' Places: answers autocomplete and place lookups from the bundled places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API");

    public static final GeoDataApi GeoDataApi = new BundledGeoData();

    private Places() {
    }

    /** Every place of places.json; the geocoder stand-in answers from them too. */
    public static List<? extends Place> bundledPlaces() {
        return ((BundledGeoData) GeoDataApi).entries();
    }

    /** One place of places.json; it is also the prediction that names it. */
    private static final class Entry implements Place, AutocompletePrediction {
        String id;
        String name;
        String address;
        double lat;
        double lng;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getPlaceId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }

        @Override
        public String toString() {
            return "Place{" + id + ", " + address + "}";
        }
    }

    private static final class BundledGeoData implements GeoDataApi {
        /**
         * Google's Places has no such method; it reaches the bundled list through the GeoDataApi
         * field.
         */
        private List<Entry> entries;

        private synchronized List<Entry> entries() {
            if (entries == null) {
                // Google's lookups report failure through the result's Status; here a missing or
                // unreadable places.json throws IllegalStateException out of the lookup call, and
                // since entries stays null the next call tries the load again.
                try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                    if (in == null) {
                        throw new IllegalStateException("places.json is not on the class path");
                    }
                    Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                    entries = Arrays.asList(new Gson().fromJson(reader, Entry[].class));
                } catch (IOException e) {
                    throw new IllegalStateException("could not read places.json", e);
                }
            }
            return entries;
        }

        /**
         * Every word of the query must start a word of the address, ignoring case and accents. Places inside
         * the bounds come first; the bounds only bias, as with Google's autocomplete.
         */
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
            List<String> queryWords = words(query == null ? "" : query);
            List<AutocompletePrediction> inside = new ArrayList<>();
            List<AutocompletePrediction> outside = new ArrayList<>();
            // Only the none, address and geocode filters give answers; any other type, such as
            // establishments, always gets an empty buffer, where Google's autocomplete would
            // return matching places.
            int type = filter == null ? AutocompleteFilter.TYPE_FILTER_NONE : filter.getTypeFilter();
            boolean addressesWanted = type == AutocompleteFilter.TYPE_FILTER_NONE
                    || type == AutocompleteFilter.TYPE_FILTER_ADDRESS
                    || type == AutocompleteFilter.TYPE_FILTER_GEOCODE;
            if (addressesWanted && !queryWords.isEmpty()) {
                for (Entry entry : entries()) {
                    if (matches(queryWords, words(entry.address))) {
                        boolean in = bounds == null || bounds.contains(entry.getLatLng());
                        (in ? inside : outside).add(entry);
                    }
                }
            }
            inside.addAll(outside);
            // Every match is returned, at once and with a success status, where Google's
            // autocomplete returns at most five predictions and can fail.
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(new Status(0), inside));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<Place> found = new ArrayList<>();
            for (String placeId : placeIds) {
                for (Entry entry : entries()) {
                    if (entry.id.equals(placeId)) {
                        found.add(entry);
                    }
                }
            }
            return PendingResults.immediatePendingResult(new PlaceBuffer(new Status(0), found));
        }

        private static boolean matches(List<String> queryWords, List<String> addressWords) {
            for (String queryWord : queryWords) {
                boolean seen = false;
                for (String addressWord : addressWords) {
                    if (addressWord.startsWith(queryWord)) {
                        seen = true;
                        break;
                    }
                }
                if (!seen) {
                    return false;
                }
            }
            return true;
        }

        private static List<String> words(String text) {
            String plain = Normalizer.normalize(text, Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "")
                    .toLowerCase(Locale.ROOT);
            List<String> words = new ArrayList<>();
            for (String word : plain.split("[^\\p{Alnum}]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            return words;
        }
    }
}
