/*
 * Tests the order history screen and the ways a past order is repeated, against a test server
 * whose clock is fixed at noon so the store counts as open and new orders are stamped with that
 * time. placeOrder sends a real order through the web services and then empties the local cart, so
 * the order exists only on the server. openMyOrders reaches the list from the store screen's
 * drawer and keeps the started intent in myOrders. Repeating an order returns RESULT_OK to the
 * store, which starts the review; assertReviewOpensWithTwoSpicyChickens checks that review and the
 * refilled cart.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.model.Category;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.CartItemModel;
import com.ellenia.direto.model.io.CartModel;
import com.ellenia.direto.model.io.CartProperty;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maria's orders at store 11, opened from the store's drawer, on a Monday at noon when it is open.
 */
public class MyOrdersFragmentTest extends AppTestCase {

    private static final String STORE = "frango-americano-paulista";
    /**
     * Fixed instant the server clock is set to; the orders list is expected to show it as the
     * order's creation time.
     */
    private static final ZonedDateTime NOON = ZonedDateTime.of(2024, 6, 3, 12, 0, 0, 0, ZoneId.of("America/Sao_Paulo"));

    private final Context context = RuntimeEnvironment.getApplication();
    private final Webservices webservices = DeliveryApplication.getInstance().getWebservices();
    private final String brand = AppPreferences.getBrandEncoded(context);
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * Store screen and the intent it started for the orders list, kept so a test can hand the
     * list's result back to the store.
     */
    private StoreActivity store;
    private Intent myOrders;

    @Before
    public void signInAtNoon() {
        // With the clock fixed, the server stamps the order at NOON, and the date assertion
        // depends on that.
        server.setClock(Clock.fixed(NOON.toInstant(), NOON.getZone()));
        // The same token that placeOrder sends, so the list the app fetches includes the order
        // placed with it.
        AppPreferences.putString("token", "token-maria");
    }

    @Test
    public void listsAnOrderWithItsDeliveryMethodItemsTotalAndDate() {
        placeOrder();
        Activity orders = openMyOrders();

        // Texts of the first row in view order: delivery method, total, item summary, date and the
        // repeat button label.
        List<String> row = shownTexts(rows(orders).getChildAt(0));
        assertEquals("Entrega", row.get(0));
        // 2 × 61,90 = 123,80, plus the 5,00 fee, gives 128,80.
        assertEquals("R$ 128,80", row.get(1));
        // Option and note lines are indented with plain or non-breaking spaces, so the pattern
        // accepts either.
        assertTrue(row.get(2), row.get(2).matches("• 2x Frango Assado Inteiro\n[ \u00a0]+\\+ Tempero: Picante\n[ \u00a0]+• Obs\\.: Bem passado"));
        long created = NOON.toInstant().toEpochMilli();
        assertEquals(DateHelper.formatDate(context, created) + " às " + DateHelper.formatTime(created), row.get(3));
        assertEquals("Repetir pedido", row.get(4));
    }

    @Test
    public void repeatingAnOrderFillsTheCartWithItsLinesAndAddressAndOpensTheReview() {
        placeOrder();
        Activity orders = openMyOrders();

        // Repeat on the first row closes the list with RESULT_OK instead of opening the review
        // itself.
        rows(orders).getChildAt(0).findViewById(R.id.repeat_order_button).performClick();
        assertTrue(orders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        // The list and the store were built separately, so Robolectric doesn't pass the result
        // back; the test delivers it using the same intent the store started.
        shadowOf(store).receiveResult(myOrders, Activity.RESULT_OK, null);
        assertReviewOpensWithTwoSpicyChickens();
        // Repeating also saves the order's address for store 11, keeping its 5,00 delivery fee.
        AddressModel address = AddressModel.queryByStore(realm, 11L).first();
        assertEquals("Alameda Santos", address.getStreet());
        assertEquals("1000", address.getNumber());
        assertEquals(5.0, address.getDeliveryFee(), 0);
    }

    @Test
    public void theStoresLastOrderRowRepeatsThePurchase() {
        // A finished purchase saved locally gives the store screen a last order to show; nothing
        // is placed on the server in this test.
        PurchaseHistoryModel purchase = new PurchaseHistoryModel();
        purchase.setPurchaseId(90L);
        purchase.setStoreId(11L);
        purchase.setStatus("DONE");
        purchase.setDone(true);
        purchase.setTimestamp(System.currentTimeMillis());
        purchase.setAddress(deliveryAddress());
        purchase.getItems().add(chickenLine());
        purchase.saveToRealm(realm);
        // The store's saved address copies the same values but gets local id 8 instead of the 7
        // that the purchase's copy carries.
        AddressModel address = deliveryAddress();
        address.setLocalId(8L);
        address.setStoreId(11L);
        address.saveToRealm(realm);
        chooseStore(STORE);
        store = Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoresIntent(context, STORE)).setup().get();
        RecyclerView menu = store.findViewById(R.id.recyclerView);
        // The repeat button sits lower in the menu, so each poll scrolls half a screen until that
        // row is laid out.
        waitFor(() -> {
            menu.scrollBy(0, menu.getHeight() / 2);
            return menu.findViewById(R.id.repeat_order_button) != null;
        });

        // Here the store starts the review directly, with no orders list or result in between.
        menu.findViewById(R.id.repeat_order_button).performClick();
        assertReviewOpensWithTwoSpicyChickens();
    }

