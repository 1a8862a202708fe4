package app.ui.edit

import androidx.lifecycle.Observer
import app.history.graphics.HistoryController
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/**
 * Page observers by kind. 1: StickerEditFragment's loadState (true when a mask sticker is there
 * to edit). Loading ends; with a sticker, drawing and touch go on and a new history session
 * starts (the end of FilterEditFragment2's setup in DeferredActionTask; onDestroy stops it).
 */
class EditStateCallback(private val target: Any, private val kind: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (kind) {
            1 -> {
                val fragment = target as StickerEditFragment
                fragment.setLoading(false)
                if (value == true) {
                    GLTouchManager.getInstance().setDrawableEnabled(true)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                    val history = fragment.hostViewModel.touchRecognizer
                    history.editSession = HistoryController()
                    history.startSession()
                    // GUESS (the page's setup was lost): the brush works on the sticker's mask;
                    // strokes reach the page's controller (drawFrame), each finished one a history step.
                    GLTouchManager.getInstance().setMode(touchmode.DrawMode.Doodle)
                    GLTouchManager.getInstance().applyDoodleOperation(touchmode.GestureMode.BgBlur,
                        com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler.ShapeParams().apply {
                            enabled = true
                            active = true
                            style.style = doodle.BrushMode.Realtime
                        })
                    val handler = GLTouchManager.getInstance().doodleCallback.shape
                    if (handler is doodle.DoodleTouchHandler) {
                        handler.loadBitmap(app.editor4.ImageBitmapController2.getStickerItem()?.getMaskBitmap())
                        handler.doodleListener = doodle.DoodleTouchHandler.DoodleListener { history.editSession?.push(it) }
                    }
                }
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
