package app.cutout

/** Renders the cutout preview: its render state, and [action] runs a render step (e.g. RefreshAction). */
class CutoutRenderController {
    /** The cut-out texture of a layer (GL handle, 0 when none). */
    class Texture {
        var handle = 0
    }

    class CutoutState {
        val texture = Texture()
    }

    class RenderState {
        var showOriginal = false
        val cutoutState = CutoutState()
    }

    private val renderState = RenderState()

    fun getRenderState(): RenderState = renderState

    val action: (() -> Unit) -> Unit = { step -> step() }
}
