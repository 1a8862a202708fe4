package app.state

/**
 * Where the current editing session was entered from. A back press that leaves the app resets it
 * to its start values.
 */
object RxPreconditions {
    @JvmField var mode = 1
    @JvmField var label = ""
    @JvmField var startIndex = -1
    @JvmField var endIndex = -1
    @JvmField var count = 0
    @JvmField var position = -1
    @JvmField var offset = 0
    @JvmField var flags = 0
    /** Set once the gallery page has been set up. */
    @JvmField var galleryReady = false
    /** Page code the gallery last navigated for (-1: none yet). */
    @JvmField var lastPageCode = -1
}
