package locale

import android.content.Context
import android.content.res.Configuration
import app.locale2.LanguageManager
import java.util.Locale

/**
 * Applies a newly selected app language.
 */
object LocaleHelper {

    /** Sets the stored language as default locale and on the application's resources. */
    @JvmStatic
    fun onLanguageChanged(context: Context) {
        val locale = LanguageManager.getSelectLanguageLocale(context)
        Locale.setDefault(locale)
        val resources = context.applicationContext.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
