/*
 * Maps a fixed set of keys to string resource IDs and returns text for a key. It prefers a
 * non-empty value from StringResolver and falls back to the bundled resource.
 */
package app.imageutil

import android.content.Context
import app.image.StringResolver
import midaza.bodyeditor.faceapp.R
import logging.Logger2

/**
 * 字符串资源保持器
 * 按 key 获取字符串，优先使用 StringResolver 的结果，否则回退到本地字符串资源
 */
object StringResourceKeeper {

    val resourceIdMap = mutableMapOf<String, Int>()

    init {
        resourceIdMap["pro_monthly"] = R.string.pro_monthly

        resourceIdMap["pro_yearly"] = R.string.pro_yearly

        resourceIdMap["pro_onetime_purchase"] = R.string.pro_onetime_purchase

        resourceIdMap["pro_weekly"] = R.string.pro_weekly
        resourceIdMap["original"] = R.string.original
        resourceIdMap["favorites"] = R.string.favorites
    }

    fun getLocalizedString(context: Context, key: String?): String {
        if (key.isNullOrEmpty()) return ""

        // A key with no entry in init returns an empty string without consulting StringResolver,
        // so a new key needs an entry there first.
        val resId = resourceIdMap[key] ?: return ""

        return try {
            StringResolver.resolve(context, key)?.takeUnless { it.isEmpty() } ?: context.getString(resId)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error("KeepStringResource", "未找到ID为: $resId 的字符串资源", e)
            ""
        }

    }
}
