/*
 * Handles callbacks for three targets chosen by type, each returning Unit. Type 0 restores the AI
 * touch fragment to its idle state. Type 1 emails feedback typed into a settings dialog. Any other
 * type makes an ImageAIEditActivity launch the original app.
 */
package app.ui.edit

import android.widget.EditText
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import app.events.model.ResetEvent
import app.events.EventBus
import app.container.ContainerMatrixState
import midaza.bodyeditor.faceapp.R
import app.settings2.SettingFragment
import app.share.FeedbackHelper

class MultiClickHandler(private val target: Any, private val type: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?) = when (type) {
        0 -> {
            val fragment = target as AiTouchFragment
            val processing = p1 as Boolean
            // Touch is re-enabled both on the fragment and on the global GL touch manager before
            // the modes and rects are reset.
            fragment.setInteractionEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            AiTouchFragment.resetTouchMode()
            fragment.cancelPending()
            ContainerMatrixState.resetFocusPoint()
            fragment.scopeViewModel.value.initRects()
            val touchState = fragment.aiTouchState
            // The revision goes back to -1 and all three value maps are cleared, so no earlier
            // touch state survives the reset.
            touchState.revision = -1
            touchState.valueMap.clear()
            touchState.stringMap.clear()
            touchState.boolMap.clear()
            EventBus.getInstance().post(ResetEvent(0))
            fragment.setBarLocked(false)
            fragment.refreshBottomList()
            val binding = fragment.binding
            BaseEditFragment4.postVisibility(fragment, binding.rvMasterList, false)
            // The listener is told an animation is starting only after the state reset and the
            // list refresh.
            fragment.listener?.onAnimationBegin()
            Unit
        }
        1 -> {
            val fragment = target as SettingFragment
            val dialog = p1 as MaterialDialog
            val feedback = dialog.getCustomView()
                .findViewById<EditText>(R.id.feedback_et)
                .text.toString()
            // Empty text sends nothing. The subject is prefixed with the text length in
            // parentheses; for example, feedback "hello" gives "(5)" followed by the subject
            // string.
            if (feedback.isNotEmpty()) {
                FeedbackHelper.sendFeedbackEmail(
                    fragment.hostActivity,
                    feedback,
                    "(${feedback.length})${fragment.getString(R.string.feedback_subject)}"
                )
            }
            Unit
        }
        else -> {
            val fragment = target
            val builder = p1 as MaterialDialog
            (fragment as ImageAIEditActivity).launchOriginalApp()
            Unit
        }
    }
}
