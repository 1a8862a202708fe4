package app.capture2

import app.render2.ImageTextureRender

/**
 * If logHandler is null, capture requests install no listener and fail without any error.
 */
object CaptureHolder {
    @JvmField var logHandler: ImageTextureRender? = null
}
