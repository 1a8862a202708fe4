package app.render2

import android.content.Context
import app.gl.GlUtils
import app.imagefilter.CutoutRenderer
import base.GlFilter
import gpu.GlRenderer
import gpu.RenderTarget

/**
 * GL state one editor frame renderer keeps between frames: the layer copy filter, the cutout
 * chain, the selection canvas target and the frame size.
 */
class FrameState(@JvmField val context: Context) {
    @JvmField var cutoutRenderer: CutoutRenderer? = null
    @JvmField var copyFilter: GlFilter? = null
    @JvmField var frameBuffer: RenderTarget? = null
    /** Canvas target the selection outline is drawn into (created on first use by FentaRelRenderer). */
    @JvmField var renderTarget: RenderTarget? = null
    @JvmField var glRenderer: GlRenderer? = null
    @JvmField var width = 0
    @JvmField var height = 0

    /** The pass-through filter, created and initialized on first use (or after it was destroyed). */
    fun obtainFilter(): GlFilter {
        if (!GlUtils.isInitialized(copyFilter)) {
            copyFilter = GlFilter(context).apply { init() }
        }
        return copyFilter!!
    }

    /** The same pass-through filter, used to draw the selection canvas. */
    val filter: GlFilter get() = obtainFilter()
}
