package app.facedetect

/**
 * Debug switch: 1 lets the share-in screen navigate without first preparing the face models.
 * Off (0) in this build.
 */
object AdDebugConfig {
    const val NO_AD_DEBUG = 0
}
