package app.ui.edit

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A page that shows the original photo while compare is held (DispatchFunction kind 1). */
class ComparePreviewFragment : Fragment() {
    /** Compare toggles are taken only while true and the page is not exiting. */
    var isInteractive = true
    var isExiting = false

    class PreviewViewModel : ViewModel() {
        val comparing = MutableLiveData<Boolean>()

        fun setComparing(enabled: Boolean) {
            comparing.value = enabled
        }
    }

    val previewViewModel: PreviewViewModel by viewModels()

    /** The 0..1 fade of the original over the edit while comparing. */
    class CompareAnimator {
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200L)

        fun start(delayMillis: Long) {
            animator.startDelay = delayMillis
            animator.start()
        }

        fun cancel() = animator.cancel()
    }

    class PreviewController {
        val animator = CompareAnimator()
    }

    val previewController = PreviewController()
}
