package app.editor4

import app.gl2.GlTextureInfo
import app.body.BodyAutoAdjustProperty

/**
 * What the body auto-adjust page renders from: the render state (texture and its image size),
 * the image size, the applied params and the track item with its speed. SwitchAction(2) rebuilds
 * it when the page's close is undone.
 */
class BodyAdjustRenderModel {

    class RenderState {
        var textureInfo = GlTextureInfo()
        var imageWidth = 0
        var imageHeight = 0
    }

    /** An item whose playback speed follows the model's. */
    class TrackItem(var speed: Float = 1f)

    private val renderState = RenderState()

    fun renderState(): RenderState = renderState

    var imageWidth = 0
    var imageHeight = 0

    /** A copy of the last applied params (null: none). */
    var params: BodyAutoAdjustProperty? = null
        private set

    var trackItem: TrackItem? = null

    var speed = 1f

    /** Bumped on each refresh, so the next frame is drawn again from the render state. */
    var version = 0
        private set

    fun refresh() {
        version++
        app.editor.EventLogger.requestRender()
    }

    fun applyParams(params: BodyAutoAdjustProperty?) {
        this.params = params?.clone()
    }

    fun currentSpeed(): Float = speed
}
