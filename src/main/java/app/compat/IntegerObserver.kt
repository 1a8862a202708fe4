/*
 * Contract for adding and removing callbacks that receive a nullable Int.
 */
package app.compat

import callback.ResultCallback

interface IntegerObserver {
    fun addListener(listener: ResultCallback<Int?>)
    fun removeListener(listener: ResultCallback<Int?>)
}
