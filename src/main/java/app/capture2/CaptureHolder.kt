package app.capture2

import app.render2.ImageTextureRender

/**
 * If renderer is null, capture requests install no listener and fail without any error.
 */
object CaptureHolder {
    @JvmField var renderer: ImageTextureRender? = null
}
