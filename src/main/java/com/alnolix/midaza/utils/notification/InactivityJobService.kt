package com.alnolix.midaza.utils.notification

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import android.os.Message
import app.image.BuildVersion
import app.imageutil.PermissionGroups
import app.model.NotificationInfo
import app.notification.EditActionListener
import app.notification.JobMessageHandler
import app.notification.NotificationBuilder
import androidx.core.app.NotificationManagerCompat
import app.util2.PrefsHelper
import androidx.core.util.Consumer
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.RouteData
import com.alnolix.midaza.utils.ActivityRegistry
import logging.Logger2
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import permissions.PermissionUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

class InactivityJobService : JobService() {
    @JvmField
    var subscription: Disposable? = null
    @JvmField
    val messageHandler: Handler = Handler(JobMessageHandler(this))

    override fun onStartJob(params: JobParameters): Boolean {
        // Returning false ends the job at once, and onStopJob is not called for it.
        if (ActivityRegistry.startedActivityCount > 0) {
            Logger2.info(TAG, "App is in foreground, skipping job execution.")
            return false
        }
        val noPush: Boolean = PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "inactivity_remind_push_opened", false)
        if (noPush) {
            Logger2.info(TAG, "Inactivity reminder already pushed and opened, skipping job execution.")
            return false
        }
        // The JobParameters travel as the message object. Returning true keeps the job alive until
        // jobFinished is called; buildNotification calls it on both success and error.
        val message = Message.obtain(
            messageHandler,
            MSG_START_JOB,
            params
        )
        messageHandler.sendMessage(message)
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Logger2.info(TAG, "Job stopped with ID: ${params.getJobId()}")
        // Disposes pending notification work. Returning false asks the scheduler not to retry.
        val current = subscription
        if (current != null) {
            current.dispose()
            subscription = null
        }
        return false
    }

    /**
     * Creates the `NotificationInfo` from the job's "notification_config" extra asynchronously.
     * When done, the job is finished and the result, or null on error, is passed to [callback].
     *
     * @param params   The `JobParameters` of the running job.
     * @param callback An optional `ResultCallback` that receives the created `NotificationInfo`.
     */
    fun buildNotification(params: JobParameters, callback: Consumer<NotificationInfo?>?) {
        // Null when the extra is absent.
        val notificationConfig = params.getExtras().getString("notification_config")
        val editActionListener = EditActionListener(notificationConfig)
        Single.create<NotificationInfo> { editActionListener.emitNotificationInfo(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<NotificationInfo> {
                override fun onSubscribe(subscription: Disposable) {
                    // Kept so onStopJob can dispose the work if the system stops the job first.
                    this@InactivityJobService.subscription = subscription
                }

                override fun onSuccess(value: NotificationInfo) {
                    // false: the job is not rescheduled, on success or on error.
                    jobFinished(params, false)
                    callback?.accept(value)
                }

                override fun onError(e: Throwable) {
                    Logger2.error(TAG, "Error creating notification info", e)
                    jobFinished(params, false)
                    callback?.accept(null)
                }
            })
    }


    /**
     * Posts a notification on the "channel_message" channel, built by a [NotificationBuilder].
     *
     * Nothing is posted while the app is in the foreground or when notifications are not
     * permitted. A `SecurityException` or `IllegalArgumentException` while posting is logged.
     *
     * @param notifyId  The identifier of the posted notification.
     * @param routeData The route passed to the notification.
     * @param title     The title of the notification.
     * @param message   The text of the notification.
     * @param styleName The style name passed to the notification.
     */
    fun showNotification(
        notifyId: Int,
        routeData: RouteData?,
        title: String?,
        message: String?,
        styleName: String?
    ) {
        if (ActivityRegistry.startedActivityCount > 0) {
            Logger2.info(TAG, "App is in foreground, skipping notification.")
            return
        }

        val context = AppApplication.appContext
        // Passes before Android 13. On 13 and later it passes when notifications are enabled, when
        // that check throws, or when the permission is held. A false check with the permission
        // granted still passes.
        val hasPermission = !BuildVersion.isAtLeastAndroid13() ||
            runCatching {
                NotificationManagerCompat.from(context!!.applicationContext).areNotificationsEnabled()
            }.getOrDefault(true) ||
            PermissionUtils.hasPermission(
                context!!,
                PermissionGroups.notificationPermissions
            )
        if (!hasPermission) {
            Logger2.info(TAG, "No notification permission, cannot notify ")
            return
        }
        // The same string is used as the channel id and the channel name.
        val config = NotificationHelper.ChannelConfig(
            CHANNEL_ID_MESSAGE,
            CHANNEL_ID_MESSAGE,
            NotificationManager.IMPORTANCE_HIGH
        )
        val notificationBuilder = NotificationBuilder(
            this,
            title,
            message,
            routeData,
            styleName,
            notifyId
        )
        // Only these two exceptions are caught; any other one propagates to the caller.
        try {
            NotificationManagerCompat.from(AppApplication.appContext!!).notify(notifyId,
                NotificationHelper.createNotification(config, notificationBuilder)
            )
        } catch (e: SecurityException) {
            Logger2.error("NotificationUtils", "Permission denied", e)
        } catch (e: IllegalArgumentException) {
            Logger2.error("NotificationUtils", "Invalid channel", e)
        }
    }

    companion object {
        const val JOB_ID = 0

        private const val TAG: String = "InactivityJobService"
        private const val CHANNEL_ID_MESSAGE = "channel_message"

        private const val MSG_START_JOB = 100
    }
}
