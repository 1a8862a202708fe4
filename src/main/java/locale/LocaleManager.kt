package locale

import android.content.Context
import appcontext.ContextHolder

/**
 * Keeps the locale-wrapped base context of the latest activity.
 */
object LocaleManager {
    @JvmField
    var contextHolder: ContextHolder? = null

    @JvmField
    var baseContext: Context? = null

    /** Records the base context an activity is attached with. */
    @JvmStatic
    fun attachBase(context: Context) {
        baseContext = context
    }
}
