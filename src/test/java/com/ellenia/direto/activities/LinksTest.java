/*
 * Checks that links using the frangoamericano scheme open the right screen with the right content.
 * Each test first resolves the link through the package manager, as the system would. It asserts
 * that the manifest sends the link to the expected activity, then launches that activity with the
 * resolved intent. Finally it inspects what the screen shows: a brand's stores, an error toast
 * followed by finishing, or one store's menu.
 */
package com.ellenia.direto.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.frangoAmericanoBrasil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LinksTest extends AppTestCase {

    /**
     * The link's intent as Android starts it: for the activity whose manifest filter takes it.
     */
    private static Intent link(String link, Class<?> expected) {
        // The BROWSABLE category means only intent filters that declare it can match, which is the
        // condition a link tapped in a browser must meet.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Passing the link as the assertion message makes a failed resolution name the link that
        // no activity claimed.
        assertNotNull(link, info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // Making the intent explicit launches exactly the component the filter chose, so the test
        // starts the activity the system would have started.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void aBrandLinkShowsTheBrandsStores() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                link("frangoamericano://brand/frango-americano", MainActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The same count the brand screen reaches when opened without a link, so the link led to
        // the normal store list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(shownTexts(list).contains("Frango Americano Moema"));
    }

    @Test
    public void aLinkToAnotherBrandShowsAnErrorAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                link("frangoamericano://brand/outra-marca", MainActivity.class)).setup().get();
        // There is no wait before these checks, so the toast and the finish must already have
        // happened by the end of setup().
        assertEquals(activity.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoreLinkLoadsThatStore() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                link("frangoamericano://store/frango-americano/frango-americano-moema", StoreActivity.class)).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        // Only a lower bound is checked. The assertion message prints every shown text, so a
        // failure reveals what the menu held instead.
        waitFor(() -> menu.getAdapter().getItemCount() > 5);
        assertTrue(shownTexts(menu).toString(), shownTexts(menu).toString().contains("Frango Americano Moema"));
    }
}
