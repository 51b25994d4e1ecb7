/*
 * Checks the brand's home screen: the toolbar title and a list holding the store finder and the
 * brand's stores. It also covers recovery when loading fails: one failed request to the brand
 * endpoint shows a try-again button and an empty list, and a click reloads the list and hides the
 * button.
 */
package com.ellenia.direto.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ellenia.direto.AppTestCase;
import com.ellenia.frangoAmericanoBrasil.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {

    @Test
    public void showsTheBrandsStores() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list loads asynchronously, and three items means the header with the store finder
        // plus the two stores asserted below.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("Frango Americano", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        String screen = shownTexts(list).toString();
        assertTrue(screen, screen.contains(activity.getString(R.string.find_nearest_store)));
        assertTrue(screen, screen.contains("Frango Americano Paulista"));
        assertTrue(screen, screen.contains("Frango Americano Moema"));
    }

    @Test
    public void aServerFailureOffersToTryAgain() {
        // Only the first request to this path fails, so the retry that follows gets a normal
        // answer.
        server.failNext("/ws/frango-americano", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button appears only after the failed request is handled, so the test waits for it to
        // exist before reading it.
        waitFor(() -> activity.findViewById(R.id.try_again_button) != null);
        View tryAgain = activity.findViewById(R.id.try_again_button);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(tryAgain.isShown());
        assertEquals(0, list.getAdapter().getItemCount());

        tryAgain.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A successful reload must hide the button as well as fill the list.
        assertFalse(tryAgain.isShown());
    }
}
