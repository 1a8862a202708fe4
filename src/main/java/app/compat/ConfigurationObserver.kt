/*
 * Contract for adding and removing callbacks that receive a nullable Configuration.
 */
package app.compat

import android.content.res.Configuration
import callback.ResultCallback

interface ConfigurationObserver {
    fun addListener(listener: ResultCallback<Configuration?>)
    fun removeListener(listener: ResultCallback<Configuration?>)
}
