/*
 * Receives Firebase Cloud Messaging events and connects them to Adjust: each new device token is
 * logged and passed to Adjust, incoming data payloads go through Adjust's uninstall-detection
 * check, and at creation the current token is requested and handled by PushTokenListener.
 */
package com.alnolix.midaza

import app.image.request.PushTokenListener
import logging.Logger2
import com.adjust.sdk.Adjust
import com.adjust.sdk.Util
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only messages that carry a data map are passed to the Adjust check.
        if (remoteMessage.data.isNotEmpty()) {
            Util.isAdjustUninstallDetectionPayload(remoteMessage.data)
        }
        remoteMessage.notification
    }

    override fun onNewToken(token: String) {
        Logger2.log("MyFirebaseMessagingService", "DeviceToken = $token")
        Adjust.setPushToken(token, applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        // The token request is asynchronous, so the listener receives the result after onCreate
        // has returned.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(PushTokenListener(this))
    }
}
