/*
 * Shows a processing screen while an AI enhance request runs. It shows a guide container, hides
 * the ad container, plays a looping Lottie loading animation and wires the cancel button. Callers
 * push integer status codes into updateStatus. Each code either changes the description text,
 * starts or stops the coroutine progress loop held in job, or removes the fragment. The only state
 * kept between calls is job and intervalDisposable: removeSelf cancels job, and onDestroyView
 * disposes the interval subscription.
 */
package app.ui.aiprocessing

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.velsator.MultiClickListener
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable

class AiEnhanceProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {

    interface CancelListener {
        fun onCancel()
    }

    var cancelListener: CancelListener? = null
    /**
     * Holds at most one progress coroutine, because every status that touches it cancels the
     * previous one first; sending status 4 twice therefore restarts the loop instead of running
     * two loops on the description.
     */
    var job: Job? = null
    private var intervalDisposable: Disposable? = null

    val progressStringIds = mutableListOf(
        R.string.ai_enhance_progress_level_2,
        R.string.ai_enhance_progress_level_3,
        R.string.ai_enhance_progress_level_4,
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        // A non-null bundle means the view is being recreated from saved state, so the fragment
        // asks to be removed, though the setup below still runs.
        if (savedInstanceState != null) {
            removeSelf()
        }
        val guidePageContainer = binding.guidePageContainer
        ViewVisibilityUtils.show(guidePageContainer)
        val adContainer = binding.adContainer
        ViewVisibilityUtils.hide(adContainer)

        val lottieAnimationView = binding.lottieView
        try {
            if (lottieAnimationView != null) {
                ViewVisibilityUtils.hide(lottieAnimationView)
                lottieAnimationView.setImageAssetsFolder("anim_res/")
                lottieAnimationView.setAnimation("anim_json/animation_ai_loading.json")
                lottieAnimationView.setIgnoreDisabledSystemAnimations(true)
                // A repeat count of -1 makes Lottie loop the animation with no end.
                lottieAnimationView.setRepeatCount(-1)
                lottieAnimationView.addAnimatorListener(LottieHideListener(lottieAnimationView))
            }
        } catch (e: Exception) {
        }
        binding.lottieView.let {
            ViewVisibilityUtils.show(it)
            it.playAnimation()
        }
        // Disposes any earlier subscription before replacing it, so a second setup does not leave
        // an older interval ticking.
        intervalDisposable?.dispose()
        intervalDisposable = io.reactivex.Observable.interval(5L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
        }
        binding.btnCancel.setOnClickListener(MultiClickListener(this, 1))
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiHairProcessingStateBinding {
        return DialogAiHairProcessingStateBinding.inflate(inflater, null, false)
    }

    fun updateStatus(status: Int) {
        when (status) {
            // This first switch only adjusts the text and the job. A code that matches neither
            // switch, such as 7, leaves the screen unchanged.
            0, 1, 2 -> {
                binding.processDescription.setText(R.string.uploading)
            }

            4 -> {
                job?.cancel(null)
                job = null
                job = lifecycleScope.launch {
                    aiEnhanceProgressLoop(this)
                }
            }
            5 -> {
                job?.cancel(null)
                job = null
            }

            10 -> {
                job?.cancel(null)
                job = null
                binding.processDescription.setText(R.string.downloading)
            }
        }
        // This second switch runs after the first, so only these five codes remove the screen; 10
        // swaps the text to downloading but keeps the fragment shown.
        when (status) {
            9, 6, 12, 3, 11 -> {
                removeSelf()
            }
        }
    }

    /**
     * Cancels job before removal so that the progress loop stops writing to the binding of a
     * fragment that is going away.
     */
    fun removeSelf() {
        job?.cancel(null)
        job = null
        FragmentNavigator.removeFragment(
            hostActivity.supportFragmentManager,
            AiEnhanceProcessingFragment::class.java
        )
        Logger2.log("AiEnhanceProcessingFragment", "removeSelf")
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        intervalDisposable?.dispose()
        intervalDisposable = null
        super.onDestroyView()
    }
}
