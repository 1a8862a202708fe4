package app.image

import android.content.Context

/**
 * Looks up a string resource by its resource name (e.g. a key in downloaded config); null when
 * the app has no string of that name.
 */
object StringResolver {

    @JvmStatic
    fun resolve(context: Context, key: String?): String? {
        if (key.isNullOrEmpty()) return null
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    /** Same lookup with the application context. */
    @JvmStatic
    fun resolve(key: String?): String? = resolve(ApplicationHolder.getApplication(), key)

    /** The string named key, or key itself when there is none. */
    @JvmStatic
    fun stringKeyToString(context: Context, key: String?): String = resolve(context, key) ?: key.orEmpty()
}
