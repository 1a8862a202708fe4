/*
 * Holds the version bookkeeping that ConfigLoadTask compares: built-in versions from the bundled
 * config_update_android resource, server and local versions from 'AppData' preferences, and the
 * one-day refresh interval.
 */
package com.alnolix.midaza.server

import app.image.IoUtils
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import android.content.Context
import org.json.JSONObject
import midaza.bodyeditor.faceapp.R
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

object ConfigVersionUtils {
    /**
     * 86,400,000 ms, used by both the small-config and per-config refresh checks.
     */
    val updateIntervalMillis = TimeUnit.DAYS.toMillis(1)

    /**
     * Returns 0 when the key is absent and -1 when the resource cannot be read or parsed. The
     * stream is closed in either case.
     */
    @JvmStatic
    fun readBuiltInVersion(context: Context, versionKey: String): Int {
        var input: InputStream? = null
        try {
            val rawResource = context.resources.openRawResource(R.raw.config_update_android)
            input = rawResource
            val jsonString = IoUtils.readStreamToString(input)
            val jsonObject = JSONObject(jsonString)
            return jsonObject.optInt(versionKey, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Defaults to Int.MAX_VALUE so that an unknown server version never lets the built-in config
     * win.
     */
    @JvmStatic
    fun getServerVersion(versionKey: String): Int {
        val serverVersionKey = versionKey + "_server_version"
        val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        return preferences.getInt(serverVersionKey, Int.MAX_VALUE)
    }

    fun setLocalVersion(version: Int, versionKey: String) {
        val localVersionKey = versionKey + "_local_version"
        PreferencesFactory.getInstance(AppApplication.appContext, "AppData").putInt(localVersionKey, version)
    }
}
