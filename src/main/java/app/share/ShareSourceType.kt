package app.share

/**
 * Where the image handed to TorsaViaShareActivity comes from.
 */
enum class ShareSourceType {
    /** An in-app image path in "key.TorsaVia.image.path". */
    TORSAVIA,

    /** An image stream from another app's ACTION_SEND. */
    EXTERNAL_IMAGE,

    /** Nothing usable. */
    INVALID
}
