/*
 * Exercises the address picker, whose ViewPager holds four tab fragments. Tab 1 searches streets
 * by name and tab 3 lists addresses near the device's position. Both lead to a second step where a
 * number is typed and the chosen Address comes back as the activity result. The position is set
 * through the stubs.location system property, which is cleared after each test, and the location
 * permission is answered by feeding the request back as an activity result. The last two tests
 * check the map of delivery areas, either opened from the store screen or drawn directly with an
 * extra empty area.
 */
package com.ellenia.direto.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.DeliveryFee;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The street and my-location tabs of the address picker, and the map of the delivery areas.
 */
public class FindAddressTest extends AppTestCase {

    @Before
    public void saveStore() {
        // The picker needs a chosen store, and the fees and reach checked below follow from its
        // delivery areas.
        chooseStore("frango-americano-paulista");
    }

    @After
    public void leaveThePlace() {
        // Cleared so that a later test which sets no position does not inherit this one.
        System.clearProperty("stubs.location");
    }

    private static DeliveryActivity openTab(int position) {
        Intent intent = IntentsFactory.createAddressIntent(Robolectric.buildActivity(Activity.class).get());
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        // Waits for all four tabs before switching, then waits for the tab's view, because
        // getView() is null until the fragment has created it.
        waitFor(() -> ((AddressParentFragment) activity.mainFragment).adapter.getCount() == 4);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        waitFor(() -> tab(activity, position).getView() != null);
        return activity;
    }

    private static AddressTabFragment tab(DeliveryActivity activity, int position) {
        return (AddressTabFragment) ((AddressParentFragment) activity.mainFragment).adapter.getItem(position);
    }

    private static RecyclerView list(DeliveryActivity activity, int position) {
        // Each tab has its own recyclerView, so the lookup goes through the tab's view rather than
        // the activity.
        return tab(activity, position).getView().findViewById(R.id.recyclerView);
    }

    private static void search(DeliveryActivity activity, String street) {
        ((EditText) tab(activity, 1).getView().findViewById(R.id.address)).setText(street);
        // Searches always happen on tab 1, the street tab.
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
        // The number field only appears on the second step, after a street or a nearby address is
        // chosen.
        waitFor(() -> activity.findViewById(R.id.number) != null && activity.findViewById(R.id.number).isShown());
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        activity.findViewById(R.id.confirm_address_button).performClick();
        // Confirming finishes the picker, so the result code and extra are read only once it is
        // finishing.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("resultAddress");
    }

    @Test
    public void findsTheStreetByName() {
        DeliveryActivity activity = openTab(1);
        search(activity, "teodoro");
        RecyclerView suggestions = list(activity, 1);
        // The partial name typed yields exactly one suggestion.
        waitFor(() -> suggestions.getChildCount() == 1);
        assertEquals(Arrays.asList("Rua Teodoro Sampaio"), shownTexts(suggestions));

        suggestions.getChildAt(0).performClick();
        // Choosing a suggestion moves to the second step, which shows the chosen street.
        waitFor(() -> activity.findViewById(R.id.typed_street) != null && activity.findViewById(R.id.typed_street).isShown());
        assertEquals("Rua Teodoro Sampaio", ((TextView) activity.findViewById(R.id.typed_street)).getText().toString());

        Address address = confirm(activity, "1200");
        assertEquals("Rua Teodoro Sampaio", address.getStreet());
        assertEquals("1200", address.getNumber());
        assertEquals("Pinheiros", address.getNeighborhood());
        assertEquals("05406-050", address.getZipCode());
        // The fee comes from the delivery area the street falls in: 9.9 here, against 5.0 for the
        // address near the store in the location test.
        assertEquals(9.9, address.getDeliveryFee(), 0.001);
    }

    @Test
    public void aBlankOrUnknownStreetFindsNothing() {
        DeliveryActivity activity = openTab(1);
        search(activity, "  ");
        // A whitespace-only street is refused on the field itself.
        assertEquals(activity.getString(R.string.invalid_street),
                ((TextInputLayout) activity.findViewById(R.id.address_wrapper)).getError().toString());

        search(activity, "rua que não existe");
        waitFor(() -> showsText(activity, R.string.no_address_found));
        // An unknown street shows the no-result message and leaves the list empty.
        assertEquals(0, list(activity, 1).getChildCount());
    }

    @Test
    public void aStreetOutOfTheStoreAreasIsRefused() {
        DeliveryActivity activity = openTab(1);
        search(activity, "itaquera");
        waitFor(() -> list(activity, 1).getChildCount() == 1);
        list(activity, 1).getChildAt(0).performClick();
        // A street outside every delivery area is refused, and the tab stays on its first step.
        waitFor(() -> showsText(activity, R.string.out_of_reach));
        assertTrue(tab(activity, 1).getView().findViewById(R.id.first_step_container).isShown());
    }

