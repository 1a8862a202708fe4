/*
 * Holds one shared DefaultInstance, created when Constants is first accessed.
 */
package constants

import defaults.DefaultInstance

object Constants {
    val DEFAULT_INSTANCE = DefaultInstance()
}
