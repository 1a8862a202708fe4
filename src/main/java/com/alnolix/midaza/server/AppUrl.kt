/*
 * Resolves the server host and URLs the app uses, from the HostFlags switches, a lazily created
 * AppRemoteConfig and fixed fallbacks. The host getter picks one host, and replaceHost rewrites a
 * URL's authority to that host; the config loaders in this package send every config URL through
 * replaceHost. getHostnames returns a host list, preferring poorNetworkHosts when the locale
 * matches a bundled list. shareUrl fills deepLinkConfig from remote config once and reads the
 * share link from it. getRemoteConfig is the one place the remote config is created, and the other
 * members share it.
 */
package com.alnolix.midaza.server

import android.content.Context
import android.text.TextUtils
import app.image.DeviceUtils
import app.image.IoUtils
import com.applovin.impl.sdk.utils.JsonUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.network.PoorNetworkRegionListType
import com.alnolix.midaza.net.remote.AppRemoteConfig
import com.alnolix.midaza.utils.normal.LocaleUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import report.DebugFlags
import org.json.JSONObject
import midaza.bodyeditor.faceapp.R
import java.util.Arrays

object AppUrl {
    /**
     * Returned by getHostnames outside release builds, and whenever no remote list applies.
     */
    private val defaultHosts = Arrays.asList("aws.config-host.example", "config-host.example")
    /**
     * Returned by getHostnames when the locale check against the bundled list matches.
     */
    private val poorNetworkHosts = Arrays.asList("aws.config-host.example", "config-host.example")

    @Volatile
    private var cachedRemoteConfig: AppRemoteConfig? = null

    /**
     * HostFlags apply first, and only when the device has no digit suffix. Next comes the remote
     * 'midaza_host_android' value, then the fixed default host.
     */
    val host: String?
        get() {
            // Without an application context neither the device check nor the remote config can
            // run, so the fixed host is returned.
            val context = AppApplication.appContext ?: return "config-host.example"

            var hostString: String? = null
            // When both flags are set, useTorsaviaDomain is checked first and wins.
            if (!DeviceUtils.hasDigitSuffix(context)) {
                hostString = when {
                    HostFlags.useTorsaviaDomain -> {
                        "config-host.example"
                    }
                    HostFlags.useAwsDomain -> {
                        "aws.config-host.example"
                    }
                    else -> {
                        null
                    }
                }
            }
            if (hostString != null) {
                val currentContext = AppApplication.appContext
                if (currentContext != null && !DeviceUtils.hasDigitSuffix(currentContext)) {
                    when {
                        HostFlags.useTorsaviaDomain -> {
                            return "config-host.example"
                        }
                        HostFlags.useAwsDomain -> {
                            return "aws.config-host.example"
                        }
                        else -> {}
                    }
                }
                return null
            }

            // With no flag in force, the remote value is returned as it is. replaceHost treats a
            // null or empty host as a reason to keep the URL unchanged.
            val remoteConfig = getRemoteConfig()
            if (remoteConfig != null) {
                try {
                    return remoteConfig.getString("midaza_host_android")
                } catch (e: Exception) {
                    // A failing lookup falls through to the fixed default host.
                    e.printStackTrace()
                }
            }
            return "config-host.example"
        }

    /**
     * Uses double-checked lazy initialization. The first call with a context builds the config
     * from the application context, and later calls return the cached one without locking. While
     * no context exists it returns null and tries again on the next call.
     */
    fun getRemoteConfig(): AppRemoteConfig? {
        if (cachedRemoteConfig != null) {
            return cachedRemoteConfig
        }
        val context = AppApplication.appContext
        if (context != null) {
            synchronized(AppUrl::class.java) {
                if (cachedRemoteConfig == null) {
                    cachedRemoteConfig = AppRemoteConfig.getInstance(context.applicationContext)
                }
            }
        }
        return cachedRemoteConfig
    }

