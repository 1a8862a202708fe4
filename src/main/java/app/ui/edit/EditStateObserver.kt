package app.ui.edit

import androidx.lifecycle.Observer
import app.edit.viewmodel.BaseEditViewModel2
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/**
 * The editor's save state while an AI result is applied. kind 0, the AI expand page: while saving,
 * touch and the page's animations are locked (loading shown when showDialog); after it, released
 * (as ObserverCallback does for AiExpandFragment).
 */
class EditStateObserver(private val target: Any, private val kind: Int) : Observer<BaseEditViewModel2.SaveUIState?> {
    override fun onChanged(value: BaseEditViewModel2.SaveUIState?) {
        val state = value ?: return
        when (kind) {
            0 -> {
                val fragment = target as AIEditExpandFragment
                if (state.saving) {
                    if (state.showDialog) fragment.setLoadingOnUi(true)
                    fragment.setAnimationLocked(true)
                    GLTouchManager.getInstance().setTouchEnabled(false)
                } else {
                    fragment.setLoadingOnUi(false)
                    fragment.setAnimationLocked(false)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                }
            }
        }
    }
}
