/*
 * Tests the order review screen of store 11 against a test server whose clock is fixed at noon,
 * with an address carrying a 5,00 delivery fee saved before each test. Tests fill the Realm cart
 * directly through addLine, open the review with cartIntent or from the store's cart button, and
 * wait in open until the expected total is shown. They then work with vouchers, rewards, the
 * minimum order, removing and restoring lines, takeout and scheduling, and check both the shown
 * texts and the saved cart. Totals are compared as formatted currency strings, so each expected
 * number is the sum of item prices and fee minus any discount.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.Category;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The review screen of store 11 (minimum order R$ 20,00) with a saved address whose delivery fee
 * is R$ 5,00.
 */
public class ReviewOrderFragmentTest extends AppTestCase {

    private static final String STORE = "frango-americano-paulista";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Webservices webservices = DeliveryApplication.getInstance().getWebservices();
    private final String brand = AppPreferences.getBrandEncoded(context);
    private final Realm realm = Realm.getDefaultInstance();

    /**
     * A Monday at noon, when the store is open, with the store chosen and an address saved for it.
     */
    @Before
    public void chooseTheStoreAndAnAddress() {
        ZoneId saoPaulo = ZoneId.of("America/Sao_Paulo");
        // A fixed server clock keeps the store open in every test.
        server.setClock(Clock.fixed(ZonedDateTime.of(2024, 6, 3, 12, 0, 0, 0, saoPaulo).toInstant(), saoPaulo));
        chooseStore(STORE);
        // Saved before the cart is filled, so every review starts with this address and its 5,00
        // fee unless a test replaces it.
        AddressModel address = new AddressModel();
        address.setLocalId(7L);
        address.setStoreId(11L);
        address.setStreet("Alameda Santos");
        address.setNumber("1000");
        address.setDeliveryFee(5.0);
        address.saveToRealm(realm);
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theStoresCartButtonOpensTheReviewWithTheItemsSubtotalAndTotal() {
        // Subtotal 61,90 + 9,90 = 71,80; with the 5,00 fee the review opens at 76,80.
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        addLine(2L, "Suco Natural de Laranja", 9.9, null);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoresIntent(context, STORE)).setup().get();
        // The cart button is clicked only once it is shown, and the intent it starts is used to
        // open the review.
        View cartButton = store.findViewById(R.id.floatingButton);
        waitFor(cartButton::isShown);
        cartButton.performClick();
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);

        Activity review = open(shadowOf(store).getNextStartedActivity(), 76.8);
        String summary = text(review, R.id.order_info);
        assertTrue(summary, summary.contains("1x Frango Assado Inteiro (" + money(61.9) + ")"));
        assertTrue(summary, summary.contains("• Tempero: Picante"));
        assertTrue(summary, summary.contains("1x Suco Natural de Laranja (" + money(9.9) + ")"));
        assertEquals(money(71.8), text(review, R.id.subtotal));
        assertEquals(money(5.0), text(review, R.id.delivery_fee));
        assertEquals("Alameda Santos, 1000", text(review, R.id.address));
        // With no user saved, the name slot invites the guest to sign in, and the button reads
        // Próximo.
        assertEquals("Entre para fazer o pedido", text(review, R.id.user_name));
        assertEquals("Próximo", text(review, R.id.finish_button));

