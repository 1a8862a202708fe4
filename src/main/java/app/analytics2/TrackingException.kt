/*
 * Open Exception subclass whose message and cause both default to null.
 */
package app.analytics2

open class TrackingException(
    error: String? = null,
    cause: Throwable? = null,
) : Exception(error, cause)
