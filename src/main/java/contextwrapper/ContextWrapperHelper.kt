package contextwrapper

import android.content.Context
import app.locale2.LanguageManager

object ContextWrapperHelper {
    /** A context with the app's chosen language applied. */
    @JvmStatic
    fun wrap(context: Context): Context = LanguageManager.applyLocale(context)
}