    /**
     * In release builds a locale match wins. Otherwise a non-empty remote 'hostname_android' JSON
     * array is used, and any read or parse failure falls back to defaultHosts.
     */
    fun getHostnames(context: Context): List<String> {
        var inBanRegion = false
        val defaultLists = defaultHosts
        if (DebugFlags.isRelease) {
            try {
                val localJson = PoorNetworkRegionListType().type
                var localConfig = ""
                if (TextUtils.isEmpty(localConfig)) {
                    val rawResource = context
                        .resources
                        .openRawResource(R.raw.poor_network_local_list)
                    localConfig = IoUtils.readStreamToString(rawResource)
                }
                // A read or parse failure is caught below and leaves inBanRegion false, so the
                // remote list is tried next.
                val poorNetworkLists: List<String> = Gson().fromJson(localConfig, localJson)
                inBanRegion = LocaleUtils.isLanguageSupported(context, poorNetworkLists)
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            if (inBanRegion) {
                return poorNetworkHosts
            }
            try {
                val remoteConfig = getRemoteConfig()
                if (remoteConfig != null) {
                    val jsonStr = remoteConfig.getString("hostname_android")
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // The remote value is parsed as a JSON string array. For example,
                        // ["a.example","b.example"] yields those two hosts in that order.
                        val typeToken = object : TypeToken<List<String>>() {}.type
                        return Gson().fromJson(jsonStr, typeToken)
                    }
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            return defaultLists
        }
        return defaultLists
    }

    /**
     * Filled once by shareUrl. While it stays empty (no config, an empty value or a parse
     * failure), each shareUrl call tries to fill it again.
     */
    val deepLinkConfig = HashMap<String, String>()

    val shareUrl: String?
        get() {
            val shareUrl: String?
            val remoteConfig = getRemoteConfig()
            // Release builds read 'deep_link_config_android' and other builds read the '_debug'
            // key. The JSON object is flattened into string pairs before 'settingShare' is looked
            // up.
            shareUrl = if (remoteConfig == null) null else {
                if (deepLinkConfig.isEmpty()) {
                    try {
                        val deepLinkConfig =
                            if (DebugFlags.isRelease) remoteConfig.getString("deep_link_config_android")
                            else remoteConfig.getString("deep_link_config_android_debug")
                        if (!TextUtils.isEmpty(deepLinkConfig)) {
                            AppUrl.deepLinkConfig.putAll(JsonUtils.toStringMap(JSONObject(deepLinkConfig)))
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
                deepLinkConfig["settingShare"]
            }
            // A missing config, or an absent or empty 'settingShare', falls back to the fixed
            // share URL.
            return if (TextUtils.isEmpty(shareUrl)) {
                "https://share-host.example/share"
            } else shareUrl
        }

    @JvmStatic
    fun replaceHost(url: String?): String? {
        val host = this.host
        if (host == null || TextUtils.isEmpty(host)) {
            return url
        }
        try {
            val builder = StringBuilder()

            val url_split = TextUtils.split(url, "//")
            val host_split = TextUtils.split(host, "//")

            if (url_split.size > 1) {
                if (host_split.isNotEmpty() && host.contains("//")) {
                    url_split[0] = host_split[0]
                }

                var path = url_split[1]
                val index = path.indexOf("/")
                if (index != -1) {
                    val prefix = path.substring(0, index)
                    path = if (host_split.size > 1) {
                        // Only the leading authority is swapped; the rest of the path is kept.
                        host_split[1] + path.substring(prefix.length)
                    } else {
                        host_split[0] + path.substring(prefix.length)
                    }
                }
                url_split[1] = path
            }
            // Rejoins the parts with '//' after the scheme, '/' between any later parts, and
            // nothing after the last part.
            for (i in url_split.indices) {
                builder.append(url_split[i])
                if (i == 0 && url_split.size > 1) {
                    builder.append("//")
                } else if (i != url_split.size - 1){
                    builder.append("/")
                }
            }
            return builder.toString()
        } catch (th: Throwable) {
            th.printStackTrace()
            return url
        }
    }
}
