package app.render2

import android.content.Context

/** Holds the editor frame's GL state; ImageTextureRender creates one per surface. */
class FrameRenderer(context: Context) {
    @JvmField val state = FrameState(context)
}
