/*
 * Shows a processing screen for relighting with the looping Lottie loading animation, a visible
 * guide container and a hidden ad container. Five seconds after setup, a one-shot RxJava timer
 * resolves the relight mode and shows that mode's label in the description. The timer's
 * subscription lives in relightDisposable and is disposed in onDestroyView. removeSelf cancels job
 * and asks the navigator to drop the fragment.
 */
package app.ui.aiprocessing

import android.os.Bundle
import android.view.LayoutInflater
import app.ui.CancelClickListener
import app.ui.base.BaseFragment
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import kotlinx.coroutines.Job
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import relight.RelightType
import java.util.concurrent.TimeUnit

class RelightProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {

    interface CancelListener {
        fun onCancel()
    }

    var cancelListener: CancelListener? = null
    /**
     * Starts as NONE. The timer resolves it from shared data only while it is still NONE, so a
     * mode assigned before the timer fires is kept, and the description text is then left
     * unchanged.
     */
    var selectedMode = RelightType.NONE

    var job: Job? = null

    private var relightDisposable: io.reactivex.disposables.Disposable? = null

    val progressStringIds = mutableListOf(R.string.generating_result, R.string.hold_on)

    /**
     * Only these three modes have their own label. Any other mode, NONE included, falls back to
     * generating_result when the description is set.
     */
    val modeLabels = mapOf(
        RelightType.FLASH to R.string.relight_flash_progress_level_2,
        RelightType.BACKLIGHT to R.string.relight_backlight_progress_level_2,
        RelightType.HAIRLIGHT to R.string.relight_hairLight_progress_level_2,
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A restored view removes the fragment and returns before any animation, timer or
            // click handler is set up.
            removeSelf()
            return
        }
        val guidePageContainer = binding.guidePageContainer
        guidePageContainer.show()
        val adContainer = binding.adContainer
        adContainer.hide()

        val lottieAnimationView = binding.lottieView
        try {
            if (lottieAnimationView != null) {
                lottieAnimationView.hide()
                lottieAnimationView.setImageAssetsFolder("anim_res/")
                lottieAnimationView.setAnimation("anim_json/animation_ai_loading.json")
                lottieAnimationView.setIgnoreDisabledSystemAnimations(true)
                lottieAnimationView.setRepeatCount(-1)
                lottieAnimationView.addAnimatorListener(RelightAnimationListener(lottieAnimationView))
            }
        } catch (e: Exception) {
        }
        binding.lottieView.let {
            it.show()
            it.playAnimation()
        }

        // After 5 seconds on the main thread, show the label of the selected relight mode
        relightDisposable?.dispose()
        // Fires once. When no value is stored under the relight key, -1 is passed to
        // RelightType.from. For example, a stored value that resolves to BACKLIGHT shows the
        // backlight label, while a result missing from modeLabels shows generating_result.
        relightDisposable = io.reactivex.Observable.timer(5L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            if (selectedMode == RelightType.NONE) {
                selectedMode =
                    RelightType.from(getSharedData(EditTools.KEY_RELIGHT) ?: -1)
                binding.processDescription.run {
                    setText(modeLabels[selectedMode] ?: R.string.generating_result)
                    invalidate()
                }
            }
        }
        binding.btnCancel.setOnClickListener(CancelClickListener(this, 2))
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiHairProcessingStateBinding {
        return DialogAiHairProcessingStateBinding.inflate(inflater, null, false)
    }

    fun removeSelf() {
        job?.cancel(null)
        job = null
        // Passes the host activity itself rather than its fragment manager as the other processing
        // fragments do.
        FragmentNavigator.removeFragment(
            getHostActivity(),
            RelightProcessingFragment::class.java
        )
        Logger2.log("RelightProcessingFragment", "removeSelf")
    }

    override fun onDestroyView() {
        // Disposing here keeps a pending timer from writing to the binding after the view has been
        // destroyed.
        relightDisposable?.dispose()
        relightDisposable = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
