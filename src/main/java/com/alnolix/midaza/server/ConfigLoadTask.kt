/*
 * Runs one config load as a Callable for ConfigLoader. It parses the local config and posts that
 * result to the main thread at once. It then refreshes the per-key server versions from the small
 * config when that file is missing or a day old. Finally it compares the built-in, server and
 * local versions to decide whether to fetch request.url. It returns the parsed config that wins,
 * and all bookkeeping lives in 'AppData' preferences under keys built from request.versionKey.
 */
package com.alnolix.midaza.server

import app.image.FileUtils
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import report.DebugFlags
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import logging.Logger2
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class ConfigLoadTask(
    private val loader: ConfigLoader, private val request: ConfigLoader.Params, private val parser: Function<Any?, Any?>, private val callback: Consumer<Any?>
) : Callable<Any?> {
    override fun call(): Any? {
        val context = loader.context
        val smallConfigPath = loader.configPath
        var json: JSONObject? = null
        try {
            // The local result is kept in json as the fallback for every later branch. A failure
            // here is only logged and leaves json null.
            json = loader.loadLocalConfig(request)
            val result = parser.apply(json)
            val runnable = ConsumeRunnable(callback, result)
            // Thread.interrupted also clears the interrupt flag. An interrupted task skips posting
            // the early result but still carries on.
            if (!Thread.interrupted()) {
                loader.mainHandler.post(runnable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error("ConfigLoader", "try internal load failed", e)
        }
        // Refresh the server versions from the small config when it is missing or outdated
        run smallConfig@{
            // After 30 hours since the stored time the file is refetched, while after 5 hours this
            // block returns early. A stored time of 0 always counts as stale.
            if (!FileUtils.isFileValid(smallConfigPath)) {
                AppLogger.log("Small config file does not exist: ", smallConfigPath, "ConfigLoader")
            } else {
                val currentTime = System.currentTimeMillis()
                val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                val lastUpdateTime = preferences.getLong("SmallConfigUpdateTime", 0)
                val millis = currentTime - lastUpdateTime
                Logger2.info("ConfigLoader", String.format("Small config file update interval is %d hours.", TimeUnit.MILLISECONDS.toHours(millis)))
                if (millis < ConfigVersionUtils.updateIntervalMillis) {
                    return@smallConfig
                }
            }
            Logger2.info("ConfigLoader", "fetchSmallJson")
            val url = if (DebugFlags.isRelease) {
                AppUrl.replaceHost("https://config-host.example/midaza/android/config_update_android.json")
            } else {
                AppUrl.replaceHost("https://config-host.example/midaza/android/config_update_android_debug.json")
            }
            val smallObj = loader.fetchJson(url, smallConfigPath)
            if (smallObj != null) {
                val keys = smallObj.keys()
                if (keys != null) {
                    // Each key's int becomes '<key>_server_version'; for example, {"cartoon": 7}
                    // stores cartoon_server_version = 7. The timestamp is saved only when the
                    // fetch returned an object.
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val version = smallObj.optInt(key)
                        val versionKey = key + "_server_version"
                        PreferencesFactory.getInstance(AppApplication.appContext, "AppData").putInt(versionKey, version)
                    }
                    val curTime = System.currentTimeMillis()
                    PreferencesFactory.getInstance(AppApplication.appContext, "AppData").putLong("SmallConfigUpdateTime", curTime)
                }
            }
        }
        val versionKey = request.versionKey
        val outputPath = request.outputPath
        // Without the downloaded file the local version drops to 0, so a positive server version
        // can no longer count as already held.
        if (!CheckUtils.fileExists(outputPath)) {
            ConfigVersionUtils.setLocalVersion(0, versionKey)
        }
        val builtInVersion = ConfigVersionUtils.readBuiltInVersion(context, versionKey)
        val serverVersion = ConfigVersionUtils.getServerVersion(versionKey)
        val localVersionKey = versionKey + "_local_version"
        val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        val localVersion = preferences.getInt(localVersionKey, 0)
        Logger2.info(
            "ConfigLoader",
            "versionKey: " + versionKey + ", builtInVersion: " + builtInVersion + ", " + "serverVersion: " + serverVersion + ", " + "localVersion: " + localVersion
        )
        var storeJson: JSONObject?
        if (builtInVersion >= serverVersion) {
            Logger2.info("ConfigLoader", "prefer to use built-in config, no need to fetch server config.")
            storeJson = json
        } else {
            if (!FileUtils.isFileValid(outputPath)) {
                AppLogger.log(" config file not exist, ", outputPath, "ConfigLoader")
            } else if (serverVersion <= localVersion) {
                val curTime = System.currentTimeMillis()
                val updateTimeKey = versionKey + "_StoreConfigUpdateTime"
                val preferences2 = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                val lastUpdateTime = preferences2.getLong(updateTimeKey, 0)
                val millis = curTime - lastUpdateTime
                Logger2.info("ConfigLoader", String.format("update config file more than one day, current interval %d days", TimeUnit.MILLISECONDS.toDays(millis)))
                if (millis < ConfigVersionUtils.updateIntervalMillis) {
                    return parser.apply(json!!)
                }
            }
            Logger2.info("ConfigLoader", "fetchStoreJson")
            storeJson = loader.fetchJson(request.url, request.outputPath)
            // A successful fetch records the file's 'version' as the local version and stamps the
            // update time, so a run within the next day can skip the fetch.
            if (storeJson != null) {
                ConfigVersionUtils.setLocalVersion(storeJson.optInt("version"), request.versionKey)
                val curTime = System.currentTimeMillis()
                val updateTimeKey = request.versionKey + "_StoreConfigUpdateTime"
                PreferencesFactory.getInstance(AppApplication.appContext, "AppData").putLong(updateTimeKey, curTime)
            }
            if (storeJson != null) {
                // Setting loading is what lets CallbackDispatcher.accept forward results. A failed
                // fetch falls back to the local json.
                loader.loading = true
            } else {
                storeJson = json
            }
        }
        return parser.apply(storeJson!!)
    }
}
