/*
 * Shows a processing screen for AIGC work with the looping Lottie loading animation and a hidden
 * ad container. A one-shot 5-second RxJava timer launches aigcProgressLoop in lifecycleScope,
 * which steps the description through progressStringIds. progressTimer and job are the pending
 * work that removeSelf stops after asking the navigator to drop the fragment.
 */
package app.ui.aiprocessing

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.DialogAiExpandProcessingStateBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit

class AigcProcessingFragment : BaseFragment<DialogAiExpandProcessingStateBinding>() {

    var cancelListener: CancelListener? = null

    private val viewModel: ImageEditingViewModel2 by activityViewModels()
    var job: Job? = null
    private var progressTimer: io.reactivex.disposables.Disposable? = null

    /**
     * The progress loop reads this list in order: index 0 is shown as soon as the loop starts, and
     * each later entry follows after a random wait.
     */
    val progressStringIds = mutableListOf(
        R.string.ai_aigc_processing,
        R.string.generating_result,
        R.string.hold_on
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        // On a restored view the fragment removes itself and returns early, so no animation, timer
        // or cancel handler is set up.
        if (savedInstanceState != null) {
            removeSelf()
            return
        }
        val adContainer = binding.adContainer
        ViewVisibilityUtils.hide(adContainer)

        val lottieAnimationView = binding.lottieView
        try {
            if (lottieAnimationView != null) {
                ViewVisibilityUtils.hide(lottieAnimationView)
                lottieAnimationView.setImageAssetsFolder("anim_res/")
                lottieAnimationView.setAnimation("anim_json/animation_ai_loading.json")
                lottieAnimationView.setIgnoreDisabledSystemAnimations(true)
                lottieAnimationView.setRepeatCount(-1)
                lottieAnimationView.addAnimatorListener(AigcAnimationListener(lottieAnimationView))
            }
        } catch (e: Exception) {
        }
        binding.lottieView.let {
            ViewVisibilityUtils.show(it)
            it.playAnimation()
        }

        // After 5 seconds on the main thread, start cycling the progress messages
        progressTimer = io.reactivex.Observable.timer(5L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            // The job exists only after the timer fires. If removeSelf runs before that, there is
            // no job to cancel, but disposing progressTimer keeps a loop from ever launching.
            job = lifecycleScope.launch {
                aigcProgressLoop(this@AigcProcessingFragment)
            }
        }
        binding.btnCancel.setOnClickListener(AigcCancelClickListener(this))
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiExpandProcessingStateBinding {
        return DialogAiExpandProcessingStateBinding.inflate(inflater, null, false)
    }

    fun removeSelf() {
        FragmentNavigator.removeFragment(
            hostActivity.supportFragmentManager,
            AigcProcessingFragment::class.java
        )
        // Disposes the timer and cancels the loop so neither can write to the description once
        // removal is under way.
        progressTimer?.dispose()
        progressTimer = null
        job?.cancel(null)
        job = null
        Logger2.log("AIGCProcessingFragment", "removeSelf")
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    interface CancelListener {
        fun onCancel()
    }
}
