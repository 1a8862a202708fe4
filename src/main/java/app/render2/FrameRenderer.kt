package app.render2

import android.content.Context

/** Holds the editor frame's GL state and clone pass; ImageTextureRender creates one per surface. */
class FrameRenderer(context: Context) {
    @JvmField val state = FrameState(context)
    /** The clone pass (blend filter, overlay filter, ImageClone renderer). */
    @JvmField val compositor = CloneCompositor(context)
}