    /**
     * The user's answer to the permission dialog, handed back as the system does.
     */
    private static void answerPermission(Activity activity, int grant) {
        // peek only waits for the request; getNext then takes it off the queue so it can be
        // answered.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The names and results arrays run in parallel: one permission, one grant value.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    /**
     * Near Avenida Paulista the device's geocoder finds the places within 3 km; the store delivers
     * to the streets of three of their zip codes.
     */
    @Test
    public void listsTheAddressesNearMyLocationNearestFirst() {
        // The device position this test runs at; leaveThePlace clears it afterwards.
        System.setProperty("stubs.location", "-23.5615,-46.6560,10");
        DeliveryActivity activity = openTab(3);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);

        RecyclerView nearby = list(activity, 3);
        // Four rows: a title row and three addresses, each address showing a street and a
        // neighbourhood, which gives the seven texts below.
        waitFor(() -> nearby.getChildCount() == 4);
        assertEquals(Arrays.asList(activity.getString(R.string.nearby_addresses_title),
                "Avenida Paulista", "Bela Vista", "Rua Augusta", "Consolação", "Rua Teodoro Sampaio", "Pinheiros"),
                shownTexts(nearby));

        // Child 1 is the nearest address, because child 0 is the title.
        nearby.getChildAt(1).performClick();
        Address address = confirm(activity, "1578");
        assertEquals("Avenida Paulista", address.getStreet());
        assertEquals("01310-200", address.getZipCode());
        assertEquals(5.0, address.getDeliveryFee(), 0.001);
    }

    /**
     * A denied permission offers to try again; granted then, a place far from any known address
     * says so.
     */
    @Test
    public void aDeniedPermissionOrNoAddressNearIsShown() {
        System.setProperty("stubs.location", "-22.9068,-43.1729,10");
        DeliveryActivity activity = openTab(3);
        // A denial leads to the retry view instead of a list.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        waitFor(() -> activity.findViewById(R.id.retry_container).isShown());

        // Retrying asks for the permission again, and the request is answered below.
        activity.findViewById(R.id.retry_button).performClick();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> showsText(activity, R.string.no_address_found));
        // Once permission is granted the retry view hides, even though nothing is found.
        assertFalse(activity.findViewById(R.id.retry_container).isShown());
        assertEquals(0, list(activity, 3).getChildCount());
    }

    @Test
    public void theStoreScreenOpensTheMapOfItsDeliveryAreas() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoresIntent(Robolectric.buildActivity(Activity.class).get(), "frango-americano-paulista")).setup().get();
        // The menu item only becomes visible once the store has loaded, so the click waits for it.
        waitFor(() -> shadowOf(store).getOptionsMenu().findItem(R.id.delivery_areas).isVisible());
        shadowOf(store).clickMenuItem(R.id.delivery_areas);
        // The intent started by the store screen is used to build the map screen.
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        DeliveryFeesMapFragment fragment = (DeliveryFeesMapFragment) activity.mainFragment;
        // Polygons are drawn after the fees load, so the test waits for them as well as for the
        // map.
        waitFor(() -> fragment.map != null && !fragment.map.getPolygons().isEmpty());

        GoogleMap map = fragment.map;
        assertEquals(2, map.getPolygons().size());
        assertEquals(new LatLng(-23.554539, -46.637773), map.getPolygons().get(0).getPoints().get(0));
        // One marker is placed at the store's position, titled with the store's name.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Frango Americano Paulista", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(-23.561414, -46.655881), map.getMarkers().get(0).getPosition());
        // Fitted to the outer area, which is centred on the store.
        assertEquals(-23.561414, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-46.655881, map.getCameraPosition().target.longitude, 1e-6);
        // Zoom is compared within 0.05 because it is computed by fitting the map to the area's
        // bounds.
        assertEquals(12.1, map.getCameraPosition().zoom, 0.05);
    }

    @Test
    public void anAreaWithoutPointsIsLeftOutOfTheMapsFitWhenItComesFirst() throws Exception {
        // The map's own answer fails, so only the fees below are drawn, as the presenter draws them.
        server.failNext("/delivery-fees", 1);
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.deliveryFeesMap(Robolectric.buildActivity(Activity.class).get(), false)).setup().get();
        DeliveryFeesMapFragment fragment = (DeliveryFeesMapFragment) activity.mainFragment;
        // Waits until the map is ready and the failure toast has shown, so nothing has been drawn
        // from the fragment's own request.
        waitFor(() -> fragment.map != null && "Ocorreu um erro. Tente novamente.".equals(ShadowToast.getTextOfLatestToast()));

        DeliveryApplication app = DeliveryApplication.getInstance();
        List<DeliveryFee> fees = new ArrayList<>();
        // An area with an empty polygon string is placed first in the list.
        fees.add(DeliveryFee.typeAdapter(new Gson()).fromJson("{\"id\": 9, \"name\": \"Retirada\", \"price\": 0,"
                + " \"polygon\": \"\", \"store_lat\": -23.561414, \"store_lng\": -46.655881}"));
        // Only one request was set to fail, so this call gets the real fees.
        fees.addAll(app.getWebservices().deliveryFees(AppPreferences.getBrandEncoded(app), "frango-americano-paulista")
                .toBlocking().first().getData().getFees());
        // drawDeliveryLocationsOnMap returns a Runnable, and running it on the test thread draws
        // the areas at once.
        fragment.drawDeliveryLocationsOnMap(StoreModel.findById(Realm.getDefaultInstance(), 11L), fees).run();

        GoogleMap map = fragment.map;
        assertEquals(3, map.getPolygons().size());
        // The empty area is still added as a polygon, but it has no points.
        assertTrue(map.getPolygons().get(0).getPoints().isEmpty());
        // The camera matches the previous test, so the first area, having no points, is left out
        // of the fit.
        assertEquals(-23.561414, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-46.655881, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(12.1, map.getCameraPosition().zoom, 0.05);
    }
}
