/*
 * Sends two analytics events when invoked. The device configuration label is sent once per
 * install, guarded by a stored boolean flag. The user's pro status is sent at most once per 24
 * hours, guarded by a stored timestamp. Both read and write the "AppData" preferences.
 */
package app.viewmodel3

import analytics.EventLogger
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import app.storage.prefs.PreferencesFactory
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import logging.Logger2
import java.util.concurrent.TimeUnit

class RecordCustomEventAction(val viewModel: NavigationViewModel) {

    operator fun invoke() {
        // 记录设备信息
        recordDeviceInfo()

        // 记录每日事件
        recordDailyEvent()
    }

    private fun recordDeviceInfo() {
        (PrefsHelper.readPrefBoolean(
            AppApplication.mContext,
            "AppData",
            "getInstance(...)",
            "DeviceConfigTypeHasRecorded",
            false
        ))
            .also {
                // Once the flag is true, later calls skip the lookup and the event entirely.
                if (!it) {
                    val deviceConfigType = DeviceConfigUtils.getDeviceConfigType(AppApplication.mContext)
                    // Only these five values have labels; any other value is reported as Unknown.
                    val configString = when (deviceConfigType) {
                        1440 -> "Low"
                        1920 -> "Secondary_Low"
                        2048 -> "Normal"
                        3072 -> "Secondary_High"
                        4096 -> "High"
                        else -> "Unknown"
                    }
                    // The flag is saved before the event is logged, so the event is not retried on
                    // a later run.
                    SharedPrefsWriter.savePreferenceBoolean(
                        AppApplication.mContext,
                        "AppData",
                        "getInstance(...)",
                        "DeviceConfigTypeHasRecorded",
                        true
                    )
                    Logger2.log("DeviceUtils", "send device type : $configString")
                    EventLogger.logContent(AppApplication.mContext, "Device_Config", configString)
                }
            }
    }

    private fun recordDailyEvent() {
        val currentTime = System.currentTimeMillis()
        val preferences = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
        // The stored time defaults to 0, so the first run always logs. A value stored 10 hours
        // earlier gives a gap below one day, so nothing happens.
        if ((currentTime - preferences.getLong("DailyActiveUpdateTime", 0L)) >= TimeUnit.DAYS.toMillis(1)) {
            val newUpdateTime = System.currentTimeMillis()
            val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            // The new timestamp is stored before the event is sent, which starts the next 24-hour
            // window.
            editor.putLong("DailyActiveUpdateTime", newUpdateTime)

            // 记录用户是否为专业用户
            val isProUser = SubscriptionManager.getInstance(AppApplication.mContext).isPro()
            EventLogger.logContent(AppApplication.mContext, "User_Pro_Type", if (isProUser) "Yes" else "No")
        }
    }
}
