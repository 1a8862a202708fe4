package filter

/** Where AI task uploads go in the storage bucket and how long Firebase has to answer. */
object MaskBlendFilter {
    /** Folder of the bucket that holds every AI task upload (ends with '/'). */
    const val uploadRootPath = "ai_task/"

    /** Seconds Firebase may take to answer before an upload or download falls back to the next mode. */
    const val firebaseTimeoutSeconds = 10
}
