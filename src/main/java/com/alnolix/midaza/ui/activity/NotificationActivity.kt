/*
 * Handles a tap on a reminder push and then closes at once without showing its own screen.
 * onCreate reads the route extra, and acts only for the values first_push and second_push. For
 * those, handlePushNotification clears the two reminder notifications, stores an opened flag and
 * logs an analytics event, and then openMainActivity starts MainActivity unless other activities
 * are already registered. finish runs on every path, including a null intent or an unknown route.
 */
package com.alnolix.midaza.ui.activity

import android.content.Intent
import android.os.Bundle
import app.notification.NotificationUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.repository.NotificationRepository
import com.alnolix.midaza.databinding.ActivityTorsaviaShareBinding
import com.alnolix.midaza.utils.ActivityRegistry
import analytics.EventLogger
import kotlinx.coroutines.Dispatchers
import app.billing2.SharedPrefsWriter
import logging.Logger2
import app.imageedit.BaseBindingActivity

class NotificationActivity : BaseBindingActivity<ActivityTorsaviaShareBinding>() {
    val repository = NotificationRepository(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            val from = intent.getStringExtra("key.Route.Info.From")
            if (from != null) {
                when (from) {
                    "first_push", "second_push" -> {
                        handlePushNotification(from)
                        // Two or more registered live activities are taken to mean the app is
                        // already showing, so only a log line is written; with zero or one, or a
                        // null registry, MainActivity is started.
                        if ((ActivityRegistry.liveActivities?.size ?: 0) >= 2) {
                            Logger2.log("NotificationActivity", "App is in foreground.")
                        } else {
                            openMainActivity()
                        }
                    }
                }
            }
        }
        finish()
    }

    fun openMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        val rawIntent = getIntent()
        if (rawIntent != null && rawIntent.getExtras() != null) {
            // Copies every extra, including the route value, so MainActivity receives what the
            // notification carried.
            mainIntent.putExtras(rawIntent.getExtras()!!)
        }
        // CLEAR_TASK only works together with NEW_TASK and removes whatever was left in the task,
        // so MainActivity becomes its root.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(mainIntent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun handlePushNotification(source: String) {
        if (source.isEmpty()) return
        Logger2.log("NotificationActivity", "Handling inactivity remind push notification: $source")
        NotificationUtils.cancel(1001, AppApplication.appContext)
        NotificationUtils.cancel(1002, AppApplication.appContext)
        SharedPrefsWriter.savePreferenceBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "inactivity_remind_push_opened",
            true
        )
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "User_PushNotification",
            source + "_Open"
        )
    }
}
