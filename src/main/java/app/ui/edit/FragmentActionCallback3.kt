/*
 * Runs one of three follow-ups chosen by kind, casting owner and the argument to the types that
 * kind expects. The reset path re-enables GL touch, clears the edit history, releases the touch
 * controller and broadcasts ResetEvent(0). It then resets the GL touch state to no gesture with
 * default shape parameters, and only after that hides the panel and calls the left callback. The
 * cutout path clears the applied effect and selection, refreshes the preview and scrolls the list
 * back to the selected index.
 */
package app.ui.edit

import editbottom.EditFragment
import app.events.EventBus
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.afollestad.materialdialogs.MaterialDialog
import app.events.model.ResetEvent
import touchmode.GestureMode

/**
 * Kind 0 resets EditFragment, kind 1 handles a Boolean result for CutoutEffectFragment, and any
 * other kind is a dialog callback on MainActivity. Always returns Unit.
 */
class FragmentActionCallback3(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val ae = owner as EditFragment
                GLTouchManager.getInstance().setTouchEnabled(true)
                ae.editViewModel.resetHistory()
                // With no touch controller, the release is skipped.
                BaseEditFragment4.getTouchController()?.onRelease()
                EventBus.getInstance().post(ResetEvent(0))
                GLTouchManager.getInstance().reset()
                GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
                ae.hidePanel()
                // The left callback is optional and runs last, after the panel is hidden.
                ae.leftCallback?.invoke()
            }

            1 -> {
                val fm = owner as CutoutEffectFragment
                // A false result leaves the effect, selection and list untouched.
                if (o as Boolean) {
                    BaseEditFragment4.getTouchController()?.onRelease()
                    fm.applyEffect(null)
                    // postValue hands over the null selection asynchronously, not during this
                    // call.
                    fm.getEditorViewModel().cutoutState.selection.postValue(null)
                    fm.getEditorViewModel().refreshPreview(200, false)
                    val cutoutEffectList = fm.binding.cutoutEffectList

                    BaseEditFragment.scrollToSelected(cutoutEffectList, fm.getListLayoutManager(), fm.selectedIndex)
                }

            }

            else -> {
                val activity = owner as MainActivity
                val dialog = o as MaterialDialog

                val dialogShowing = activity.getMainViewModel().permissionDeniedEvent
                dialogShowing.value = false
            }
        }
        return Unit
    }
}
