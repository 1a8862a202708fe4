package app.aitask.error

/** An upload failure with a code. */
open class UploadException(message: String?, val code: Int, cause: Throwable? = null) : Exception(message, cause) {
    enum class Reason { Upload }

    constructor(reason: Reason, cause: Throwable) : this("$reason failed: $cause", reason.ordinal, cause)
}
