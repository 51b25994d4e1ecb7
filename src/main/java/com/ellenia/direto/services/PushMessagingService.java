/*
 * Forwards every incoming Firebase Cloud Messaging message to NotificationHandlerService, passing
 * the RemoteMessage itself, a Parcelable, as the extra, so all handling happens in that service.
 */
package com.ellenia.direto.services;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages and hands each to NotificationHandlerService in its "message" extra.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        startService(new Intent(this, NotificationHandlerService.class).putExtra("message", message));
    }
}
