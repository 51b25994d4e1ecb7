/*
 * Checks the store finder on the brand screen. findNearestStore opens MainActivity, waits for the
 * list, taps the header's location button and answers the permission request with the permission's
 * current state. Each test sets the granted or denied permission and the device location through
 * system properties before that call. It then checks either the StoreActivity intent for the
 * nearest store or the message shown instead, and teardown clears the properties.
 */
package com.ellenia.direto.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.model.Store;
import com.ellenia.frangoAmericanoBrasil.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BrandFragmentTest extends AppTestCase {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Permissions are granted or denied on this application's shadow before the screen is opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearLocation() {
        // Both properties are global to the JVM, so without clearing them they would reach later
        // tests.
        System.clearProperty("stubs.location");
        System.clearProperty("stubs.locationSettings");
    }

    /**
     * Opens the brand screen, taps the header's my-location button and answers the permission
     * request as Android does: with the permission's state.
     */
    private static MainActivity findNearestStore() {
        return findNearestStore(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static MainActivity findNearestStore(ActivityController<MainActivity> screen) {
        MainActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The location button is in the list's header, so the list must be filled before the
        // button can be found.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.findViewById(R.id.setMyLocationButton).performClick();

        // Tapping the button must go through a permission request rather than reading the location
        // directly.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is the permission's current state, so a test decides the answer by
            // granting or denying before it opens the screen.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    private static void waitForMessage(MainActivity activity, String message) {
        waitFor(() -> shownTexts(activity.getWindow().getDecorView()).contains(message));
    }

    @Test
    public void opensTheStoreNearestToTheDevice() {
        shadowOf(app).grantPermissions(LOCATION);
        // On Avenida Paulista, 5 km from the Moema store.
        System.setProperty("stubs.location", "-23.5631,-46.6544");
        MainActivity activity = findNearestStore();

        // Finding the store takes an asynchronous step, so the test waits for the next activity to
        // be started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent storeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), storeIntent.getComponent().getClassName());
        // The nearest store is passed as a parcelable extra, and its encoded name identifies which
        // store was picked.
        assertEquals("frango-americano-paulista", ((Store) storeIntent.getParcelableExtra("store")).getEncodedName());
    }

    /**
     * Denied before, the permission is asked once more after the rationale, then denied again.
     */
    @Test
    public void aDeniedPermissionIsTold() {
        shadowOf(app).denyPermissions(LOCATION);
        // With the rationale flag on, the screen explains first and asks again before showing the
        // denial message.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        System.setProperty("stubs.location", "-23.5631,-46.6544");
        MainActivity activity = findNearestStore();

        waitForMessage(activity, app.getString(R.string.your_denied_your_gps));
        // A refused permission must not start any store screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noStoreNearIsTold() {
        shadowOf(app).grantPermissions(LOCATION);
        // Rio de Janeiro, far from both stores.
        System.setProperty("stubs.location", "-22.9068,-43.1729");
        MainActivity activity = findNearestStore();

        waitForMessage(activity, app.getString(R.string.no_store_near_you));
        // A location too far from every store gives a message instead of opening a store.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * On a device whose location settings can't be changed the lookup fails; the screen, left
     * before the answer came, tells it when the user is back.
     */
    @Test
    public void aLookupThatFailsWhileTheScreenIsAwayIsToldOnReturn() {
        shadowOf(app).grantPermissions(LOCATION);
        System.setProperty("stubs.location", "-23.5631,-46.6544");
        // This property makes the location settings unavailable, so the lookup fails even though
        // the permission is granted.
        System.setProperty("stubs.locationSettings", "unavailable");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = findNearestStore(screen);
        screen.pause();
        // The looper is drained while the screen is paused, so the failure arrives while the
        // screen is away.
        shadowOf(Looper.getMainLooper()).idle();
        screen.resume();

        // The error is shown only after resume, on the same activity, and no store is opened.
        waitForMessage(activity, app.getString(R.string.generic_error));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
