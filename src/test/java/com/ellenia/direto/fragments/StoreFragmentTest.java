/*
 * Drives the store screen end to end under Robolectric against the test server that AppTestCase
 * provides, pinning the server's clock and shifting the device's time zone to decide whether a
 * store is open. Helpers build a StoreActivity from a store's encoded name, wait until both the
 * menu and the weekly hours have arrived, and read the menu by scrolling it, because only rows on
 * screen exist as views. Tests then click rows, read the newest dialog through ShadowDialog, and
 * check what the app saved in Realm or sent to the server. Each test sets its server clock first,
 * and the @After method undoes the zone and push-token property that tests change.
 */
package com.ellenia.direto.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFragmentTest extends AppTestCase {

    /**
     * Zone in which serverTime reads its hour and minute; the fixed clock also reports this zone.
     */
    private static final ZoneId SAO_PAULO = ZoneId.of("America/Sao_Paulo");

    /**
     * Captured when JUnit creates the instance for a test, before the test moves the default zone,
     * so restoreDevice can put it back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreDevice() {
        // Without this, a zone set by deviceHour would carry into later tests in the same JVM, and
        // the token property would make a later test register a push token.
        TimeZone.setDefault(deviceZone);
        System.clearProperty(FirebaseInstanceId.TOKEN_PROPERTY);
    }

    /**
     * Pins the server's clock to a Monday at the given time in the stores' zone.
     */
    private static void serverTime(int hour, int minute) {
        // A fixed clock gives every server answer in the test the same instant, however long the
        // test runs.
        server.setClock(Clock.fixed(ZonedDateTime.of(2024, 6, 3, hour, minute, 0, 0, SAO_PAULO).toInstant(), SAO_PAULO));
    }

    /**
     * Moves the device to the zone where its clock now reads the given hour.
     */
    private static void deviceHour(int hour) {
        // Shifts the target hour relative to the current UTC hour into the range -12 to 11, which
        // is always a valid offset. Example: UTC hour 15 and a target of 3 give floorMod(0, 24) -
        // 12 = -12, and 15 - 12 = 3; a target of 23 gives floorMod(20, 24) - 12 = 8, and 15 + 8 =
        // 23. Only whole hours move, so the minutes stay as in UTC.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /**
     * The store screen of a single-store build, loaded by its encoded name.
     */
    private static StoreActivity openStore(String encodedName) {
        // setup() takes the activity through create, start and resume, which is when it sends its
        // requests for the store.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoresIntent(RuntimeEnvironment.getApplication(), encodedName)).setup().get();
        // The menu, the store and its hours arrive in separate answers.
        RecyclerView menu = menu(activity);
        // More than five items can be reached before the hours row exists; the Segunda-feira text
        // shows the hours answer has been bound as well.
        waitFor(() -> menu.getAdapter().getItemCount() > 5 && menuTexts(menu).contains("Segunda-feira"));
        // menuTexts leaves the menu scrolled down, and row only scrolls downwards, so the top is
        // restored before the activity is handed back.
        while (menu.canScrollVertically(-1)) {
            menu.scrollBy(0, -menu.getHeight());
        }
        return activity;
    }

    private static RecyclerView menu(StoreActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The texts of the menu from its top to its end, scrolling down.
     */
    private static List<String> menuTexts(RecyclerView menu) {
        // Starting from the top makes the texts come out in menu order whatever position an
        // earlier call left.
        while (menu.canScrollVertically(-1)) {
            menu.scrollBy(0, -menu.getHeight());
        }
        // The ArrayList's toString joins entries as [a, b, c], which is why assertions look for
        // neighbouring texts separated by a comma and a space.
        List<String> texts = new ArrayList<>(shownTexts(menu));
        // Half a screen per step makes consecutive views overlap so no row is skipped; rows seen
        // twice are added twice, which contains checks tolerate. The cap of 30 steps bounds the
        // loop even if canScrollVertically keeps returning true.
        for (int i = 0; i < 30 && menu.canScrollVertically(1); i++) {
            menu.scrollBy(0, menu.getHeight() / 2);
            texts.addAll(shownTexts(menu));
        }
        return texts;
    }

    /**
     * The menu's row showing the text, scrolling down to it.
     */
    private static View row(RecyclerView menu, String text) {
        // The rows on screen are checked before each half-screen scroll, so a row already visible
        // is found without moving; after 30 scrolls with no match the test fails naming the text.
        for (int scrolls = 0; scrolls < 30; scrolls++) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (shownTexts(menu.getChildAt(i)).contains(text)) {
                    return menu.getChildAt(i);
                }
            }
            menu.scrollBy(0, menu.getHeight() / 2);
        }
        throw new AssertionError(text + " is not in the menu");
    }

    private static String dialogTexts() {
        // Reads the window of the dialog shown most recently, so the dialog to read must be the
        // last one opened.
        return shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    @Test
    public void opensAStoreFromTheBrandListWithItsMenuAndHours() {
        serverTime(12, 0);
        // Token the app reads for this device; restoreDevice clears it afterwards.
        System.setProperty(FirebaseInstanceId.TOKEN_PROPERTY, "push-token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView stores = main.findViewById(R.id.recyclerView);
        // All three stores must be bound before the scan, since rows added later would be missed
        // by the loop below.
        waitFor(() -> stores.getAdapter().getItemCount() == 3);
        for (int i = 0; i < stores.getChildCount(); i++) {
            if (shownTexts(stores.getChildAt(i)).contains("Frango Americano Paulista")) {
                stores.getChildAt(i).performClick();
            }
        }

        // Clicking only records the started intent in Robolectric, so the store screen is built
        // here from that same intent.
        Intent storeIntent = shadowOf(main).getNextStartedActivity();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup().get();
        RecyclerView menu = menu(activity);
        waitFor(() -> menu.getAdapter().getItemCount() > 5);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // While the header is visible the toolbar title is empty.
        assertEquals("", toolbar.getTitle().toString());
        // The menu, the store and its hours arrive in separate answers.
        waitFor(() -> menuTexts(menu).toString().contains("Aberto até 15:00")
                && menuTexts(menu).toString().contains("Segunda-feira"));

        String screen = menuTexts(menu).toString();
        assertTrue(screen, screen.contains("Frango Americano Paulista, Aberto até 15:00, (11) 3285-1234"));
        assertTrue(screen, screen.contains("Segunda-feira, 11:00 – 15:00, 18:00 – 23:00"));
        assertTrue(screen, screen.contains("Frangos, Frango Assado Inteiro, Frango inteiro assado na brasa, marinado por 24 horas., R$ 59,90"));
        assertTrue(screen, screen.contains("Bebidas"));
        assertTrue(screen, screen.contains("Água Mineral"));
        // Scrolled past the header, the toolbar is opaque and names the store.
        assertEquals("Frango Americano Paulista", toolbar.getTitle().toString());

        // The device's push token is registered for the store.
        waitFor(() -> server.pushTokens().size() == 1);
        // Exactly one registration is expected even though the menu was read several times above.
        assertEquals("11", server.pushTokens().get(0).get("store_id").getAsString());
        assertEquals("push-token-1", server.pushTokens().get(0).get("token").getAsString());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("store-11"));

        shadowOf(activity).clickMenuItem(R.id.more_info);
        String moreInfo = dialogTexts();
        // The minimum order goes through TextHelper.formatCurrency, so the expected text follows
        // whatever currency format it produces in the test locale.
        assertTrue(moreInfo, moreInfo.contains("A partir de " + TextHelper.formatCurrency(activity, 5.0)
                + ", Tempo de entrega: de 30 a 50 min, (11) 3285-1234"));
    }

    @Test
    public void aClosedStoreOpensAtItsNextShiftOrIsUnavailableWhenNoneIsLeftToday() {
        // Server time is the same for both openings and only the device's hour changes, so the
        // status text follows the device clock: at 3 the 11:00 shift is still ahead, while at 23
        // no shift starts later that day.
        serverTime(16, 0);
        deviceHour(3);
        String morning = menuTexts(menu(openStore("frango-americano-paulista"))).toString();
        assertTrue(morning, morning.contains("Abre às 11:00"));

        deviceHour(23);
        String night = menuTexts(menu(openStore("frango-americano-paulista"))).toString();
        assertTrue(night, night.contains("Loja indisponível agora"));
        assertFalse(night, night.contains("Aberto até"));
    }

    @Test
    public void showsTheCartButtonOnceTheCartHasItems() {
        serverTime(12, 0);
        StoreActivity activity = openStore("frango-americano-paulista");
        // The floating cart button stays hidden while store 11's cart is empty.
        View cartButton = activity.findViewById(R.id.floatingButton);
        assertFalse(cartButton.isShown());

        Realm realm = Realm.getDefaultInstance();
        CartItemModel item = new CartItemModel();
        item.setId(1L);
        item.setQuantity(1);
        item.setPrice(59.9);
        // The item is added to store 11's cart directly in Realm, and the button must appear
        // without any click on the screen.
        CartModel.queryById(realm, 11L).addItem(realm, item);
        waitFor(cartButton::isShown);
    }

    @Test
    public void aClosedStoreAsksToComeBackLaterAndOffersSchedulingWhenItTakesScheduledOrders() {
        serverTime(16, 0);
        deviceHour(3);
        // At the device's hour 3 the moema store is closed and its dialog has no scheduling
        // button, while the paulista store's dialog below offers one.
        row(menu(openStore("frango-americano-moema")), "Frango Assado Inteiro").performClick();
        String withoutScheduling = dialogTexts();
        assertTrue(withoutScheduling, withoutScheduling.contains("A loja abre "));
        assertFalse(withoutScheduling, withoutScheduling.contains("Agendar pedido"));

        StoreActivity activity = openStore("frango-americano-paulista");
        row(menu(activity), "Frango Assado Inteiro").performClick();
        String dialog = dialogTexts();
        assertTrue(dialog, dialog.contains("Loja indisponível agora, A loja abre hoje às 11:00. Você pode agendar seu pedido."));
        assertTrue(dialog, dialog.contains("Agendar pedido"));

        // The negative button starts scheduling: it opens a date picker and then a time picker,
        // each found by its fragment tag.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog datePicker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = datePicker.getMinDate();
        // Picks the earliest date the picker allows, passing year, month and day to its listener
        // as a user's choice would.
        datePicker.getOnDateSetListener().onDateSet(datePicker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        TimePickerDialog timePicker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        timePicker.getOnTimeSetListener().onTimeSet(timePicker, 18, 30, 0);

        // Calendar.getInstance uses the default zone set by deviceHour, so the stored time is read
        // back in the device's local time, where 18:30 was picked.
        Calendar scheduled = Calendar.getInstance();
        scheduled.setTimeInMillis(CartModel.queryById(Realm.getDefaultInstance(), 11L).getScheduledTimeOrZero());
        assertEquals(18, scheduled.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, scheduled.get(Calendar.MINUTE));
        // The chosen product then goes on as in an open store.
        assertTrue(dialogTexts(), dialogTexts().contains("Forma de entrega"));
    }

    @Test
    public void aProductAsksHowToReceiveTheOrderUntilTheStoreHasASavedAddress() {
        serverTime(12, 0);
        StoreActivity activity = openStore("frango-americano-paulista");
        row(menu(activity), "Frango Assado Inteiro").performClick();
        String dialog = dialogTexts();
        // With no saved address for store 11, choosing a product first asks how to receive the
        // order.
        assertTrue(dialog, dialog.contains("Forma de entrega, Como você quer receber seu pedido?"));
        assertTrue(dialog, dialog.contains("Retirar na loja"));
        ShadowDialog.getLatestDialog().dismiss();

        // The address is tied to store 11 through setStoreId; once it is saved, the same click
        // opens the item options directly.
        AddressModel address = new AddressModel();
        address.setLocalId(7L);
        address.setStoreId(11L);
        address.setStreet("Alameda Santos");
        address.saveToRealm(Realm.getDefaultInstance());
        row(menu(activity), "Frango Assado Inteiro").performClick();
        Intent itemOptions = shadowOf(activity).getNextStartedActivity();
        // The options screen is a host activity told which fragment to show through the
        // fragment_name extra.
        assertEquals("com.ellenia.direto.fragments.ItemOptionsFragment", itemOptions.getStringExtra("fragment_name"));
    }

    @Test
    public void showsAnOpenLastOrderAsTheBottomSheetAndAFinishedOneAsAListRow() {
        serverTime(12, 0);
        Realm realm = Realm.getDefaultInstance();
        AddressModel address = new AddressModel();
        address.setLocalId(7L);
        address.setStreet("Alameda Santos");
        address.setNumber("1000");
        // An order of store 11 that is not done and still WAITING, saved before the store opens so
        // the first load finds it.
        PurchaseHistoryModel order = new PurchaseHistoryModel();
        order.setPurchaseId(90L);
        order.setStoreId(11L);
        order.setStatus("WAITING");
        order.setDone(false);
        order.setTimestamp(System.currentTimeMillis());
        order.setPaymentMethod("R$ 42,00");
        order.setDeliveryMethod("Dinheiro");
        order.setAddress(address);
        // Keeps the object saveToRealm returns, which is the one changed inside the transaction
        // below.
        order = order.saveToRealm(realm);

        StoreActivity activity = openStore("frango-americano-paulista");
        View sheet = activity.findViewById(R.id.last_order_footer);
        waitFor(sheet::isShown);
        String sheetTexts = shownTexts(sheet).toString();
        assertTrue(sheetTexts, sheetTexts.contains("AGUARDANDO"));
        assertTrue(sheetTexts, sheetTexts.contains("Total: R$ 42,00, Entrega em Alameda Santos, 1000, Pagamento: Dinheiro"));
        // While the order is open it appears only in the bottom sheet, never as a repeatable row.
        assertFalse(menuTexts(menu(activity)).contains("Repetir pedido"));

        // Changing a Realm object needs a write transaction; the screen must then update without
        // reopening the store.
        realm.beginTransaction();
        order.setStatus("DONE");
        realm.commitTransaction();
        waitFor(() -> !sheet.isShown());
        String list = menuTexts(menu(activity)).toString();
        assertTrue(list, list.contains("Último pedido, ENTREGUE"));
        assertTrue(list, list.contains("Repetir pedido"));
    }

    /**
     * How many receivers the app's local broadcasts reach for a login.
     */
    @SuppressWarnings("unchecked")
    private static int loginReceivers() throws ReflectiveOperationException {
        // Reads LocalBroadcastManager's private map from action to receivers by reflection, since
        // it offers no public way to count them.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = ((Map<String, List<?>>) actions.get(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get("broadcast_login");
        // No entry for the action means nothing listens, counted as zero.
        return receivers == null ? 0 : receivers.size();
    }

    @Test
    public void listensForLoginsOnceWhileOpenAcrossStopsAndNoLongerOnceClosed() throws Exception {
        serverTime(12, 0);
        // A baseline, since other parts of the app may already listen for the same action.
        int before = loginReceivers();
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoresIntent(RuntimeEnvironment.getApplication(), "frango-americano-paulista")).setup();
        RecyclerView menu = menu(store.get());
        waitFor(() -> menu.getAdapter().getItemCount() > 5);
        // The user leaves the app twice and comes back to the store.
        store.pause().stop().restart().start().resume();
        store.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertEquals(before + 1, loginReceivers());

        // Destroying the activity must remove its receiver, bringing the count back to the
        // baseline.
        store.pause().stop().destroy();
        assertEquals(before, loginReceivers());
    }

    @Test
    public void logsOutAfterConfirmingAndShowsTheGuestHeaderAgain() throws Exception {
        serverTime(12, 0);
        // Maria signed in on an earlier visit; the app has her token but not her details.
        AppPreferences.putString("token", "token-maria");
        AppPreferences.putString("store_encoded", "frango-americano-paulista");
        StoreActivity activity = openStore("frango-americano-paulista");
        NavigationView drawer = activity.findViewById(R.id.side_menu_navigation_view);
        waitFor(() -> shownTexts(drawer.getHeaderView(0)).contains("Maria Silva"));
        assertTrue(shownTexts(drawer.getHeaderView(0)).contains("maria@example.com"));
        // The loyalty item is visible only while signed in, and must be hidden again after logout
        // below.
        waitFor(() -> drawer.getMenu().findItem(R.id.item_loyalty_program).isVisible());

        drawer.getMenu().performIdentifierAction(R.id.item_logout, 0);
        assertTrue(dialogTexts(), dialogTexts().contains("Deseja mesmo sair da sua conta?"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("[Olá, visitante, Toque para entrar]", shownTexts(drawer.getHeaderView(0)).toString());
        assertFalse(drawer.getMenu().findItem(R.id.item_loyalty_program).isVisible());
        assertTrue(drawer.getMenu().findItem(R.id.item_login).isVisible());
        assertFalse(UserModel.hasToken());
        assertNull(Realm.getDefaultInstance().where(UserModel.class).findFirst());
        // The server has ended the session: its token no longer finds the user.
        URL user = new URL(server.baseUrl() + "frango-americano/frango-americano-paulista/user?token=token-maria");
        waitFor(() -> {
            try (InputStream in = user.openStream()) {
                // The \A delimiter makes the Scanner return the whole body as one token; failures
                // become AssertionError because the lambda cannot throw checked exceptions.
                return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("\"fail\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
