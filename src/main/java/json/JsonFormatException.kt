package json

/**
 * Holds the parse error that caused it, the raw input and a description.
 */
data class JsonFormatException(
    val ex: Exception,
    val originContent: String,
    val desc: String?
) : Throwable(desc, ex)
