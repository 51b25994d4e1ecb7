/*
 * Once per class it starts a RestServer and publishes its URLs as system properties; before each
 * test it gives the device an Android id and reopens ButterKnife's click guard; afterwards it
 * stops the server. Helpers pick a store, drive the main looper until a condition holds, and
 * collect the shown texts.
 */
package com.ellenia.direto;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.io.StoreModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import restserver.RestServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the REST stand-in, which starts before the app of each
 * test class is created and is pointed at through the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static RestServer server;

    @BeforeClass
    public static void startServer() {
        // Runs in @BeforeClass, before Robolectric creates the application for any test, so the
        // properties are in place when the app reads its settings.
        server = RestServer.start(0);
        System.setProperty("direto.baseUrl", server.baseUrl());
        System.setProperty("direto.siteUrl", server.siteUrl());
        System.setProperty("direto.logglyUrl", server.logglyUrl());
    }

    /**
     * A device has an Android id, which the app sends with every request.
     */
    @Before
    public void setUpDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Each test is a new process for the app, but ButterKnife keeps its click guard in a static
     * field that a test can leave closed (a click whose re-enabling never ran): open it again.
     */
    @Before
    public void openClickGuard() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static.
        enabled.setBoolean(null, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Makes the store the chosen one and saves it, as the app does when the user opens it.
     */
    public static Store chooseStore(String encodedName) {
        DeliveryApplication app = DeliveryApplication.getInstance();
        Store store = app.getWebservices().storeInfo(AppPreferences.getBrandEncoded(app), encodedName)
                .toBlocking().first().getData();
        AppPreferences.putLong("store_id", store.getId());
        AppPreferences.putString("store_encoded", encodedName);
        Realm realm = Realm.getDefaultInstance();
        StoreModel.saveStore(realm, store);
        // Closes this thread's Realm instance once the store is saved.
        realm.close();
        return store;
    }

    /**
     * Runs the main looper, where the app's server answers arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs all main-looper tasks due now before checking, so work posted since the last
            // pass is already done.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                // The short sleep lets background threads, such as network calls, progress between
                // passes: about 100 passes per second.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the shown TextViews under a view, in drawing order.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, with a parent's text before its children's and children in index
                // order.
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
