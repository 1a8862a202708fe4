/*
 * Shows the muscle-edit waiting screen with the same layout as the hair screen: the guide page is
 * shown, the ad area is hidden, and a looping Lottie animation plays. setupViews also starts a
 * five-second timer that feeds GuideCallback(this, 3) and routes the cancel button through
 * MakeupClickDispatcher(this, 1). removeSelf cancels jobHandle before removing this class through
 * FragmentNavigator, and onDestroyView stops the timer.
 */
package app.ui.aiprocessing

import kotlinx.coroutines.Job
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import app.velsator.MakeupClickDispatcher
import logging.Logger2
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.ui.edit.GuideCallback
import muscle.AIMuscleFragment
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit

class AiMuscleProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {

    var jobHandle: Job? = null
    /**
     * Looks up a processing message by body-area key; a key not listed gives null from get.
     */
    val descriptionMap = mapOf(
        "body" to R.string.ai_muscle_processing_body,
        "abs" to R.string.ai_muscle_processing_abs,
        "v-line" to R.string.ai_muscle_processing_v_lines,
        "pecs" to R.string.ai_muscle_processing_chest,
        "breasts" to R.string.ai_muscle_processing_breasts,
        "arm" to R.string.ai_muscle_processing_arm,
    )
    /**
     * The messages runMuscleProcessingSteps steps through, starting at index 1.
     */
    val descriptionIds: List<Int> =
        listOf(R.string.generating_result, R.string.hold_on)
    var retryCallback: AIMuscleFragment.RetryCallback? = null
    private var guideDisposable: Disposable? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored instance asks to be removed; setup still continues below.
        if (savedInstanceState != null) removeSelf()

        binding!!.guidePageContainer.show()
        binding!!.adContainer.hide()

        try {
            binding!!.lottieView?.run {
                hide()
                setImageAssetsFolder("anim_res/")
                setAnimation("anim_json/animation_ai_loading.json")
                setIgnoreDisabledSystemAnimations(true)
                repeatCount = ValueAnimator.INFINITE
                addAnimatorListener(MuscleLottieAnimatorListener(this))
            }
        } catch (ignore: Exception) {
        }

        with(binding!!.lottieView) {
            show()
            playAnimation()
        }

        // Drops any earlier timer so a repeated setup cannot leave two of them running.
        guideDisposable?.dispose()
        guideDisposable = Observable.interval(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(GuideCallback(this, 3)::invoke)
        binding!!.btnCancel.setOnClickListener(MakeupClickDispatcher(this, 1))
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiHairProcessingStateBinding =
        DialogAiHairProcessingStateBinding.inflate(inflater, null, false)

    fun removeSelf() {
        // Cancels whatever coroutine was stored, and clearing the field makes a second call do
        // nothing to it.
        jobHandle?.cancel()
        jobHandle = null
        FragmentNavigator.removeFragment(
            getHostActivity(),
            AiMuscleProcessingFragment::class.java
        )
        Logger2.logE("AiMuscleProcessingFragment", "removeSelf")
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // The timer is disposed before the base teardown, so no tick reaches the fragment while
        // its view is going away.
        guideDisposable?.dispose()
        guideDisposable = null
        super.onDestroyView()
    }
}
