/*
 * Shows a processing screen while a refine part is generated. On first creation setupViews shows
 * the guide container, hides the ad container, sets up a looping Lottie loading animation and
 * plays it, and invokes DialogStateAction once after five seconds on the main thread. The cancel
 * button is routed through ViewClickRouter. dismissSelf cancels any coroutine held in job before
 * popping the fragment, and playDescription types text into the description view step by step.
 */
package app.ui.aiprocessing

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import app.ui.edit.DialogStateAction
import app.ui.edit.ViewClickRouter
import kotlinx.coroutines.Job
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.ImageEditingViewModel2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

class RefineProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {

    var cancelCallback: CancelCallback? = null

    var job: Job? = null
    /** The refine part being processed (a levelStrings key); RefineFragment sets it. */
    var part = "none"

    /**
     * Cancels and clears the held job; with no job it does nothing, so calling it twice is
     * harmless.
     */
    fun cancelJob() {
        job?.cancel(null)
        job = null
    }

    fun dismissSelf() {
        cancelJob()
        // The job is cancelled first so its work stops before the fragment is popped from the host
        // activity's fragment manager.
        FragmentNavigator.popFragment(getHostActivity().supportFragmentManager, RefineProcessingFragment::class.java)
        Logger2.log("RefineProcessingFragment", "removeSelf")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // When the fragment is recreated from saved state, it removes itself rather than
        // rebuilding the processing UI.
        if (savedInstanceState != null) {
            dismissSelf()
            return
        }

        val guidePageContainer = binding.guidePageContainer
        guidePageContainer.show()

        val adContainer = binding.adContainer
        adContainer.hide()

        val lottieView = binding.lottieView
        // An exception while configuring the animation is swallowed, and the same view is still
        // shown and played below.
        try {
            lottieView?.let {
                it.hide()
                it.imageAssetsFolder = "anim_res/"
                it.setAnimation("anim_json/animation_ai_loading.json")
                it.setIgnoreDisabledSystemAnimations(true)
                // -1 makes Lottie repeat forever, so the loop runs until it is ended or cancelled;
                // then HideOnEndListener hides the view.
                it.repeatCount = -1
                it.addAnimatorListener(HideOnEndListener(it))
            }
        } catch (ignored: Exception) {
        }

        val lottieView2 = binding.lottieView
        lottieView2.show()
        lottieView2.playAnimation()
        // This fires only once, five seconds after setup, and the result is delivered on the main
        // thread.
        Observable.timer(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DialogStateAction(this, 1)::invoke)

        binding.btnCancel.setOnClickListener(ViewClickRouter(this, 2))
    }

    override fun createBinding(layoutInflater: LayoutInflater): DialogAiHairProcessingStateBinding =
        DialogAiHairProcessingStateBinding.inflate(layoutInflater, null, false)

    override fun onBackPressed(): Boolean = false

    val viewModel: ImageEditingViewModel2 by activityViewModels()

    /**
     * Keys are refine part names as held in part. The men's and women's eyebrows, eye, nose and
     * lip keys share one string each, and cute and refined exist only for women.
     */
    val levelStrings: Map<String, Int> = mapOf(
        Pair("women_cute", R.string.refine_sweet_progress_level_2),
        Pair("women_refined", R.string.refine_polished_progress_level_2),
        Pair("women_eyebrows", R.string.refine_eyebrows_progress_level_2),
        Pair("women_eye", R.string.refine_eyes_progress_level_2),
        Pair("women_nose", R.string.refine_nose_progress_level_2),
        Pair("women_lip", R.string.refine_mouth_progress_level_2),
        Pair("man_eyebrows", R.string.refine_eyebrows_progress_level_2),
        Pair("man_eye", R.string.refine_eyes_progress_level_2),
        Pair("man_nose", R.string.refine_nose_progress_level_2),
        Pair("man_lip", R.string.refine_mouth_progress_level_2),
    )

    val messageIds: List<Int> = listOf(R.string.generating_result, R.string.hold_on)

    /** Types [text] into the description one character at a time (DialogStateAction's substring step). */
    suspend fun playDescription(text: String) {
        val description = binding.processDescription
        // Each step passes the range 0 until end and then waits 50 ms. An empty text runs no
        // steps, and a 20-character text takes 20 steps, about one second.
        for (end in 1..text.length) {
            description.text = DialogStateAction(text, 2).invoke(0 until end) as CharSequence
            delay(50L)
        }
    }

    interface CancelCallback { fun onCancel() }
}
