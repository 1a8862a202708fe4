package cloud.ai

import android.content.Context
import app.image.ApplicationHolder

/**
 * The cloud AI cache: key -> path (uploaded objects and downloaded results), kept in the app's
 * preferences so entries survive a restart.
 */
class CacheManager private constructor() {

    val cache = Store()

    class Store {
        private val prefs
            get() = ApplicationHolder.getApplication().getSharedPreferences("cloud_ai_cache", Context.MODE_PRIVATE)

        fun get(key: String?): String? = prefs.getString(key, null)

        fun getCacheFilePath(key: String?): String? = get(key)

        fun find(key: String?): String? = get(key)

        fun put(key: String?, path: String?) {
            prefs.edit().putString(key, path).apply()
        }
    }

    object Holder {
        @JvmField
        val instance = CacheManager()

        @JvmField
        val INSTANCE = instance
    }

    companion object {
        @JvmStatic
        fun getInstance(): CacheManager = Holder.instance
    }
}
