/*
 * Drives the item options screen through Robolectric against the test server. Each test opens the
 * screen with an add-to-cart or edit intent, clicks rows found by their shown text, and then
 * checks the screen and the Realm cart of store 11. The @Before step chooses the store and fetches
 * the first item of the first menu category, which every test opens, so all tests depend on that
 * menu order. Helpers find rows among the RecyclerView's attached children, read the store's cart,
 * and flatten a cart line's choices into sorted strings so assertions don't depend on property or
 * option order.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.OptionModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.presenters.ItemOptionsPresenter;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The item options screen for the whole chicken of store 11: Tempero (one of three, required),
 * Acompanhamentos extras (up to 2) and Molhos (amounts).
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ItemOptionsFragmentTest extends AppTestCase {

    /**
     * Slug passed to chooseStore and to the categories call; cart() reads the same store back by
     * its id 11.
     */
    private static final String STORE = "frango-americano-paulista";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The menu item every test opens, set again before each test.
     */
    private Item item;

    /**
     * The store is saved as the store screen saves it, and the item comes from the store's menu.
     */
    @Before
    public void saveTheStore() {
        Webservices webservices = DeliveryApplication.getInstance().getWebservices();
        String brand = AppPreferences.getBrandEncoded(context);
        chooseStore(STORE);
        // Blocks on the categories request and takes the first item of the first category, so a
        // change in the server's menu order changes which item every test uses.
        item = webservices.categories(brand, STORE).toBlocking().first().getData().getCategories().get(0).getItems().get(0);
    }

    @Test
    public void addsTheItemWithItsOptionsToTheStoresCart() {
        Activity activity = open(IntentsFactory.createAddToCartIntent(context, item));
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Picante, Farofa and Barbecue each become one choice, and the second Barbecue click
        // raises that option's amount to 2, which describe later reports as x2.
        row(list, "Picante").performClick();
        row(list, "Farofa").performClick();
        row(list, "Barbecue").performClick();
        row(list, "Barbecue").performClick();
        // The first button_plus found in the list raises the quantity from 1 to 2; adding up the
        // prices gives 59,90 + 2,00 + 5,00 + 4,00 = 70,90 per unit, and two units make the 141,80
        // awaited below.
        list.findViewById(R.id.button_plus).performClick();
        ((TextView) list.findViewById(R.id.notes)).setText("Sem cebola");
        // (59,90 + 2,00 + 5,00 + 2 x 2,00) x 2
        waitFor(() -> shownTexts(activity.findViewById(R.id.total)).contains(TextHelper.formatCurrency(context, 141.8)));
        // The amount shown in the list confirms the quantity that the total was multiplied by.
        assertEquals("2", ((TextView) list.findViewById(R.id.amount)).getText().toString());

        // The screen finishes itself after saving, so waiting for isFinishing ensures the cart has
        // been written before it is read.
        activity.findViewById(R.id.finish_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CartItemModel line = cart().getItems().get(0);
        // All the choices stay inside one line instead of becoming separate lines.
        assertEquals(1, cart().getItems().size());
        assertEquals(Long.valueOf(101), line.getItem().getId());
        assertEquals(2, line.getQuantity());
        // The text typed into the notes field is stored as the line's summary.
        assertEquals("Sem cebola", line.getSummary());
        assertEquals("[extras: extra-farofa x1, molhos: molho-barbecue x2, tempero: tempero-picante x1]",
                describe(line).toString());
        // The cart subtotal equals the shown total, so it already counts the quantity: 70,90 × 2 =
        // 141,80.
        assertEquals(141.8, cart().getSubtotal(), 0.001);
    }

    @Test
    public void aSingleChoiceResetsTheOthersAndAMaximumCannotBeExceeded() {
        Activity activity = open(IntentsFactory.createAddToCartIntent(context, item));
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Both rows carry radio buttons of the single-choice Tempero property, so choosing Caipira
        // unchecks Tradicional.
        row(list, "Tradicional").performClick();
        row(list, "Caipira").performClick();
        assertFalse(radio(row(list, "Tradicional")).isChecked());
        assertTrue(radio(row(list, "Caipira")).isChecked());

        // Extras allow at most 2, so the third click is refused with a message on the coordinator
        // layout, and its checkbox stays unchecked while the earlier choices remain.
        row(list, "Farofa").performClick();
        row(list, "Vinagrete").performClick();
        row(list, "Maionese da casa").performClick();
        waitFor(() -> shownTexts(activity.findViewById(R.id.coordinatorLayout))
                .contains("Escolha no máximo 2 opções em Acompanhamentos extras."));
        assertTrue(checkbox(row(list, "Vinagrete")).isChecked());
        assertFalse(checkbox(row(list, "Maionese da casa")).isChecked());
    }

    /**
     * A property whose maximum the server leaves out counts as allowing none, as adding to the
     * cart counts it, instead of failing while the choice is checked.
     */
    @Test
    public void aChoiceInAPropertyWithoutAMaximumIsRefused() {
        Activity activity = open(IntentsFactory.createAddToCartIntent(context, item));
        // Reaches the presenter of the fragment tagged mainFragment through its package-visible
        // field, because the property below is not on the menu and can only be handed to the
        // presenter directly.
        ItemOptionsPresenter presenter = (ItemOptionsPresenter) ((ItemOptionsFragment) ((DeliveryActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("mainFragment")).presenter;
        // The JSON has no max key, so Gson never sets the maximum; min is 0 and the single option
        // allows amounts up to 1.
        Property property = new Gson().fromJson("{\"id\": \"brindes\", \"name\": \"Brindes\", \"type\": \"multiple_choice\", \"min\": \"0\","
                + " \"options\": [{\"id\": \"brinde-bala\", \"name\": \"Bala\", \"price\": 0.0, \"min_amount\": 0, \"max_amount\": 1}]}",
                Property.class);

        // Asking for amount 1 is refused, and the message counts the property as allowing exactly
        // 0 options.
        presenter.setOptionAmount(property, property.getOptions().get(0), 1);
        waitFor(() -> shownTexts(activity.findViewById(R.id.coordinatorLayout))
                .contains("Escolha exatamente 0 opções em Brindes."));
        // A refused option is never recorded, so its id has no entry in selectedAmounts.
        assertFalse(presenter.selectedAmounts.containsKey("brinde-bala"));
    }

    /**
     * Uses a shorter screen than the class's 1600dp height, so the list must scroll to bring the
     * Tempero header to the top.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addingWithoutARequiredOptionScrollsToItAndSaysSo() {
        Activity activity = open(IntentsFactory.createAddToCartIntent(context, item));
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Finishing with nothing chosen fails on Tempero, the required property.
        activity.findViewById(R.id.finish_button).performClick();
        // Pixel gap the screen leaves above the row it scrolls to; the wait below holds until
        // Tempero's top sits exactly at it.
        int offset = context.getResources().getDimensionPixelSize(R.dimen.scroll_offset);
        waitFor(() -> shownTexts(activity.findViewById(R.id.coordinatorLayout))
                .contains("Escolha pelo menos 1 opção em Tempero."));
        waitFor(() -> row(list, "Tempero").getTop() == offset);
        // The screen stays open and nothing reaches the cart.
        assertFalse(activity.isFinishing());
        assertTrue(cart().getItems().isEmpty());
    }

    @Test
    public void editingALineLoadsItsChoicesAndSavesItInPlace() {
        Activity adding = open(IntentsFactory.createAddToCartIntent(context, item));
        RecyclerView list = adding.findViewById(R.id.recyclerView);
        row(list, "Caipira").performClick();
        row(list, "Farofa").performClick();
        adding.findViewById(R.id.finish_button).performClick();
        waitFor(adding::isFinishing);
        // Kept so its id can be compared with the line after editing.
        CartItemModel added = cart().getItems().get(0);

        // The edit screen must open with the line's earlier choices already checked.
        Activity editing = open(IntentsFactory.editCartItemIntent(adding, added));
        RecyclerView editList = editing.findViewById(R.id.recyclerView);
        assertTrue(radio(row(editList, "Caipira")).isChecked());
        assertTrue(checkbox(row(editList, "Farofa")).isChecked());
        // Picante replaces Caipira in the single-choice Tempero, which is why only tempero-picante
        // remains in the description below.
        row(editList, "Picante").performClick();
        editList.findViewById(R.id.button_plus).performClick();
        editing.findViewById(R.id.finish_button).performClick();
        waitFor(editing::isFinishing);

        CartItemModel line = cart().getItems().get(0);
        assertEquals(1, cart().getItems().size());
        // Same id and still one line, so the edit replaces the line in place rather than adding a
        // second one.
        assertEquals(added.getId(), line.getId());
        assertEquals(2, line.getQuantity());
        assertEquals("[extras: extra-farofa x1, tempero: tempero-picante x1]", describe(line).toString());
    }

    @Test
    public void thePhotoOpensFromTheHeaderAndCloses() {
        Activity activity = open(IntentsFactory.createAddToCartIntent(context, item));
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The header image in the list starts the photo screen, with the item's image URL in the
        // image_url extra.
        list.findViewById(R.id.item_image).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(item.getImageUrl(), photo.getStringExtra("image_url"));

        // Robolectric records the started intent without launching it, so the test builds the
        // photo screen from that intent itself.
        Activity photoActivity = Robolectric.buildActivity(DeliveryActivity.class, photo).setup().get();
        // The loading view goes GONE once the image request ends.
        waitFor(() -> photoActivity.findViewById(R.id.loading).getVisibility() == View.GONE);
        photoActivity.findViewById(R.id.close).performClick();
        assertTrue(photoActivity.isFinishing());
    }

    /**
     * A photo the server can't give stops loading.
     */
    @Test
    public void aPhotoThatFailsToLoadStopsLoading() {
        // Makes the next request for that image fail once, so the photo screen gets an error
        // instead of a picture.
        server.failNext("unavailable.png", 1);
        // A bare, unstarted Activity serves only as the context the intent factory needs.
        Intent photo = IntentsFactory.createImageIntent(Robolectric.buildActivity(Activity.class).get(),
                server.siteUrl() + "images/items/unavailable.png");
        Activity photoActivity = Robolectric.buildActivity(DeliveryActivity.class, photo).setup().get();
        // Passes only if loading is hidden after a failure too, not just after a success.
        waitFor(() -> photoActivity.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    /**
     * Starts the screen as the app does and waits until the item's properties are listed.
     */
    private Activity open(Intent intent) {
        // setup() creates, starts and resumes the activity; the properties load asynchronously, so
        // waiting for the Tempero header keeps tests from searching an empty list.
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> shownTexts(list).contains("Tempero"));
        return controller.get();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not shown in " + shownTexts(list));
    }

    private static CompoundButton radio(View row) {
        return row.findViewById(R.id.radioButton);
    }

    private static CompoundButton checkbox(View row) {
        return row.findViewById(R.id.checkbox);
    }

    /**
     * Reads store 11 from the default Realm on each call, so it sees whatever the screen has
     * written since the previous read.
     */
    private static CartModel cart() {
        return StoreModel.findById(Realm.getDefaultInstance(), 11L).getCart();
    }

    /**
     * Flattens a line into one string per chosen option, such as "extras: extra-farofa x1", then
     * sorts the strings so assertions don't depend on the order in which properties were stored.
     */
    private static List<String> describe(CartItemModel line) {
        List<String> properties = new ArrayList<>();
        for (CartProperty property : line.getProperties()) {
            for (OptionModel option : property.getOptions()) {
                properties.add(property.getProperty().getId() + ": " + option.getOptionId() + " x" + option.getAmount());
            }
        }
        Collections.sort(properties);
        return properties;
    }
}
