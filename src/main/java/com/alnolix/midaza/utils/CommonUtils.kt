/*
 * Static helpers for rectangle geometry, null-safe list checks and region filtering.
 * parseRegionFilter turns JSON into a ListFilterConfig, and isAllowedRegion tests the device's
 * three-letter country code against it. The locale is cached lazily on the first check that gets
 * past the empty-config shortcut.
 */
package com.alnolix.midaza.utils

import android.graphics.RectF
import android.text.TextUtils
import app.edit.viewmodel.ForwardStepListener
import explore.config.ListFilterConfig
import java.util.Locale
import kotlin.coroutines.Continuation
import org.json.JSONObject

object CommonUtils {
    @JvmField
    var locale: Locale? = null

    /**
     * Returns the largest rectangle with aspect targetRatio centred inside src. E.g. src
     * 0,0,200,100 (ratio 2) with target 1 takes the else branch: height 100, width 100, result
     * 50,0,150,100.
     */
    @JvmStatic
    fun fitInside(src: RectF, targetRatio: Float): RectF {
        val width: Float
        val height: Float
        val srcRatio = src.width() / src.height()
        if (targetRatio > srcRatio) {
            width = src.width()
            height = width / targetRatio
        } else {
            height = src.height()
            width = targetRatio * height
        }
        val dx = src.left + (src.width() - width) / 2f
        val dy = src.top + (src.height() - height) / 2f
        return RectF(dx, dy, dx + width, dy + height)
    }

    @JvmStatic
    fun isListEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }


    @JvmField
    var countryHelper: ForwardStepListener? = null

    /**
     * Gives inner's edges as fractions of container's size, measured from its top-left. E.g.
     * container 0,0,200,100 and inner 50,25,150,75 give [0.25, 0.25, 0.75, 0.75].
     */
    @JvmStatic
    fun computeRelativeRect(container: RectF, inner: RectF): FloatArray {
        val width = container.width()
        val height = container.height()
        return floatArrayOf(
            (inner.left - container.left) / width,
            (inner.top - container.top) / height,
            (inner.right - container.left) / width,
            (inner.bottom - container.top) / height,
        )
    }

    /**
     * 当前地区是否满足黑白名单配置
     */
    @JvmStatic
    fun isAllowedRegion(cfg: ListFilterConfig): Boolean {
        val blacklist = cfg.blacklist
        val whitelist = cfg.whitelist
        // With neither list present nor filled, there is no restriction.
        if (isListEmpty(blacklist) && isListEmpty(whitelist)) return true
        if (locale == null) {
            locale = CommonUtils2.getSystemLocale()
        }
        var region = ""
        try {
            // Any exception from the ISO3 lookup is swallowed, leaving region empty.
            region = locale!!.isO3Country.lowercase(Locale.ENGLISH)
        } catch (_: Throwable) {
        }
        // An unknown region is allowed rather than rejected.
        if (TextUtils.isEmpty(region)) return true
        // The blacklist wins: a match or "*" rejects the region even if the whitelist also names
        // it.
        if (blacklist != null && (blacklist.contains(region) || blacklist.contains("*"))) return false
        // An empty or "*" whitelist allows every region that is not blacklisted; otherwise only
        // listed regions pass.
        return if (isListEmpty(whitelist) || whitelist!!.contains("*")) true else whitelist.contains(region)
    }

    /**
     * 恢复延续
     * The task's outcome comes in as [result] (failure or value). The undispatched fast path's
     * thread-context switch is kotlinx-internal, so both paths resume through resumeWith.
     */
    @JvmStatic
    fun resumeDispatched(
        result: Result<Any?>,
        delegate: Continuation<Any?>,
        useFastPath: Boolean
    ) {
        // 恢复
        delegate.resumeWith(result)
    }

    /**
     * 解析黑白名单配置
     */
    @JvmStatic
    fun parseRegionFilter(json: JSONObject): ListFilterConfig? {
        // A list stays null when its key is absent, and isAllowedRegion treats that as empty. Any
        // parse error returns null rather than a partial config.
        try {
            val config = ListFilterConfig()
            val jsonArray = json.optJSONArray("blacklist")
            val jsonArray2 = json.optJSONArray("whitelist")
            if (jsonArray != null) {
                config.blacklist = ArrayList()
                for (index in 0 until jsonArray.length()) {
                    config.blacklist!!.add(jsonArray.getString(index))
                }
            }
            if (jsonArray2 != null) {
                config.whitelist = ArrayList()
                for (index2 in 0 until jsonArray2.length()) {
                    config.whitelist!!.add(jsonArray2.getString(index2))
                }
            }
            return config
        } catch (_: Throwable) {
        }
        return null
    }
}
