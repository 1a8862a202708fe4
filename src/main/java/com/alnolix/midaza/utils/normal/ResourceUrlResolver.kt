package com.alnolix.midaza.utils.normal

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/** Turns a built-in item's resource name (a thumbnail or icon that is not a network url) into a uri Glide loads. */
object ResourceUrlResolver {

    /** "android.resource://<package>/drawable/<name>" for a drawable named by the item (any extension dropped). */
    @JvmStatic
    fun resolve(context: Context?, name: String?): String {
        val res = name.orEmpty().substringAfterLast('/').substringBeforeLast('.')
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${requireNotNull(context).packageName}/drawable/$res"
    }

    @JvmStatic
    fun resolveUrl(context: Context?, name: String?): String = resolve(context, name)

    @JvmStatic
    fun resolveThumbnail(context: Context?, name: String?): String = resolve(context, name)

    @JvmStatic
    fun getThumbnailUrl(context: Context?, name: String?): String = resolve(context, name)

    @JvmStatic
    fun getResourcePath(context: Context?, name: String?): String = resolve(context, name)

    /** The uri of the raw resource with this name (a "what's new" clip). */
    @JvmStatic
    fun resolveRaw(context: Context, name: String): Uri =
        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/raw/$name")

    /** The uri of a drawable by its id. */
    @JvmStatic
    fun resolveDrawable(resId: Int, context: Context): Uri =
        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
}
