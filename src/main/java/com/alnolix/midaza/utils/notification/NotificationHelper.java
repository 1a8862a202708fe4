/*
 * Builds a Notification for a given channel: the channel is registered with the system
 * notification service, a compat builder is pointed at that channel's id, and the caller's
 * NotificationBuilder callback fills in the content before build is called.
 * AppApplication.appContext must be set before any of this runs.
 */
package com.alnolix.midaza.utils.notification;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import app.notification.NotificationBuilder;

import com.alnolix.midaza.AppApplication;

public final class NotificationHelper {
    public static Notification createNotification(NotificationHelper.ChannelConfig channelConfig, NotificationBuilder notificationModifier) {
        NotificationManager notificationManager = (NotificationManager) AppApplication.appContext.getSystemService("notification");
        // Registered on every call, so the channel exists before the notification that names it is
        // built.
        notificationManager.createNotificationChannel(channelConfig.channel);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppApplication.appContext, (String) null);
        notificationBuilder.setChannelId(channelConfig.channel.getId());
        notificationModifier.accept(notificationBuilder);
        return notificationBuilder.build();
    }

    public static final class ChannelConfig {
        public final NotificationChannel channel;

        public ChannelConfig(String id, String name, int importance) {
            this.channel = new NotificationChannel(id, name, importance);
        }

        static {
            new ChannelConfig(AppApplication.appContext.getPackageName(), AppApplication.appContext.getPackageName(), 3);
        }
    }
}
