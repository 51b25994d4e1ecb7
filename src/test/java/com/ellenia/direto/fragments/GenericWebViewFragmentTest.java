/*
 * Checks the web-view screen that shows the store's site pages. The loyalty item in the store's
 * drawer opens it with a URL built from the site address, the store slug, the page path and the
 * user's token, and links the page follows open in an outside app. A second test drives the
 * screen's WebViewClient by hand. An error for part of a page leaves the page shown, while an
 * error for the main frame hides it behind a try-again view. Tapping that view reloads the same
 * URL, and once the page starts the two views swap back.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.frangoAmericanoBrasil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's pages on the site that Maria opens from the store's drawer.
 */
public class GenericWebViewFragmentTest extends AppTestCase {

    private static final String STORE = "frango-americano-paulista";

    @Test
    public void theDrawersLoyaltyItemLoadsTheStoresLoyaltyPageAndLinksOpenOutside() {
        // Saved before the store opens, and the loaded URL below carries it as the token
        // parameter.
        AppPreferences.putString("token", "token-maria");
        chooseStore(STORE);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoresIntent(RuntimeEnvironment.getApplication(), STORE)).setup().get();
        NavigationView drawer = store.findViewById(R.id.side_menu_navigation_view);
        // Waits for the loyalty item to become visible before invoking it.
        waitFor(() -> drawer.getMenu().findItem(R.id.item_loyalty_program).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.item_loyalty_program, 0);

        // The drawer action started an intent, and building DeliveryActivity from it opens the
        // page.
        Activity page = Robolectric.buildActivity(DeliveryActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(server.siteUrl() + STORE + "/loyalty?token=token-maria", shadowOf(webView).getLastLoadedUrl());

        // Calls the client directly, as the web view would for a tapped link.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/regulamento");
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is handed to the system as ACTION_VIEW with the same address.
        assertEquals("https://example.com/regulamento", link.getDataString());
    }

    @Test
    public void aLoadErrorShowsTheTryAgainViewWhichLoadsThePageAgain() {
        // Same shape as the loyalty URL: the base, the store, the path, then the token.
        String url = server.siteUrl() + STORE + "/account?token=token-maria";
        Activity page = Robolectric.buildActivity(DeliveryActivity.class, IntentsFactory.changeInfo(
                Robolectric.buildActivity(Activity.class).setup().get(), server.siteUrl() + STORE, "token-maria")).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An image of the page that fails to load leaves the page shown.
        client.onReceivedError(webView, request(server.siteUrl() + "images/logo.png", false), null);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNull(page.findViewById(R.id.try_again_button));

        // A main-frame failure hides the web view and shows the try-again view instead.
        client.onReceivedError(webView, request(url, true), null);
        assertEquals(View.GONE, webView.getVisibility());
        View tryAgain = page.findViewById(R.id.try_again_button);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        tryAgain.performClick();
        // Tapping reloads exactly the URL that failed.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, url, null);
        // Swapping the views back waits for delayed work, and 300 ms of main-looper time lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, tryAgain.getVisibility());
    }

    /**
     * A request as the web view reports it: for the page itself (main frame) or for a part of it.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the rest describe a plain GET with no
        // headers.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
