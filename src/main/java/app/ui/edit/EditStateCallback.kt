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
                }
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
