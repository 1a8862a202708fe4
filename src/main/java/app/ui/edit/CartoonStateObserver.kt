package app.ui.edit

import app.edit.viewmodel.BaseEditViewModel2
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/** The cartoon page's save state: while saving, touch is locked (loading shown when showDialog); after it, released. */
class CartoonStateObserver(private val fragment: AiCartoonEditFragment) : (BaseEditViewModel2.SaveUIState?) -> Unit {
    override fun invoke(value: BaseEditViewModel2.SaveUIState?) {
        val state = value ?: return
        if (state.saving) {
            if (state.showDialog) fragment.setLoadingOnUi(true)
            GLTouchManager.getInstance().setTouchEnabled(false)
        } else {
            fragment.setLoadingOnUi(false)
            GLTouchManager.getInstance().setTouchEnabled(true)
        }
    }
}
