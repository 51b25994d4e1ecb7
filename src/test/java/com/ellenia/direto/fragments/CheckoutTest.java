/*
 * Drives checkout end to end under Robolectric. Each test starts from the same user token,
 * delivery address and three-item cart, which fillTheCart saves in Realm. It then opens
 * DeliveryActivity on either the payment-methods screen or the online-payment screen, fills the
 * form and taps finish. Results are read from the orders the server recorded, the done dialog,
 * snackbars and field errors, and at the end from the Realm purchase history and the emptied cart.
 * The server is static and its clock is fixed per test, so the store's opening hours decide
 * whether an order is accepted, and orders() hides orders left by earlier tests.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.ItemModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maria checks out three Farofas (3 x 9,90) delivered to Alameda Santos (fee 5,00) from the
 * Paulista store: R$ 34,70.
 */
@Config(qualifiers = "w360dp-h640dp")
public class CheckoutTest extends AppTestCase {

    private static final String STORE = "frango-americano-paulista";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One Realm instance per test object, shared by the setup, cart() and the purchase checks so
     * they all read the same data.
     */
    private final Realm realm = Realm.getDefaultInstance();
    /** The server keeps the orders of earlier tests. */
    private final int earlierOrders = server.orders().size();

    /**
     * A Monday at the given time in the store's zone: open at noon, closed at four.
     */
    private static void serverTime(int hour) {
        ZoneId zone = ZoneId.of("America/Sao_Paulo");
        // The clock is fixed, not ticking, so every request sees the same instant until serverTime
        // is called again, as the failure test does to close the store partway through.
        server.setClock(Clock.fixed(ZonedDateTime.of(2024, 6, 3, hour, 0, 0, 0, zone).toInstant(), zone));
    }

    @Before
    public void fillTheCart() {
        // Set before anything loads, so the store is open in every test unless the test moves the
        // clock itself.
        serverTime(12);
        chooseStore(STORE);
        UserModel user = new UserModel();
        user.setToken("token-maria");
        user.saveToRealm(realm);

        AddressModel address = new AddressModel();
        address.setLocalId(7L);
        address.setStoreId(11L);
        address.setStreet("Alameda Santos");
        address.setNumber("1000");
        address.setNeighborhood("Jardim Paulista");
        address.setCity("São Paulo");
        address.setState("SP");
        address.setZipcode("01418-100");
        address.setLatitude("-23.56609");
        address.setLongitude("-46.65256");
        // This fee is what lifts the cart's 3 × 9.9 = 29.7 to the 34.7 total checked throughout.
        address.setDeliveryFee(5.0);
        address.saveToRealm(realm);

        ItemModel farofa = new ItemModel();
        farofa.setId(105L);
        farofa.setName("Farofa da Casa");
        CartItemModel line = new CartItemModel();
        line.setId(1L);
        line.setItem(farofa);
        line.setQuantity(3);
        line.setPrice(9.9);
        line.setSummary("");
        // The cart is fetched by id 11, the same id as the address's store, and saved purchases
        // are later expected to carry store id 11 as well.
        cart().addItem(realm, line);
    }

    private List<JsonObject> orders() {
        List<JsonObject> orders = server.orders();
        // Skips the first earlierOrders entries, counted when this test object was built and
        // before fillTheCart ran, so index 0 is this test's first order and an empty list means
        // the test sent nothing.
        return orders.subList(earlierOrders, orders.size());
    }

    private CartModel cart() {
        return CartModel.queryById(realm, 11L);
    }

    private static DeliveryActivity open(Intent intent) {
        // setup() runs create, start and resume, so the fragment and its views exist on return;
        // data loaded over the network may still arrive later, hence the waitFor calls after each
        // open.
        return Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
    }

