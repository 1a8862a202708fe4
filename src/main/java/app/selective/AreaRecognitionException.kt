/*
 * Signals a failed area recognition step and can carry the underlying cause.
 */
package app.selective

internal class AreaRecognitionException(
    message: String,
    cause: Throwable? = null,
) : IllegalStateException(message, cause)
