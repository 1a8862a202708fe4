/*
 * Acts as a one-argument callback whose type number picks both the fragment class and the action.
 * 0 resets an AiTouchFragment session, 1 resets a MakeupFragment session, and any other value
 * shows or hides a FaceAdjustFragment's bubble layout. Each branch casts the fragment directly, so
 * it must be of the class its type expects. Both reset branches set loading, post ResetEvent(0),
 * mark the panel hidden, hide it and then notify the fragment's listener.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.Fragment
import app.animation2.VisibilityAnimatorListener
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.container.ContainerMatrixState
import app.coordinator.FaceAdjustFragment
import app.events.EventBus
import app.events.model.ResetEvent
import app.billing2.SharedPrefsWriter
import app.ui.view.ViewVisibilityUtils

class FragmentLambdaDispatcher(private val fragment: Fragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                val aiTouchFragment = fragment as AiTouchFragment
                aiTouchFragment.setLoading(true)
                // Touch is re-enabled and pending work cancelled before the state is wiped. The
                // revision goes back to -1 and the value, string and bool maps are emptied before
                // the reset event is posted.
                GLTouchManager.getInstance().touchEnabled = true
                aiTouchFragment.cancelPending()
                ContainerMatrixState.resetFocusPoint()
                aiTouchFragment.scopeViewModel.value.initRects()
                aiTouchFragment.aiTouchState.revision = -1
                aiTouchFragment.aiTouchState.valueMap.clear()
                aiTouchFragment.aiTouchState.stringMap.clear()
                aiTouchFragment.aiTouchState.boolMap.clear()
                EventBus.getInstance().post(ResetEvent(0))
                aiTouchFragment.isPanelVisible = false
                aiTouchFragment.hidePanel()
                aiTouchFragment.postVisibility(aiTouchFragment.binding!!.rvMasterList, false)
                // This branch notifies onAnimationBegin, while the makeup branch below notifies
                // onAnimationEnd; in both cases the listener may be null.
                aiTouchFragment.listener?.onAnimationBegin()
            }
            1 -> {
                val makeupFragment = fragment as MakeupFragment
                makeupFragment.setLoading(true)
                makeupFragment.undoManager.clearSession()
                makeupFragment.makeupViewModel.clearCache()
                makeupFragment.makeupViewModel.resetCacheInfo()
                EventBus.getInstance().post(ResetEvent(0))
                makeupFragment.isPanelVisible = false
                // The preset view fades from opaque to transparent over 200 ms; this is skipped
                // when the fragment has no preset view.
                makeupFragment.presetView?.let {
                    ObjectAnimator.ofFloat(it, View.ALPHA, 1.0f, 0.0f).apply {
                        duration = 200L
                        addListener(VisibilityAnimatorListener(it, false))
                    }.start()
                }
                makeupFragment.hidePanel()
                // Both loading and processing are cleared in the view model, after
                // setLoading(true) was called on the fragment above.
                makeupFragment.makeupViewModel.updateState(isLoading = false, isProcessing = false)
                makeupFragment.postVisibility(makeupFragment.binding!!.contentContainer, false)
                makeupFragment.listener?.onAnimationEnd()
            }
            else -> {
                val faceAdjustFragment = fragment as FaceAdjustFragment
                // Here the argument must be a non-null Boolean: true makes the bubble clickable
                // and shows it, false makes it unclickable and hides it.
                if (o as Boolean) {
                    faceAdjustFragment.binding!!.bubbleLayout.isClickable = true
                    val binding = faceAdjustFragment.binding!!.bubbleLayout
                    ViewVisibilityUtils.show(binding)
                    // The save-preset flag is cleared and its shown state is written to the
                    // AppData preferences, so later calls skip this block. The return below keeps
                    // the hide path from running.
                    if (faceAdjustFragment.saveBubbleShown) {
                        faceAdjustFragment.saveBubbleShown = false
                        faceAdjustFragment.viewModel
                        SharedPrefsWriter.savePreferenceBoolean(
                            AppApplication.mContext,
                            "AppData",
                            "getInstance(...)",
                            "hasShownFaceEditSavePresetBubble",
                            true
                        )
                    }
                    if (faceAdjustFragment.regionalBubbleShown) {
                        faceAdjustFragment.regionalBubbleShown = false
                    }
                    return
                }
                faceAdjustFragment.binding!!.bubbleLayout.isClickable = false
                val view = faceAdjustFragment.binding!!.bubbleLayout
                // Hiding is skipped when the bubble is already not visible.
                if (ViewVisibilityUtils.isVisible(view)) {
                    val binding2 = faceAdjustFragment.binding!!.bubbleLayout
                    ViewVisibilityUtils.hide(binding2)
                }
            }
        }
    }
}