    private static Activity caller() {
        // A bare, unstarted activity that only serves as the context the intents are built from.
        return Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * The methods list once loaded: Dinheiro (which gives change) first.
     */
    private DeliveryActivity openPaymentMethods() {
        DeliveryActivity activity = open(IntentsFactory.createPaymentIntent(caller()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both the five rows and the 34.7 total must appear; the total is formatted through
        // TextHelper so the expected text uses the app's own currency format.
        waitFor(() -> list.getChildCount() == 5 && shownTexts(activity.findViewById(R.id.total))
                .contains(TextHelper.formatCurrency(context, 34.7)));
        return activity;
    }

    private static View method(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only attached child views are searched, so a method laid out off screen would not be
        // found; the fixed screen size in @Config decides how many rows are attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing method's name instead of returning null for the caller to click.
        throw new AssertionError(name + " is not listed");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTexts() {
        // Throws if no dialog has been shown yet, so callers wait for one first.
        return shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private static boolean doneDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the done button means another dialog, such as the closed-store one, does not
        // count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.checkout_done_button) != null;
    }

    private static boolean snackbarSays(Activity activity, int text) {
        // Matches any shown text in the window, so a snackbar or any other view showing the string
        // passes.
        return shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(text));
    }

    /**
     * Taps the done dialog's button, which saves the purchase, empties the cart and opens the store.
     */
    private static void finishCheckout(Activity activity) {
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.checkout_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the recorded queue, so it can be checked
        // only once.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertFalse(done.isShowing());
    }

    private void assertSavedPurchase(JsonObject order, String deliveryMethod) {
        // The purchase is looked up by the id the server gave the order, which ties the sent order
        // to the saved record.
        PurchaseHistoryModel purchase = PurchaseHistoryModel.findById(realm, order.get("id").getAsLong());
        assertEquals(Long.valueOf(11), purchase.getStoreId());
        assertEquals("WAITING", purchase.getStatus());
        assertEquals(deliveryMethod, purchase.getDeliveryMethod());
        assertEquals(TextHelper.formatCurrency(context, 34.7), purchase.getPaymentMethod());
        assertEquals("Alameda Santos", purchase.getAddress().getStreet());
        assertEquals(1, purchase.getItems().size());
        assertEquals(3, purchase.getItems().get(0).getQuantity());
        // Only valid after finishCheckout; before that tap the cart would still hold the three
        // items.
        assertTrue(cart().getItems().isEmpty());
        assertEquals(0.0, cart().getSubtotal(), 0.001);
    }

    @Test
    public void paysOnDeliveryWithChange() {
        DeliveryActivity activity = openPaymentMethods();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A single text in the first row shows that the cash method comes first and shows nothing
        // else.
        assertEquals("[Dinheiro]", shownTexts(list.getChildAt(0)).toString());
        // The change field stays hidden until cash is chosen.
        assertFalse(activity.findViewById(R.id.change_container).isShown());

        method(activity, "Dinheiro").performClick();
        assertTrue(activity.findViewById(R.id.change_container).isShown());
        ((EditText) activity.findViewById(R.id.change)).setText("50");
        // 50 covers the 34.7 total, so the change check passes and the order is sent.
        click(activity, R.id.finish_button);

        waitFor(CheckoutTest::doneDialogShown);
        // Passing dialogTexts() as the message prints the texts that were found if the check
        // fails.
        assertTrue(dialogTexts(), dialogTexts().contains("Seu pedido chega em 30 a 50 minutos., Ligar para (11) 3285-1234"));
        JsonObject order = orders().get(0);
        assertEquals(34.7, order.get("total").getAsDouble(), 0.001);
        assertEquals("1", order.get("user_id").getAsString());
        // Built from the line's quantity, 3, and the item's name.
        assertEquals("3x Farofa da Casa", order.get("text_items").getAsString());
        JsonObject payment = order.getAsJsonObject("payment");
        assertEquals("Dinheiro", payment.get("name").getAsString());
        // The typed change is sent as a number, not as text.
        assertEquals(50.0, payment.get("change").getAsDouble(), 0.001);

        finishCheckout(activity);
        assertSavedPurchase(order, "Dinheiro");
    }

    @Test
    public void paysOnlineWithANewCardAndSavesIt() {
        DeliveryActivity activity = open(IntentsFactory.createOnlinePaymentIntent(caller()));
        Spinner cards = activity.findViewById(R.id.cards_spinner);
        // Both the saved-cards adapter and the new-card link must be ready before the form is
        // used.
        waitFor(() -> cards.getAdapter() != null && activity.findViewById(R.id.use_another_card).isShown());
        // One card is already saved for this user on the server before the test starts.
        assertEquals("[**** **** **** 1111 · MARIA SILVA]", shownTexts(cards).toString());
        assertTrue(shownTexts(activity.findViewById(R.id.total)).contains(TextHelper.formatCurrency(context, 34.7)));

        // Switches from the saved-card spinner to the new-card fields that are filled below.
        click(activity, R.id.use_another_card);
        ((EditText) activity.findViewById(R.id.card_owner_name)).setText("Maria Silva");
        ((EditText) activity.findViewById(R.id.card_number)).setText("5555 5555 5555 4444");
        ((EditText) activity.findViewById(R.id.card_cvv)).setText("123");
        ((EditText) activity.findViewById(R.id.card_expire)).setText("12/30");
        ((CheckBox) activity.findViewById(R.id.save_card_checkbox)).setChecked(true);
        click(activity, R.id.finish_button);

        waitFor(CheckoutTest::doneDialogShown);
        JsonObject order = orders().get(0);
        assertEquals(34.7, order.get("total").getAsDouble(), 0.001);
        JsonObject payment = order.getAsJsonObject("payment");
        assertEquals("online", payment.get("type").getAsString());
        // The name ends with the new card's last four digits, 4444, not the saved card's 1111.
        assertEquals("Cartão mastercard final 4444", payment.get("name").getAsString());
        // Maria now has the new card among her saved ones.
        assertEquals(2, DeliveryApplication.getInstance().getWebservices()
                .creditCards(AppPreferences.getBrandEncoded(context), STORE).toBlocking().first().getData().getCards().size());

        finishCheckout(activity);
        // Online orders store the online_payment string as their delivery method, not the method's
        // name.
        assertSavedPurchase(order, activity.getString(R.string.online_payment));
    }

    @Test
    public void finishingWithoutAMethodAsksForOne() {
        DeliveryActivity activity = openPaymentMethods();
        click(activity, R.id.finish_button);
        assertTrue(snackbarSays(activity, R.string.should_select_payment_method));
        // Validation stops before any request, so the server records no order.
        assertTrue(orders().isEmpty());
    }

    /**
     * Change must cover the total unless the customer needs none.
     */
    @Test
    public void cashAsksForChangeUnlessNoneIsNeeded() {
        DeliveryActivity activity = openPaymentMethods();
        method(activity, "Dinheiro").performClick();
        ((EditText) activity.findViewById(R.id.change)).setText("20");
        // 20 is below the 34.7 total, so the change is refused.
        click(activity, R.id.finish_button);
        assertTrue(snackbarSays(activity, R.string.invalid_change));

        click(activity, R.id.no_change_checkbox);
        // Ticking no-change disables the amount field, so the 20 still typed there no longer
        // blocks finishing.
        assertFalse(activity.findViewById(R.id.change).isEnabled());
        click(activity, R.id.finish_button);
        // The order is sent asynchronously, so the test waits until the server has recorded it.
        waitFor(() -> orders().size() == 1);
        // Gson's get returns null for an absent member, so the order carries no change field at
        // all.
        assertNull(orders().get(0).getAsJsonObject("payment").get("change"));
    }

    private static String error(Activity activity, int container) {
        CharSequence error = ((TextInputLayout) activity.findViewById(container)).getError();
        // A cleared error becomes an empty string so assertEquals can compare it directly.
        return error == null ? "" : error.toString();
    }

    /**
     * Holder, number (Luhn), CVV and expiry are checked in that order; only the first bad one shows
     * its error.
     */
    @Test
    public void aNewCardIsCheckedFieldByField() {
        DeliveryActivity activity = open(IntentsFactory.createOnlinePaymentIntent(caller()));
        waitFor(() -> activity.findViewById(R.id.use_another_card).isShown());
        click(activity, R.id.use_another_card);

        // With every field empty, only the holder error appears, because the fields are checked in
        // order.
        click(activity, R.id.finish_button);
        assertEquals(activity.getString(R.string.invalid_holder_name), error(activity, R.id.card_owner_name_container));

        ((EditText) activity.findViewById(R.id.card_owner_name)).setText("Maria Silva");
        ((EditText) activity.findViewById(R.id.card_number)).setText("4111 1111 1111 1112");
        // The number ending in 2 fails Luhn. Counting from the right, the digits in odd places sum
        // to 9 and the doubled even ones to 14 + 8 = 22, giving 31, which is not a multiple of 10.
        // Ending in 1 gives 30, which passes.
        click(activity, R.id.finish_button);
        // Fixing the holder clears its error, so errors are reset on each attempt.
        assertEquals("", error(activity, R.id.card_owner_name_container));
        assertEquals(activity.getString(R.string.invalid_card_number), error(activity, R.id.card_number_container));

        ((EditText) activity.findViewById(R.id.card_number)).setText("4111 1111 1111 1111");
        click(activity, R.id.finish_button);
        // The CVV is still empty, so it is now the first bad field.
        assertEquals(activity.getString(R.string.invalid_cvv), error(activity, R.id.card_cvv_container));

        ((EditText) activity.findViewById(R.id.card_cvv)).setText("123");
        ((EditText) activity.findViewById(R.id.card_expire)).setText("13/30");
        click(activity, R.id.finish_button);
        assertEquals("", error(activity, R.id.card_cvv_container));
        // Month 13 does not exist, so the expiry is the field refused.
        assertEquals(activity.getString(R.string.invalid_card_expire), error(activity, R.id.card_expire_container));
        // None of the four attempts reached the server.
        assertTrue(orders().isEmpty());
    }

    /**
     * The screen's view is made again, as on coming back from the back stack: the new-card form
     * is shown again, and it is the one that is checked.
     */
    @Test
    public void theNewCardFormComesBackWithANewView() {
        DeliveryActivity activity = open(IntentsFactory.createOnlinePaymentIntent(caller()));
        waitFor(() -> activity.findViewById(R.id.use_another_card).isShown());
        click(activity, R.id.use_another_card);

        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detach destroys the fragment's view and attach builds a new one while the fragment
        // object stays the same; commitNow completes each step before the next line runs.
        fragments.beginTransaction().detach(activity.mainFragment).commitNow();
        fragments.beginTransaction().attach(activity.mainFragment).commitNow();

        // The fragment puts the new-card mode back onto the fresh view.
        assertTrue(activity.findViewById(R.id.card_owner_name).isShown());
        click(activity, R.id.finish_button);
        // The error lands on the new view's container, so validation reads the new fields and not
        // the destroyed ones.
        assertEquals(activity.getString(R.string.invalid_holder_name), error(activity, R.id.card_owner_name_container));
    }

    /**
     * A failed request and a refused order each leave the order unsent and checkout enabled again.
     */
    @Test
    public void aServerFailureIsShownAndCheckoutCanBeTriedAgain() {
        DeliveryActivity activity = openPaymentMethods();
        View finish = activity.findViewById(R.id.finish_button);
        method(activity, "Elo (débito na entrega)").performClick();

        // Only the next request to /orders fails, so the later attempt reaches the server.
        server.failNext("/orders", 1);
        click(activity, R.id.finish_button);
        waitFor(() -> snackbarSays(activity, R.string.generic_error));
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(finish.isEnabled());

        // Moving the clock to 16:00 closes the store, so the server refuses the retry.
        serverTime(16);
        click(activity, R.id.finish_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains("A loja está fechada agora. Agende seu pedido ou volte mais tarde."));
        assertTrue(finish.isEnabled());
        assertTrue(orders().isEmpty());
        // The refusal leaves the fragment's dialog field null.
        assertNull(((PaymentMethodsFragment) activity.mainFragment).dialog);
    }
}