    @Test
    public void noOrdersShowsTheEmptyView() {
        // Another store where the signed-in user has no orders.
        chooseStore("frango-americano-moema");
        // Opens the list directly from a myOrders intent made with a bare, set-up Activity,
        // skipping the drawer.
        Activity orders = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.myOrders(Robolectric.buildActivity(Activity.class).setup().get())).setup().get();
        View empty = orders.findViewById(R.id.empty_view);
        waitFor(empty::isShown);
        // The whole screen shows only the title and the empty-list message.
        assertEquals("[Meus pedidos, Você ainda não fez pedidos nesta loja.]", shownTexts(orders.findViewById(R.id.coordinatorLayout)).toString());
    }

    @Test
    public void aServerFailureOffersToTryAgain() {
        placeOrder();
        // The first orders request fails, so the screen offers a retry and shows no rows.
        server.failNext("/orders", 1);
        Activity orders = Robolectric.buildActivity(DeliveryActivity.class,
                IntentsFactory.myOrders(Robolectric.buildActivity(Activity.class).setup().get())).setup().get();
        View screen = orders.findViewById(R.id.coordinatorLayout);
        waitFor(() -> shownTexts(screen).contains("Sem conexão. Tentar novamente"));
        assertEquals(0, rows(orders).getChildCount());

        // The retry fetches again, and with the failure used up, the order from placeOrder
        // appears.
        screen.findViewById(R.id.try_again_button).performClick();
        waitFor(() -> rows(orders).getChildCount() > 0);
    }

    /**
     * The store screen with Maria's drawer, whose "my orders" item starts the list for a result.
     */
    private Activity openMyOrders() {
        chooseStore(STORE);
        store = Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoresIntent(context, STORE)).setup().get();
        NavigationView drawer = store.findViewById(R.id.side_menu_navigation_view);
        // The drawer item is triggered only once it is visible; performIdentifierAction runs it as
        // a tap would.
        waitFor(() -> drawer.getMenu().findItem(R.id.item_my_orders).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.item_my_orders, 0);
        // Kept so the repeat test can pass the list's result to the store with receiveResult.
        myOrders = shadowOf(store).getNextStartedActivityForResult().intent;
        Activity orders = Robolectric.buildActivity(DeliveryActivity.class, myOrders).setup().get();
        // Rows arrive from the server asynchronously; a list that never fills times out here.
        waitFor(() -> rows(orders).getChildCount() > 0);
        return orders;
    }

    /**
     * The review that the store starts shows the repeated line with its note, the subtotal and the
     * total with the delivery fee of the store's address.
     */
    private void assertReviewOpensWithTwoSpicyChickens() {
        // The store starts the review only after handling the result or the click, so the test
        // waits for the started intent.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals("com.ellenia.direto.fragments.ReviewOrderFragment", started.getStringExtra("fragment_name"));
        Activity review = Robolectric.buildActivity(DeliveryActivity.class, started).setup().get();
        TextView total = review.findViewById(R.id.total);
        // The total of 128,80 is the subtotal of 123,80 (2 × 61,90) plus the 5,00 fee of the
        // store's address.
        waitFor(() -> total.getText().toString().equals(TextHelper.formatCurrency(context, 128.8)));
        assertEquals(TextHelper.formatCurrency(context, 123.8), ((TextView) review.findViewById(R.id.subtotal)).getText().toString());
        String lines = ((TextView) review.findViewById(R.id.order_info)).getText().toString();
        // The line shows its unit price, 61,90, next to the quantity.
        assertTrue(lines, lines.contains("2x Frango Assado Inteiro (" + TextHelper.formatCurrency(context, 61.9) + ")"));
        assertTrue(lines, lines.contains("• Tempero: Picante"));
        assertTrue(lines, lines.contains("• Obs.: Bem passado"));
        CartModel cart = CartModel.queryById(realm, 11L);
        assertEquals(1, cart.getItems().size());
        CartItemModel line = cart.getItems().get(0);
        assertEquals("Frango Assado Inteiro", line.getItem().getName());
        // The refilled line points at the menu item by the same id, not just the same name.
        assertEquals(menuItem().getId(), line.getItem().getId());
        assertEquals(2, line.getQuantity());
        // Only the Picante choice came with the order, so the line's first property is tempero.
        CartProperty seasoning = line.getProperties().get(0);
        assertEquals("tempero", seasoning.getProperty().getId());
        assertEquals("tempero-picante", seasoning.getOptions().get(0).getOptionId());
        assertEquals(1, seasoning.getOptions().get(0).getAmount());
        assertEquals(123.8, cart.getSubtotal(), 0.001);
    }

    private static RecyclerView rows(Activity orders) {
        return orders.findViewById(R.id.recyclerView);
    }

    /**
     * Maria's order of two roast chickens with the spicy seasoning, delivered to Alameda Santos
     * (fee R$ 5,00) and paid by card on delivery, sent as checkout sends it.
     */
    private void placeOrder() {
        // The cart is filled, turned into a request and sent, then cleared, so the order exists
        // only on the server.
        chooseStore(STORE);
        CartModel cart = CartModel.queryById(realm, 11L);
        cart.addItem(realm, chickenLine());
        UserModel user = new UserModel();
        user.realmSet$name("Maria Silva");
        PaymentOrder payment = new PaymentOrder();
        payment.paymentMethodId = 2L;
        // 128,80 here is 2 × 61,90 plus the 5,00 fee of deliveryAddress.
        Object request = cart.buildOrderRequest(context, deliveryAddress(), user, payment, 0, 128.8, 0.0);
        // Fails immediately if the server rejects the order, instead of failing later in the list.
        assertEquals("success", webservices.submitOrder(brand, STORE, "token-maria", request).toBlocking().first().getStatus());
        // Managed Realm objects may change only inside a write transaction, so clear2 runs between
        // begin and commit.
        realm.beginTransaction();
        cart.clear2();
        realm.commitTransaction();
    }

    /**
     * Returns a new, unmanaged address on each call, with local id 7 and a 5,00 fee; each caller
     * changes or saves its own copy.
     */
    private static AddressModel deliveryAddress() {
        AddressModel address = new AddressModel();
        address.setLocalId(7L);
        address.setStreet("Alameda Santos");
        address.setNumber("1000");
        address.setZipcode("01418-100");
        address.setDeliveryFee(5.0);
        return address;
    }

    private CartItemModel chickenLine() {
        Item chicken = menuItem();
        CartItemModel line = new CartItemModel();
        line.setId(1L);
        line.setItem(chicken.toItemModel());
        line.setQuantity(2);
        line.setSummary("Bem passado");
        line.setPrice(61.9);
        for (Property property : webservices.itemProperties(brand, STORE, String.valueOf(chicken.getId()))
                .toBlocking().first().getData().getProperties()) {
            for (Option option : property.getOptions()) {
                // Every option named Picante adds its own property to the line; the assertions
                // expect exactly one, under tempero.
                if (option.getName().equals("Picante")) {
                    CartProperty chosen = new CartProperty(property.toPropertyModel());
                    chosen.setId(10L);
                    chosen.addOption(option.toOptionModel(1));
                    line.addProperty(chosen);
                }
            }
        }
        return line;
    }

    /**
     * Searches every category by name and returns the first match; a menu without the item fails
     * the test at once.
     */
    private Item menuItem() {
        for (Category category : webservices.categories(brand, STORE).toBlocking().first().getData().getCategories()) {
            for (Item item : category.getItems()) {
                if (item.getName().equals("Frango Assado Inteiro")) {
                    return item;
                }
            }
        }
        throw new AssertionError("no roast chicken on the menu");
    }
}
