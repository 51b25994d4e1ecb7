/*
 * Handles a push message passed in as an intent extra named message. For an order_changed message
 * it first updates the stored order status in Realm when order_id and order_status are present.
 * Then, if title and body are both non-empty, it shows a notification that opens MainActivity with
 * all the message data as extras. Other types do nothing, and any exception is logged rather than
 * thrown.
 */
package com.ellenia.direto.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.util.Map;

import timber.log.Timber;

public class NotificationHandlerService extends IntentService {

    public NotificationHandlerService() {
        super("NotificationHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras()
                                                                  .get("message") == null)
        {
            Timber.w("Ignoring intent sent to NotificationHandlerService.");
            return;
        }
        try {
            RemoteMessage message = (RemoteMessage) intent.getExtras()
                                                          .get("message");
            assert message != null;
            final Map<String, String> data = message.getData();
            if (data == null) {
                return;
            }
            // A missing type becomes an empty string, because a switch on a null string would
            // throw. An unknown type matches no case and is ignored.
            switch (data.get("type") == null ? "" : data.get("type")) {
                case "order_changed":
                    // Change history item if it is available
                    if (data.get("order_id") != null && !data.get(
                                                                         "order_id").isEmpty() &&
                            data.get("order_status") != null && !data.get("order_status")
                                                                            .isEmpty())
                    {
                        // The Realm instance is closed in finally, so it is released even when the
                        // lookup or the transaction throws.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            PurchaseHistoryModel order = PurchaseHistoryModel.findById(realm,
                                    Long.parseLong(data.get("order_id")));
                            // An order that is not in the local history is skipped, but the
                            // message can still produce a notification below.
                            if (order != null && order.isValid()) {
                                realm.beginTransaction();
                                order.setStatus(data.get("order_status"));
                                realm.commitTransaction();
                            }
                        } finally {
                            realm.close();
                        }
                    }

                    // Without both title and body nothing is shown, even though the order status
                    // may already be updated.
                    if (data.get("title") == null || data.get("title")
                                                         .isEmpty() || data.get("body") == null || data.get(
                                                                                                                  "body")
                                                                                                          .isEmpty())
                    {
                        return;
                    }

                    Intent intentToStartWithoutUsername = new Intent(this, MainActivity.class);
                    intentToStartWithoutUsername.putExtras(mapToBundle(data));

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras with the latest message's data.
                    PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                            intentToStartWithoutUsername, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Auto-cancel dismisses the notification on tap. The fixed id 10 given to
                    // notify makes each new notification replace the previous one instead of
                    // stacking.
                    NotificationCompat.Builder noti = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_push_notification)
                            .setContentTitle(data.get("title"))
                            .setColor(
                                    ContextCompat.getColor(this, R.color.colorPrimary))
                            .setContentIntent(pIntent)
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setContentText(data.get("body"));

                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(10, noti.build());
                    break;
            }
        } catch (Exception e) {
            Timber.e(e, "Exception on NotificationHandlerService");
        }
    }

    /**
     * Copies each map entry into the Bundle as a string extra under the same key.
     */
    private static Bundle mapToBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }
        return bundle;
    }

}
