package preferences

import android.content.Context

/** Opens the preferences file that holds the upload cache. */
object PrefsProvider {
    fun obtain(context: Context): PrefsHandle =
        PrefsHandle(context.getSharedPreferences("upload_cache", Context.MODE_PRIVATE))
}
