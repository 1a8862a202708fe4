/*
 * Reacts to observed values for three fragments, choosing the branch by kind and casting the
 * target and argument to match. Kind 0 follows an AiExpandFragment save state: it locks the UI and
 * GL touch while saving and releases them afterwards. Kind 1 resets a CutoutFragment: it clears
 * touch state and tool history, posts ResetEvent(0), leaves editing and hides the cutout
 * container. Any other kind shows the cancel button of an EnhanceExportProcessingFragment.
 */
package app.ui.edit

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.edit.viewmodel.BaseEditViewModel2
import app.events.model.ResetEvent
import app.ui.view.ViewVisibilityUtils
import app.ui.aiprocessing.EnhanceExportProcessingFragment

class ObserverCallback(
    private val target: Fragment,
    private val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                target as AiExpandFragment
                arg as BaseEditViewModel2.SaveUIState
                // While saving, touch is turned off even when no dialog is shown. The loading view
                // and bar lock only appear when showDialog is set. Once saving ends, all three are
                // released.
                if (arg.saving) {
                    if (arg.showDialog) {
                        target.setLoading(true)
                        target.setBarLocked(true)
                    }
                    GLTouchManager.getInstance().setTouchEnabled(false)
                } else {
                    target.setLoading(false)
                    target.setBarLocked(false)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                }
                return Unit
            }
            1 -> {
                target as CutoutFragment
                // The value itself is unused. The cast only checks that the argument is a Boolean
                // or null.
                arg as Boolean?
                target.setLoading(true)
                GLTouchManager.getInstance().reset()
                target.cutoutViewModel.toolRunner.history.clear()
                app.events.EventBus.getInstance()
                // The reset event is posted after the tool history is cleared, so listeners see an
                // empty history.
                app.events.EventBus.post(ResetEvent(0))
                target.setEditing(false)
                target.hidePanel()
                val binding = target.binding
                val cutoutFragment: FrameLayout = binding.cutoutFragment
                BaseEditFragment4.postVisibility(target, cutoutFragment, false)
                // The fragment's optional left callback runs last, after the panel and container
                // are hidden.
                target.leftCallback?.invoke()
                return Unit
            }
            else -> {
                target as EnhanceExportProcessingFragment
                arg as Long?
                val binding = target.binding
                // The emitted Long is not read. Any value makes the cancel button visible.
                ViewVisibilityUtils.show(binding.btnCancel)
                return Unit
            }
        }
    }
}
