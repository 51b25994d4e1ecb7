package com.ellenia.direto.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.Address;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The street and my-location tabs of the address picker, and the map of the delivery areas.
 */
@Config(shadows = FindAddressTest.FedGeocoder.class)
public class FindAddressTest extends AppTestCase {

    /**
     * What the device's geocoder finds at any point. Robolectric's ShadowGeocoder keeps its answers
     * per Geocoder, and the app makes a new one for each fix.
     */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        static List<android.location.Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found.subList(0, Math.min(maxResults, found.size()));
        }
    }

    @Before
    public void saveStore() {
        chooseStore("frango-americano-paulista");
    }

    @After
    public void leaveThePlace() {
        System.clearProperty("stubs.location");
    }

    private static DeliveryActivity openTab(int position) {
        Intent intent = IntentsFactory.createAddressIntent(Robolectric.buildActivity(Activity.class).get());
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        waitFor(() -> ((AddressParentFragment) activity.mainFragment).adapter.getCount() == 4);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        waitFor(() -> tab(activity, position).getView() != null);
        return activity;
    }

    private static AddressTabFragment tab(DeliveryActivity activity, int position) {
        return (AddressTabFragment) ((AddressParentFragment) activity.mainFragment).adapter.getItem(position);
    }

    private static RecyclerView list(DeliveryActivity activity, int position) {
        return tab(activity, position).getView().findViewById(R.id.recyclerView);
    }

    private static void search(DeliveryActivity activity, String street) {
        ((EditText) tab(activity, 1).getView().findViewById(R.id.address)).setText(street);
        tab(activity, 1).getView().findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(Activity activity, int text) {
        return shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(text));
    }

    /**
     * Types the number on the second step and confirms; the picker answers the address.
     */
    private static Address confirm(DeliveryActivity activity, String number) {
        waitFor(() -> activity.findViewById(R.id.number) != null && activity.findViewById(R.id.number).isShown());
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        activity.findViewById(R.id.confirm_address_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("resultAddress");
    }

    @Test
    public void findsTheStreetByName() {
        DeliveryActivity activity = openTab(1);
        search(activity, "teodoro");
        RecyclerView suggestions = list(activity, 1);
        waitFor(() -> suggestions.getChildCount() == 1);
        assertEquals(Arrays.asList("Rua Teodoro Sampaio"), shownTexts(suggestions));

        suggestions.getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.typed_street) != null && activity.findViewById(R.id.typed_street).isShown());
        assertEquals("Rua Teodoro Sampaio", ((TextView) activity.findViewById(R.id.typed_street)).getText().toString());

        Address address = confirm(activity, "1200");
        assertEquals("Rua Teodoro Sampaio", address.getStreet());
        assertEquals("1200", address.getNumber());
        assertEquals("Pinheiros", address.getNeighborhood());
        assertEquals("05406-050", address.getZipCode());
        assertEquals(9.9, address.getDeliveryFee(), 0.001);
    }

    @Test
    public void aBlankOrUnknownStreetFindsNothing() {
        DeliveryActivity activity = openTab(1);
        search(activity, "  ");
        assertEquals(activity.getString(R.string.invalid_street),
                ((TextInputLayout) activity.findViewById(R.id.address_wrapper)).getError().toString());

        search(activity, "rua que não existe");
        waitFor(() -> showsText(activity, R.string.no_address_found));
        assertEquals(0, list(activity, 1).getChildCount());
    }

    @Test
    public void aStreetOutOfTheStoreAreasIsRefused() {
        DeliveryActivity activity = openTab(1);
        search(activity, "itaquera");
        waitFor(() -> list(activity, 1).getChildCount() == 1);
        list(activity, 1).getChildAt(0).performClick();
        waitFor(() -> showsText(activity, R.string.out_of_reach));
        assertTrue(tab(activity, 1).getView().findViewById(R.id.first_step_container).isShown());
    }

    private static android.location.Address geocoded(String zipcode) {
        android.location.Address address = new android.location.Address(Locale.getDefault());
        address.setPostalCode(zipcode);
        return address;
    }

    /**
     * The user's answer to the permission dialog, handed back as the system does.
     */
    private static void answerPermission(Activity activity, int grant) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void listsTheAddressesNearMyLocationNearestFirst() {
        System.setProperty("stubs.location", "-23.5615,-46.6822,10");
        FedGeocoder.found = Arrays.asList(geocoded("01418-100"), geocoded("01310-200"), geocoded("05406-050"),
                geocoded("08210-000"));
        DeliveryActivity activity = openTab(3);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);

        RecyclerView nearby = list(activity, 3);
        waitFor(() -> nearby.getChildCount() == 4);
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_addresses_title),
                "Rua Teodoro Sampaio", "Pinheiros", "Avenida Paulista", "Bela Vista", "Alameda Santos", "Jardim Paulista"),
                shownTexts(nearby));

        nearby.getChildAt(3).performClick();
        Address address = confirm(activity, "1000");
        assertEquals("Alameda Santos", address.getStreet());
        assertEquals("01418-100", address.getZipCode());
        assertEquals(5.0, address.getDeliveryFee(), 0.001);
    }

    /**
     * A denied permission offers to try again; granted then, a place with no address the store
     * delivers to says so.
     */
    @Test
    public void aDeniedPermissionOrNoAddressNearIsShown() {
        System.setProperty("stubs.location", "-23.54,-46.46,10");
        FedGeocoder.found = Arrays.asList(geocoded("08210-000"));
        DeliveryActivity activity = openTab(3);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        waitFor(() -> activity.findViewById(R.id.retry_container).isShown());

        activity.findViewById(R.id.retry_button).performClick();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> activity.findViewById(R.id.no_addresses).isShown());
        assertFalse(activity.findViewById(R.id.retry_container).isShown());
        assertEquals(0, list(activity, 3).getChildCount());
    }

    @Test
    public void drawsTheStoreDeliveryAreas() {
        Intent intent = IntentsFactory.deliveryFeesMap(Robolectric.buildActivity(Activity.class).get(), false);
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        DeliveryFeesMapFragment fragment = (DeliveryFeesMapFragment) activity.mainFragment;
        waitFor(() -> fragment.map != null && !fragment.map.getPolygons().isEmpty());

        GoogleMap map = fragment.map;
        assertEquals(2, map.getPolygons().size());
        assertEquals(new LatLng(-23.554539, -46.637773), map.getPolygons().get(0).getPoints().get(0));
        assertEquals(1, map.getMarkers().size());
        assertEquals("Frango Americano Paulista", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(-23.561414, -46.655881), map.getMarkers().get(0).getPosition());
        // Fitted to the outer area, which is centred on the store.
        assertEquals(-23.561414, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-46.655881, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(12.1, map.getCameraPosition().zoom, 0.05);
    }
}
