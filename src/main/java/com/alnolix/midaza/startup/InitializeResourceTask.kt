/*
 * Warms app resources at startup: it queues an idle-time task on the main looper, refreshes
 * DebugFlags.isRelease, starts the explore, foundation, sticker, makeup and route-config loaders,
 * and installs a lazy edit-bottom loader. It then collects report ids (advertising id, Adjust id,
 * Firebase app instance id) into DebugFlags. Each id is written only when non-null, so an earlier
 * value survives a missing one.
 */
package com.alnolix.midaza.startup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import app.ralriza.RalriZaInfoLoader
import com.adjust.sdk.Adjust
import com.alnolix.midaza.server.ExploreMoreInfoLoader
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfigManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import app.image.DeviceUtils
import edit.EditBottomHolder
import app.loader.FoundationCache
import app.loader.MakeupCache
import report.DebugFlags

@Keep
open class InitializeResourceTask(context: Context) :
    StartupTask(context, InitializeResourceTask::class.java.name, true) {

    private val TAG: String = "InitializeResourceTask"

    override fun run(processName: String) {
        delayInitTask()
        DebugFlags.isRelease = DeviceUtils.hasDigitSuffix(mContext)

        ExploreMoreInfoLoader.getInstance(mContext)
        FoundationCache.holder.getInstance().load(null)
        RalriZaInfoLoader.holder.getInstance().fetchStickerList(null)
        MakeupCache.holder.getInstance().load(null)
        FunctionRouteConfigManager.loadLocalConfigs(mContext.applicationContext)
        // SYNCHRONIZED builds the EditBottomLoader at most once, on first access, even when
        // several threads reach it.
        EditBottomHolder.loader = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditBottomLoader() }

        initReportIds()
    }

    private fun delayInitTask() {
        val idleTaskQueue = IdleTaskQueue()
        idleTaskQueue.tasks.add(NoOpRunnable())
        // The idle handler fires when the main queue runs out of messages; Looper.getQueue needs
        // API 23 or later.
        Looper.getMainLooper().queue.addIdleHandler(idleTaskQueue.idleHandler)
    }

    @SuppressLint("HardwareIds")
    private fun initReportIds() {
        // A failed lookup is printed and treated as no id.
        val adid: String? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(mContext).id
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (adid != null) {
            DebugFlags.advertisingId = adid
        }
        Adjust.getAdid { setAdjustId(it) }

        FirebaseAnalytics.getInstance(mContext).appInstanceId.addOnSuccessListener(TaskSuccessListener())
    }

    companion object {
        /**
         * JvmStatic lets Java callbacks call these as static methods; the private store helpers
         * drop null ids.
         */
        @JvmStatic
        fun setAdjustId(adid: String?) {
            storeAdjustId(adid)
        }

        @JvmStatic
        fun setAppInstanceId(appInstanceId: String?) {
            storeAppInstanceId(appInstanceId)
        }

        private fun storeAdjustId(adid: String?) {
            if (adid != null) {
                DebugFlags.adjustId = (adid)
            }
        }

        private fun storeAppInstanceId(instanceId: String?) {
            if (instanceId != null) {
                DebugFlags.appInstanceId = instanceId
            }
        }
    }
}
