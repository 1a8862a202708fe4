/*
 * Holds the free-trial A/B test config for the process. init first works out from remote config
 * whether the test switch is on. If it is off, a default FreeTrialAbTestConfig is used. If it is
 * on, init loads the remote assignment config and falls back to the default when none is found.
 * assignedConfig runs init lazily through ensureLoaded and returns the config only when a remote
 * assignment was actually loaded. The fields are volatile and init is synchronized.
 */
package app.purchase.ui

import android.content.Context
import android.text.TextUtils
import debug.DebugFlags
import logging.Logger2
import app.region.CountryInfoV2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.FreeTrialAbTestConfig
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.gson.Gson

internal object FreeTrialAbConfigManager {
    private val gson = Gson()

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var abConfig: FreeTrialAbTestConfig? = null

    @Volatile
    private var enabled: Boolean = false

    @Volatile
    private var configAssigned: Boolean = false

    /** The loaded A/B config, or null when no remote assignment applies. */
    fun assignedConfig(): FreeTrialAbTestConfig? {
        ensureLoaded()
        return if (configAssigned) abConfig else null
    }

    /**
     * Loads on first use only. Once init has completed, abConfig is non-null on every path, so
     * later calls do nothing.
     */
    fun ensureLoaded() {
        if (abConfig == null) {
            init(appContext ?: AppApplication.appContext)
        }
    }

    @Synchronized
    fun init(context: Context?) {
        val safeContext = context?.applicationContext ?: AppApplication.appContext
        appContext = safeContext
        CountryInfoV2.getInstance(safeContext)
        // A missing remote config, or any exception while reading it, counts as switch on. A
        // stored value other than "true", including an absent key, turns it off.
        enabled = runCatching {
            val config = AppCapabilities.getRemoteConfig(AppApplication.appContext)
            if (config != null) {
                val switchValue = config.getString("free_trial_ab_test_switch_android")
                // The debug switch key is read while DebugFlags.isDebug is false
                TextUtils.equals(
                    if (!DebugFlags.isDebug) config.getString("free_trial_ab_test_switch_android_debug") else switchValue,
                    "true"
                )
            } else {
                true
            }
        }.getOrElse { true }
        if (!enabled) {
            configAssigned = false
            abConfig = FreeTrialAbTestConfig()
            Logger2.log(4, "FreeTrialAbConfig", "FT A/B test switch is off, skip assignment and use default config")
            return
        }

        // A load failure is logged and handled like an absent assignment, which leads to the
        // default config below.
        val remoteAssignmentConfig = runCatching {
            AppCapabilities.getFreeTrialAbTestConfig()
        }.onFailure {
            Logger2.error("FreeTrialAbConfig", "Failed to load FT A/B config from Remote Config: ${it.message}")
        }.getOrNull()

        if (remoteAssignmentConfig != null) {
            abConfig = remoteAssignmentConfig
            configAssigned = true
            Logger2.log(4, "FreeTrialAbConfig", "Loaded FT A/B assignment config: $remoteAssignmentConfig")
        } else {
            // configAssigned stays false here, so assignedConfig returns null even though abConfig
            // now holds a default object.
            configAssigned = false
            abConfig = FreeTrialAbTestConfig()
            Logger2.log(4, "FreeTrialAbConfig", "No FT A/B remote assignment, use default config: $abConfig")
        }
    }
}
