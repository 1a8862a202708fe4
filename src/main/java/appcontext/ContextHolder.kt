package appcontext

import android.content.Context

/**
 * Holds a context, such as the locale-wrapped base context of the current activity.
 */
class ContextHolder(val context: Context)
