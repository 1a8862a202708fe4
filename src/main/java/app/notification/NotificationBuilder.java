/*
 * Fills in a NotificationCompat builder for an inactivity reminder: icon, title, text, dismiss on
 * tap, and a tap target that opens NotificationActivity with the route and its source tag. It also
 * records a delivery analytics event each time it runs.
 */
package app.notification;

import androidx.core.app.NotificationCompat;

import android.app.PendingIntent;
import android.content.Intent;

import text.TextUtils2;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.itembean.RouteData;
import com.alnolix.midaza.ui.activity.NotificationActivity;
import com.alnolix.midaza.utils.notification.InactivityJobService;

import analytics.EventLogger;

import midaza.bodyeditor.faceapp.R;

public final class NotificationBuilder implements androidx.core.util.Consumer {
    public final InactivityJobService service;
    public final String title;
    public final String text;
    public final RouteData route;
    public final String source;
    public final int requestCode;

    public NotificationBuilder(InactivityJobService service, String title, String text, RouteData route, String source, int requestCode) {
        this.service = service;
        this.title = title;
        this.text = text;
        this.route = route;
        this.source = source;
        this.requestCode = requestCode;
    }

    @Override
    public final void accept(Object obj) {
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) obj;
        notificationBuilder.setSmallIcon(R.drawable.midaza_notification_logo);
        // Notification.FLAG_AUTO_CANCEL
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // Notification.FLAG_ONGOING_EVENT
        notificationBuilder.setOngoing(false);
        Intent intent = new Intent(service, NotificationActivity.class);
        // The route and the source label, such as "first_push", travel as extras under these two
        // keys.
        intent.putExtra("key.Route.Data", route);
        intent.putExtra("key.Route.Info.From", source);
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        notificationBuilder.setContentIntent(PendingIntent.getActivity(service, requestCode, intent, 201326592));
        // The event name is the source plus "_Delivered", for example "second_push_Delivered". It
        // is logged when the builder is configured.
        EventLogger.logSelectContent(AppApplication.appContext, "User_PushNotification", TextUtils2.concat(source, "_Delivered"));
    }
}
