/*
 * Gives edit fragments a shared loading indicator. updateLoadingProgress fades the activity's
 * loading view in or out and, only when showing, lifts its circular spinner with a bottom margin.
 * postOnMain and setLoadingOnUi both hand the show flag to a task that runs on the main thread,
 * one through UiThreadRunner and one through the activity.
 */
package app.ui.edit

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.edit2.FaceEngine
import midaza.bodyeditor.faceapp.R
import app.image.DisplayUtils
import app.image.UiThreadRunner

abstract class LoadingBaseFragment<VB : ViewBinding> : BaseEditFragment2<VB>() {
    @set:JvmName("setLoadingValue") var loading: Boolean = false

    open fun shouldShowLoading(): Boolean = false

    override fun updateLoadingProgress(show: Boolean, offset: Float?) {
        // Returns without effect if the host activity has no loading view.
        val loadingView = hostActivity.findViewById<View>(R.id.loading_progress) ?: return
        ViewVisibilityUtils.fadeView(loadingView, show)
        // Margin is the engine's loadingOffset plus the offset converted from dp to pixels; a null
        // offset adds 0, so only loadingOffset applies.
        val fx = FaceEngine.getInstance().loadingOffset + (offset?.let { DisplayUtils.dpToPx(hostActivity, it) }?.toFloat() ?: 0f)
        if (show) {
            val cpi = loadingView.findViewById<CircularProgressIndicator>(R.id.progress_view)
            val lp = cpi.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = fx.toInt()
            cpi.layoutParams = lp
        }
    }

    fun postOnMain(show: Boolean) {
        UiThreadRunner.post(LoadingStateTask(show))
    }

    fun setLoadingOnUi(show: Boolean) {
        val activity = hostActivity
        activity.runOnUiThread(AiEditRunnable(activity, show))
    }
}
