package settings

/** Network limits of AI task uploads. */
object NetworkSettings {
    /** An upload that has shown no progress after this many seconds is cancelled. */
    const val UPLOAD_TIMEOUT_SECONDS = 60L
}
