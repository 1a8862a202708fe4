/*
 * Base class for view-binding edit fragments that share one activity-scoped
 * ImageEditingViewModel2. initView and onEnter set isCreated, and onExit clears it. Loading,
 * request and touch-state changes are posted to the main thread through the host activity or
 * ThreadSchedule. Edit start and stop go out as EditStateEvent on the EventBus. Subclasses
 * override the null or default hooks for a renderer, task and panel height.
 */
package app.ui.edit

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding

import app.events.EventBus
import app.edit.viewmodel.EditTask
import app.ui.view.ViewVisibilityUtils
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.viewmodel3.ImageEditingViewModel2
import app.image.DisplayUtils
import app.executor.ThreadSchedule
import midaza.bodyeditor.faceapp.R
import app.events.model.EditStateEvent
import app.events.model.UiRequest
import app.render3.FrameRenderer
import app.edit2.FaceEngine

abstract class BaseEditFragment3<VB : ViewBinding> : BaseViewBindingFragment<VB>() {
    /**
     * Scoped to the activity, so every edit fragment of the same activity shares one
     * ImageEditingViewModel2 (as BaseEditFragment2 shares it).
     */
    val viewModelLazy = createViewModelLazy(
        ImageEditingViewModel2::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )
    var isCreated = false
    open fun editController(): FrameRenderer? {
        return null
    }

    /**
     * True only between initView or onEnter and the next onExit, and only while the fragment is
     * attached, not being removed and not hidden.
     */
    open val isFragmentVisible: Boolean
        get() = isCreated && isAdded && !isRemoving && !isHidden

    /**
     * Returns a dimension resource id, not pixels; subclasses override it to change the panel
     * height.
     */
    open fun getPanelHeightRes(): Int {
        return R.dimen.dp_143
    }

    open fun editTask(): EditTask? {
        return null
    }

    fun getSharedViewModel(): ImageEditingViewModel2 {
        return viewModelLazy.value
    }

    /**
     * Can be called from any thread, because the change runs as a SlideUpdateRunnable on the UI
     * thread.
     */
    fun showLoading(show: Boolean) {
        val activity = hostActivity()
        activity.runOnUiThread(SlideUpdateRunnable(activity, show))
    }

    /**
     * Returns false when the activity has no loading_progress view.
     */
    fun isLoadingShowing(): Boolean {
        val view = hostActivity().findViewById<View>(R.id.loading_progress)
        return view != null && view.visibility == View.VISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        isCreated = true
    }

    open fun onEnter() {
        isCreated = true
    }
    open fun onToggle(value: Boolean) {
    }
    fun postRequest(request: UiRequest) {
        val activity: Activity = hostActivity()
        activity.runOnUiThread(com.applovin.impl.sdk.MaskRequestOrBubbleRunnable(1, activity, request))
    }

    fun postTouchState(show: Boolean) {
        ThreadSchedule.runOnMain(ViewStateRunnable(show))
    }

    fun postEditState(isStartEdit: Boolean) {
        if (isStartEdit) {
            EventBus.getInstance().post(EditStateEvent(true))
            return
        }
        EventBus.getInstance().post(EditStateEvent(false))
    }

    /**
     * Shows or hides loading_progress. When showing, it sets the spinner's bottom margin to the
     * keyboard bottom margin plus percent converted from dp to px; for example, a margin of 100 px
     * and a percent of 20 at density 2 give 140 px. Nothing happens if the view is absent.
     */
    fun showProgress(display: Boolean, percent: Float?) {
        val view = hostActivity().findViewById<View>(R.id.loading_progress)
        if (view != null) {
            ViewVisibilityUtils.setVisibleGONE(view, display)
            var titleHeight = FaceEngine.getInstance().keyboardBottomMargin
            if (percent != null) {
                titleHeight =
                    titleHeight + DisplayUtils.dp2px(hostActivity(), percent.toFloat()).toFloat()
            }
            if (display) {
                val progress = view.findViewById<CircularProgressIndicator>(R.id.progress_view)
                val currLayoutParam = progress.layoutParams as FrameLayout.LayoutParams
                currLayoutParam.bottomMargin =
                    titleHeight.toInt()
                progress.layoutParams = currLayoutParam
            }
        }
    }

    open fun onExit() {
        isCreated = false
    }

}
