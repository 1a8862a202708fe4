/*
 * Declares how a renderer receives bitmap frames, progress updates and crop rectangles with
 * saturation and limit flags.
 */
package app.render3

import android.graphics.Bitmap
import doodle.BrushMode
interface FrameRenderer {
    fun drawFrame(frame: Bitmap?, mode: BrushMode, isDraft: Boolean, fromUser: Boolean)

    fun setProgress(progress: Float, immediate: Boolean)

    fun setCropRect(
        left: Float, top: Float, right: Float, bottom: Float,
        saturation: Float, limits: Boolean
    )

}
