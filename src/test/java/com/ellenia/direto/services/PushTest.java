/*
 * Exercises the push path: a message intent goes to PushMessagingService, which starts
 * NotificationHandlerService, whose work updates the saved order and may post a notification.
 * saveOrder stores order 501 in Realm as WAITING before each test, push delivers data as
 * alternating keys and values and runs both services synchronously, and status reads the order
 * back. Tests check the stored status, the notification, the intent it opens, and the token
 * registration done by InstanceIDService.
 */
package com.ellenia.direto.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ellenia.direto.AppTestCase;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    /**
     * Shadow of the app's notification manager, taken again before each test.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void saveOrder() {
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        PurchaseHistoryModel order = new PurchaseHistoryModel();
        order.setPurchaseId(501L);
        order.setStoreId(11L);
        order.setTimestamp(System.currentTimeMillis());
        order.setStatus("WAITING");
        Realm realm = Realm.getDefaultInstance();
        order.saveToRealm(realm);
        // Only this Realm instance is closed; the saved order stays in the default Realm for the
        // test.
        realm.close();
    }

    private static String status() {
        Realm realm = Realm.getDefaultInstance();
        // Each call opens its own instance and closes it after reading the status.
        String status = PurchaseHistoryModel.findById(realm, 501L).getStatus();
        realm.close();
        return status;
    }

    /**
     * Delivers a push as the messaging service gets it and runs the service it starts.
     */
    private static void push(String... data) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Keys and values alternate; an odd count fails with an ArrayIndexOutOfBoundsException on
        // data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            push.putExtra(data[i], data[i + 1]);
        }
        // The messaging service only starts another service for the work, and Robolectric records
        // that intent instead of running it.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // onHandleIntent is called directly so the update and any notification are done before
        // push returns.
        Robolectric.buildService(NotificationHandlerService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void aRefreshedTokenIsStoredAndRegisteredForTheStore() {
        chooseStore("frango-americano-moema");
        System.setProperty(FirebaseInstanceId.TOKEN_PROPERTY, "push-token-refreshed");
        try {
            Robolectric.buildService(InstanceIDService.class,
                    new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        } finally {
            // Cleared in finally so a failing start still leaves no token property for later
            // tests.
            System.clearProperty(FirebaseInstanceId.TOKEN_PROPERTY);
        }
        waitFor(() -> server.pushTokens().size() == 1);
        // The refreshed token is kept in preferences as well as sent to the server with the chosen
        // store's id.
        assertEquals("push-token-refreshed", AppPreferences.getString("pushToken", ""));
        assertEquals("push-token-refreshed", server.pushTokens().get(0).get("token").getAsString());
        assertEquals("12", server.pushTokens().get(0).get("store_id").getAsString());
    }

    @Test
    public void anOrderStatusPushUpdatesTheHistoryAndItsNotificationOpensTheApp() {
        push("type", "order_changed", "order_id", "501", "order_status", "APPROVED",
                "title", "Pedido aprovado", "body", "Seu pedido está sendo preparado");
        assertEquals("APPROVED", status());

        Notification notification = notifications.getNotification(10);
        assertEquals("Pedido aprovado", shadowOf(notification).getContentTitle().toString());
        assertEquals("Seu pedido está sendo preparado", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("501", open.getStringExtra("order_id"));

        // Opening the app from the notification's intent must report that push's data back to the
        // server once.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        waitFor(() -> server.pushOpens().size() == 1);
        JsonObject opened = server.pushOpens().get(0);
        assertEquals("order_changed", opened.get("type").getAsString());
        assertEquals("501", opened.get("order_id").getAsString());
        assertEquals("APPROVED", opened.get("order_status").getAsString());
        assertEquals("Pedido aprovado", opened.get("title").getAsString());
    }

    @Test
    public void aLaterPushsNotificationOpensTheAppWithItsOwnData() {
        push("type", "order_changed", "order_id", "501", "order_status", "APPROVED",
                "title", "Pedido aprovado", "body", "Seu pedido está sendo preparado");
        push("type", "order_changed", "order_id", "501", "order_status", "IN_TRANSIT",
                "title", "Pedido a caminho", "body", "Seu pedido saiu para entrega");

        // The second push replaces the first notification under the same id, and its content
        // intent carries the second push's data rather than the first's.
        Notification notification = notifications.getNotification(10);
        assertEquals("Pedido a caminho", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("IN_TRANSIT", open.getStringExtra("order_status"));
        assertEquals("Pedido a caminho", open.getStringExtra("title"));
    }

    @Test
    public void aPushWithoutTitleOrBodyOnlyUpdatesTheHistory() {
        push("type", "order_changed", "order_id", "501", "order_status", "IN_TRANSIT", "title", "Pedido a caminho");
        assertEquals("IN_TRANSIT", status());
        // Without a body nothing is posted, yet the status above still changed.
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNonNumericOrderIdIsLoggedAndIgnored() {
        push("type", "order_changed", "order_id", "pedido-501", "order_status", "DONE",
                "title", "Pedido entregue", "body", "Bom apetite!");
        // The order keeps its WAITING status and no notification is posted; the
        // NumberFormatException is only logged by the handler service.
        assertEquals("WAITING", status());
        assertEquals(0, notifications.size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Exception on NotificationHandlerService")
                && log.msg.contains("NumberFormatException")));
    }
}