        // Going on asks how to pay, then a guest logs in first.
        review.findViewById(R.id.finish_button).performClick();
        // The latest dialog asks how to pay; after its negative button is pressed, the review
        // starts the login screen because no one is signed in.
        AlertDialog payment = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(payment.getWindow().getDecorView()).contains("Como você quer pagar?"));
        payment.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals("com.ellenia.direto.activities.LoginActivity",
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoucherCodeIsRequiredAndCheckedAndAPercentageOneTakesItsShareOfTheSubtotal() {
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        addLine(2L, "Suco Natural de Laranja", 9.9, null);
        Activity review = open(cartIntent(), 76.8);

        // An empty code and an unknown code each show their own message and leave the total at
        // 76,80.
        applyVoucher(review, "");
        waitFor(() -> snackbar(review).contains("Digite o código do cupom."));
        applyVoucher(review, "NAOEXISTE");
        waitFor(() -> snackbar(review).contains("Cupom inválido ou expirado."));
        assertEquals(money(76.8), text(review, R.id.total));

        // 10,77 is 15% of the 71,80 subtotal, so the total falls from 76,80 to 66,03 and the fee
        // is not discounted.
        applyVoucher(review, "FRANGO15");
        waitFor(() -> text(review, R.id.total).equals(money(66.03)));
        assertEquals(money(10.77), text(review, R.id.voucher_discount));
        // Once a voucher is applied, its button hides and the code is kept on the cart.
        assertEquals(View.GONE, review.findViewById(R.id.voucher_button).getVisibility());
        assertEquals("FRANGO15", cart().getVoucher().getCode());
    }

    @Test
    public void aFixedVoucherTakesItsValueOff() {
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        // One chicken gives 61,90 + 5,00 = 66,90; a fixed 10,00 off leaves 56,90.
        Activity review = open(cartIntent(), 66.9);

        applyVoucher(review, "BEMVINDO10");
        waitFor(() -> text(review, R.id.total).equals(money(56.9)));
        assertEquals(money(10.0), text(review, R.id.voucher_discount));
    }

    @Test
    public void aUserWithARewardIsOfferedItAndApplyingItLowersTheTotal() {
        // The user is fetched from the server and saved with its token, so the review loads them
        // as the signed-in user, with their reward.
        User maria = webservices.retrieveUser(brand, STORE, "token-maria").toBlocking().first().getData().getUser();
        UserModel user = maria.toUserModel(realm);
        user.setToken("token-maria");
        user.saveToRealm(realm);
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        Activity review = open(cartIntent(), 66.9);
        waitFor(() -> text(review, R.id.loyalty_description).equals("Você ganhou R$ 10,00 de desconto neste pedido!"));
        assertEquals("Maria Silva", text(review, R.id.user_name));

        // Applying the 10,00 reward takes the total from 66,90 down to 56,90 and hides the button.
        review.findViewById(R.id.loyalty_button).performClick();
        waitFor(() -> text(review, R.id.total).equals(money(56.9)));
        assertEquals(money(10.0), text(review, R.id.loyalty_prize));
        assertEquals(View.GONE, review.findViewById(R.id.loyalty_button).getVisibility());
    }

    @Test
    public void anOrderBelowTheMinimumCannotGoOnToPayment() {
        // 4,50 plus the 5,00 fee gives 9,50, below the 20,00 minimum, and the button label already
        // says so.
        addLine(1L, "Água Mineral", 4.5, null);
        Activity review = open(cartIntent(), 9.5);
        assertEquals("Pedido mínimo de " + money(20.0), text(review, R.id.finish_button));

        // Clicking shows the minimum in a dialog and starts no activity.
        review.findViewById(R.id.finish_button).performClick();
        String dialog = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(dialog, dialog.contains("O pedido mínimo desta loja é de " + money(20.0) + "."));
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    @Test
    public void aRemovedLineLeavesTheOrderAndUndoingPutsItBack() {
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        addLine(2L, "Suco Natural de Laranja", 9.9, null);
        Activity review = open(cartIntent(), 76.8);

        // The change-order sheet is a dialog whose list fills after it opens, so the test waits
        // for the juice row.
        review.findViewById(R.id.change_order_info_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> shownTexts(sheet).contains("1x Suco Natural de Laranja"));
        // Deleting updates the review at once: the subtotal becomes 61,90 and one line is left in
        // the cart.
        rowOf(sheet, "1x Suco Natural de Laranja").findViewById(R.id.icon_delete).performClick();
        waitFor(() -> text(review, R.id.subtotal).equals(money(61.9)));
        assertTrue(snackbar(review).contains("Item removido."));
        assertEquals(1, cart().getItems().size());

        ((TextView) review.findViewById(android.support.design.R.id.snackbar_action)).performClick();
        // Undoing through the snackbar action restores the 71,80 subtotal and the second line.
        waitFor(() -> text(review, R.id.subtotal).equals(money(71.8)));
        assertEquals(2, cart().getItems().size());
        assertTrue(text(review, R.id.order_info).contains("Suco Natural de Laranja"));
    }

    @Test
    public void choosingTakeoutAsTheNewAddressDropsTheDeliveryFee() {
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        Activity review = open(cartIntent(), 66.9);

        // The address dialog's negative button picks takeout, which drops the 5,00 fee, so 66,90
        // becomes 61,90.
        review.findViewById(R.id.change_address_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(review, R.id.total).equals(money(61.9)));
        assertEquals("Retirar na loja", text(review, R.id.address));
        assertEquals("Tempo estimado: 20 min", text(review, R.id.time_estimate));
    }

    @Test
    public void aTakeoutReviewOpensWithTheTakeoutTime() {
        // Saved under the same local id 7 as the @Before address; the review then opens at 61,90
        // with no fee.
        AddressModel takeout = new AddressModel();
        takeout.setLocalId(7L);
        takeout.setStoreId(11L);
        takeout.setTakeout(true);
        takeout.saveToRealm(realm);
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        Activity review = open(cartIntent(), 61.9);
        assertEquals("Retirar na loja", text(review, R.id.address));
        assertEquals("Tempo estimado: 20 min", text(review, R.id.time_estimate));
    }

    @Test
    public void aScheduledTimeShowsOnTheScheduleCard() {
        addLine(1L, "Frango Assado Inteiro", 61.9, "Picante");
        Activity review = open(cartIntent(), 66.9);
        // No time has been chosen yet, so the schedule card starts hidden.
        assertEquals(View.GONE, review.findViewById(R.id.order_schedule_card).getVisibility());

        // The hidden container opens the date picker; the test calls its listener with the
        // earliest allowed day instead of clicking through the calendar.
        review.findViewById(R.id.hidden_schedule_order_container).performClick();
        waitFor(() -> review.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog datePicker = (DatePickerDialog) review.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = datePicker.getMinDate();
        datePicker.getOnDateSetListener().onDateSet(datePicker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> review.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        TimePickerDialog timePicker = (TimePickerDialog) review.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The time listener receives 18:30, which the cart stores as a timestamp.
        timePicker.getOnTimeSetListener().onTimeSet(timePicker, 18, 30, 0);

        long scheduled = cart().getScheduledTimeOrZero();
        // The saved millis are read in the default time zone, and only the hour is checked.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(scheduled);
        assertEquals(18, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(View.VISIBLE, review.findViewById(R.id.order_schedule_card).getVisibility());
        assertEquals(DateHelper.formatDateTime(review, scheduled), text(review, R.id.schedule));
        // After scheduling, the card takes the place of the container that started it.
        assertEquals(View.GONE, review.findViewById(R.id.hidden_schedule_order_container).getVisibility());
    }

    /**
     * Formats with the app's currency format, so expected strings match what the screen shows.
     */
    private static String money(double value) {
        return TextHelper.formatCurrency(RuntimeEnvironment.getApplication(), value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins every shown text under the coordinator layout into one string, so a check can find the
     * snackbar message among them.
     */
    private static String snackbar(Activity activity) {
        return shownTexts(activity.findViewById(R.id.coordinatorLayout)).toString();
    }

    /**
     * Searches the attached rows of the sheet's list for one text equal to the given text.
     */
    private static View rowOf(View sheet, String text) {
        ViewGroup list = sheet.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not in the sheet");
    }

    /**
     * Opens the voucher dialog, types the code and confirms; callers wait for the outcome
     * themselves.
     */
    private static void applyVoucher(Activity review, String code) {
        review.findViewById(R.id.voucher_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.voucher)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * The review screen as the store screen starts it, once its total is shown.
     */
    private static Activity open(Intent intent, double total) {
        // Waits for the exact expected total, so a wrong total shows up as a timeout here.
        Activity review = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        waitFor(() -> text(review, R.id.total).equals(money(total)));
        return review;
    }

    private Intent cartIntent() {
        // Business hours are fetched from the server and passed in the intent as the list the
        // factory takes.
        ArrayList<BusinessHour> hours = new ArrayList<>(webservices.businessHours(brand, STORE)
                .toBlocking().first().getData().getBusinessHours());
        return IntentsFactory.cart(Robolectric.buildActivity(Activity.class).setup().get(), hours);
    }

    private static CartModel cart() {
        return CartModel.queryById(Realm.getDefaultInstance(), 11L);
    }

    /**
     * Puts a line of one item in the cart as the item options screen builds it, with the named
     * option chosen when given.
     */
    private void addLine(long id, String name, double unitPrice, String optionName) {
        // The search doesn't stop at a match, so when names repeat, the last item wins.
        Item item = null;
        for (Category category : webservices.categories(brand, STORE).toBlocking().first().getData().getCategories()) {
            for (Item candidate : category.getItems()) {
                if (candidate.getName().equals(name)) {
                    item = candidate;
                }
            }
        }
        CartItemModel line = new CartItemModel();
        line.setId(id);
        line.setItem(item.toItemModel());
        // Every line has quantity 1 and an empty note, so the unit price is also the line's total.
        line.setQuantity(1);
        line.setSummary("");
        line.setPrice(unitPrice);
        if (optionName != null) {
            for (Property property : webservices.itemProperties(brand, STORE, String.valueOf(item.getId()))
                    .toBlocking().first().getData().getProperties()) {
                for (Option option : property.getOptions()) {
                    if (option.getName().equals(optionName)) {
                        CartProperty chosen = new CartProperty(property.toPropertyModel());
                        chosen.setId(id * 10);
                        chosen.addOption(option.toOptionModel(1));
                        line.addProperty(chosen);
                    }
                }
            }
        }
        // Written to the store 11 cart, read fresh from Realm.
        cart().addItem(realm, line);
    }
}
