/*
 * Exercises the address screen opened by IntentsFactory.createAddressIntent: searching by zip
 * code, validating fields, confirming on a map and choosing a saved address. Each test opens the
 * screen with a store already chosen and fills views by id. click() drains the main looper after
 * each tap. The returned Address is read from the activity's result, so its street, number, zip
 * and delivery fee show what the flow produced. The saved-addresses tab needs a user in Realm, and
 * two tests recreate the screen to check that a failed load is retried.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressPickerTest extends AppTestCase {

    /**
     * The store whose delivery areas decide which zip codes are accepted and what each address's
     * fee is.
     */
    private static final String STORE = "frango-americano-paulista";

    /**
     * The picker reads the store the app saved when the user chose it.
     */
    @Before
    public void saveStore() {
        chooseStore(STORE);
    }

    private DeliveryActivity open() {
        return openScreen().get();
    }

    /**
     * The screen is ready once the zip field exists. Tests that recreate the activity need the
     * controller, while the others only need the activity from open().
     */
    private ActivityController<DeliveryActivity> openScreen() {
        Intent intent = IntentsFactory.createAddressIntent(Robolectric.buildActivity(Activity.class).get());
        ActivityController<DeliveryActivity> screen = Robolectric.buildActivity(DeliveryActivity.class, intent).setup();
        waitFor(() -> screen.get().findViewById(R.id.zip) != null);
        return screen;
    }

    private void searchZip(Activity activity, String zip) {
        ((EditText) activity.findViewById(R.id.zip)).setText(zip);
        click(activity, R.id.zip_button);
    }

    /**
     * Buttons ignore a second click until the main looper has run, as between two taps.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the activity ended with RESULT_OK, then returns the Address it sent back under
     * "resultAddress".
     */
    private static Address result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getParcelableExtra("resultAddress");
    }

    @Test
    public void picksAnAddressByZipCode() {
        DeliveryActivity activity = open();
        // The first tab is the zip-code search, and the adapter returns its title in upper case.
        assertEquals(activity.getString(R.string.tab_zip_code).toUpperCase(),
                ((AddressParentFragment) activity.mainFragment).adapter.getPageTitle(0));

        searchZip(activity, "01310-200");
        // The street view appears once the zip lookup answers, and until then the typed_ fields
        // cannot be read.
        waitFor(() -> activity.findViewById(R.id.typed_street) != null && activity.findViewById(R.id.typed_street).isShown());
        assertEquals("01310-200", text(activity, R.id.typed_zip_code));
        assertEquals("Avenida Paulista", text(activity, R.id.typed_street));
        assertEquals("São Paulo", text(activity, R.id.typed_city));

        ((EditText) activity.findViewById(R.id.number)).setText("1578");
        ((EditText) activity.findViewById(R.id.complement)).setText("Apto 12");
        click(activity, R.id.confirm_address_button);
        waitFor(activity::isFinishing);

        Address address = result(activity);
        assertEquals("Avenida Paulista", address.getStreet());
        assertEquals("1578", address.getNumber());
        assertEquals("Apto 12", address.getComplement());
        // The neighborhood is never typed, so it comes from the zip lookup.
        assertEquals("Bela Vista", address.getNeighborhood());
        assertEquals("01310-200", address.getZipCode());
        // The fee comes from the store's delivery area that contains this address, and it is
        // compared with a tolerance because it is a double.
        assertEquals(5.0, address.getDeliveryFee(), 0.001);
        assertEquals("SP", address.toAddressModel().getState());
    }

    @Test
    public void aShortZipCodeIsInvalidAndAnotherCanBeSearched() {
        DeliveryActivity activity = open();
        // Four digits is too short, and the error is read right away because no request is made.
        searchZip(activity, "0131");
        assertEquals(activity.getString(R.string.invalid_zip),
                ((TextInputLayout) activity.findViewById(R.id.zip_wrapper)).getError().toString());

        // This zip code is well formed but outside the store's areas, so the refusal appears as
        // text on the screen.
        searchZip(activity, "08210-000");
        waitFor(() -> shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.out_of_reach)));

        searchZip(activity, "01310-200");
        waitFor(() -> activity.findViewById(R.id.change_zip_button) != null);
        // Changing the zip code removes the found-address views and brings the search field back.
        click(activity, R.id.change_zip_button);
        waitFor(() -> activity.findViewById(R.id.change_zip_button) == null);
        assertTrue(activity.findViewById(R.id.zip).isShown());
    }

    @Test
    public void aMissingNumberIsAskedFor() {
        DeliveryActivity activity = open();
        searchZip(activity, "01310-200");
        waitFor(() -> activity.findViewById(R.id.confirm_address_button) != null);
        // No number was typed, so confirming stops at the number field's error and the screen
        // stays open.
        click(activity, R.id.confirm_address_button);

        assertEquals(activity.getString(R.string.invalid_number),
                ((TextInputLayout) activity.findViewById(R.id.number_wrapper)).getError().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * A zip code that covers a whole area asks for the street too, and the typed address is placed
     * on the map before it is sent.
     */
    @Test
    public void confirmsACompleteFormOnTheMap() {
        DeliveryActivity activity = open();
        // This zip code resolves only to an area, so the form shows a street field and fills just
        // the neighborhood.
        searchZip(activity, "01311-000");
        waitFor(() -> activity.findViewById(R.id.street) != null && activity.findViewById(R.id.street).isShown());
        assertEquals("Bela Vista", text(activity, R.id.neighborhood));
        ((EditText) activity.findViewById(R.id.street)).setText("Avenida Paulista");
        ((EditText) activity.findViewById(R.id.number)).setText("1578");
        click(activity, R.id.confirm_address_button);

        // Confirming a typed address starts the map screen for a result; the test builds that
        // screen itself from the captured intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent mapIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DeliveryActivity mapActivity = Robolectric.buildActivity(DeliveryActivity.class, mapIntent).setup().get();
        AddressMapFragment map = (AddressMapFragment) mapActivity.mainFragment;
        waitFor(() -> map.map != null);
        // The camera starts on the point found for the typed address.
        assertEquals(new LatLng(-23.561414, -46.655881), map.map.getCameraPosition().target);

        // Finishing without moving the map asks first.
        click(mapActivity, R.id.finish_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative answer cancels, so the map screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(mapActivity.isFinishing());

        // A pin moved into the farther area is what gets sent.
        map.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-23.56153, -46.6822)));
        click(mapActivity, R.id.finish_button);
        assertTrue(mapActivity.isFinishing());
        // The map's result is handed to the picker by hand, as Robolectric does not deliver
        // results between activities the test built separately.
        shadowOf(activity).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(mapActivity).getResultIntent());
        waitFor(activity::isFinishing);

        Address address = result(activity);
        assertEquals("Avenida Paulista", address.getStreet());
        // The latitude comes from where the pin ended up, not from the typed address, and the fee
        // changes with it from 5.0 to 9.9.
        assertEquals("-23.56153", address.getLatitude());
        assertEquals(9.9, address.getDeliveryFee(), 0.001);
    }

    private MyAddressesFragment myAddressesTab(DeliveryActivity activity) {
        AddressParentFragment parent = (AddressParentFragment) activity.mainFragment;
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        MyAddressesFragment tab = (MyAddressesFragment) parent.adapter.getItem(2);
        waitFor(() -> tab.getView() != null);
        return tab;
    }

    /**
     * Writes a user that has only a token, which is enough for the saved-addresses tab to treat
     * the session as logged in.
     */
    private static void logIn(String token) {
        UserModel user = new UserModel();
        user.setToken(token);
        Realm realm = Realm.getDefaultInstance();
        user.saveToRealm(realm);
        realm.close();
    }

    @Test
    public void savedAddressesNeedTheUserLoggedIn() {
        MyAddressesFragment tab = myAddressesTab(open());
        waitFor(() -> tab.getView().findViewById(R.id.logged_out).isShown());
        // Without a stored user, the tab shows the logged-out view instead of the list.
        assertFalse(tab.getView().findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void picksASavedAddress() {
        UserModel user = new UserModel();
        user.setToken("token-maria");
        // This Realm instance stays open until the end, because the saved address is read back
        // through it below.
        Realm realm = Realm.getDefaultInstance();
        user.saveToRealm(realm);

        DeliveryActivity activity = open();
        RecyclerView list = myAddressesTab(activity).getView().findViewById(R.id.recyclerView);
        // The header and the one saved address inside the store's areas.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(shownTexts(list).toString(), shownTexts(list).contains("Apto 52"));

        list.getChildAt(1).performClick();
        Address address = result(activity);
        assertEquals("Alameda Santos", address.getStreet());
        assertEquals(5.0, address.getDeliveryFee(), 0.001);
        // Picking an address also leaves it saved in Realm, with its number intact.
        AddressModel saved = AddressModel.queryByStore(realm, 11L).first();
        assertEquals("1000", saved.getNumber());
        realm.close();
    }

    /**
     * Saved addresses that failed to load are asked for again when the screen is made anew, as
     * after a rotation.
     */
    @Test
    public void savedAddressesThatFailedLoadWhenTheScreenIsRecreated() {
        logIn("token-maria");
        // Only the first addresses request fails, so the load after recreation succeeds.
        server.failNext("/addresses", 1);
        ActivityController<DeliveryActivity> screen = openScreen();
        myAddressesTab(screen.get());
        waitFor(() -> shownTexts(screen.get().getWindow().getDecorView()).contains(screen.get().getString(R.string.generic_error)));

        // Recreation replaces the fragments, so the wait looks up the new MyAddressesFragment
        // instead of reusing the old tab.
        screen.recreate();
        waitFor(() -> {
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyAddressesFragment && fragment.getView() != null) {
                    View tab = fragment.getView();
                    // Success means the loading view has gone and the saved address is shown.
                    return !tab.findViewById(R.id.loading).isShown() && shownTexts(tab).contains("Apto 52");
                }
            }
            return false;
        });
    }

    /**
     * A session the server refuses gets an error, and the tab made anew asks again.
     */
    @Test
    public void aRefusedSessionIsToldAndAskedAgainWhenTheScreenIsRecreated() {
        // The server refuses this token. Unlike the failure above, every request fails, so the
        // error must also show after recreation.
        logIn("token-expired");
        ActivityController<DeliveryActivity> screen = openScreen();
        myAddressesTab(screen.get());
        String error = screen.get().getString(R.string.generic_error);
        waitFor(() -> shownTexts(screen.get().getWindow().getDecorView()).contains(error));

        screen.recreate();
        waitFor(() -> shownTexts(screen.get().getWindow().getDecorView()).contains(error));
    }
}
