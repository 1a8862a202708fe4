package preview

import gpu.RenderTarget

/**
 * The drawer the mask converter (OverlayConverter) runs on its overlay canvas every frame: the
 * touch tool that is shown through the GL preview registers itself here, null draws nothing.
 * Read and written under the lock of this class.
 */
object PreviewPrefs {
    @JvmField
    var canvasDrawer: RenderTarget.CanvasDrawer? = null

    @JvmStatic
    fun setOverlay(drawer: RenderTarget.CanvasDrawer?) {
        synchronized(PreviewPrefs::class.java) { canvasDrawer = drawer }
    }

    @JvmStatic
    fun setDrawListener(drawer: RenderTarget.CanvasDrawer?) {
        setOverlay(drawer)
    }
}
