/*
 * Shows the progress screen for an AI expand request. setupViews starts a looping Lottie animation
 * and wires the cancel button, and the host then drives the text through updateState with integer
 * state codes. State 4 starts a coroutine that steps through descriptionIds, and later states
 * cancel it. Terminal codes call dismissSelf, which removes the fragment and cancels that
 * coroutine. The guide container's visibility follows the ad loading flag, read from the view
 * model in updateState or passed to updateRewardState.
 */
package app.ui.aiprocessing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.imagefilter.LogUtil
import app.makeup.state.RewardState
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.DialogAiExpandProcessingStateBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * 显示AI 延展进度
 */
class AiExpandProcessingFragment : BaseFragment<DialogAiExpandProcessingStateBinding>() {
    /**
     * Invoked only from the cancel button, before the fragment removes itself; when it is null,
     * the button just dismisses.
     */
    var cancelCallback: CancelCallback? = null
    private val viewModel by activityViewModels<ImageEditingViewModel2>()

    /**
     * Holds the running text-cycling coroutine; each state 4 cancels the previous one first, so at
     * most one is held.
     */
    private var job: Job? = null
    private var intervalDisposable: io.reactivex.disposables.Disposable? = null
    private val descriptionIds = listOf(
        R.string.ai_expanding,
        R.string.generating_result,
        R.string.hold_on
    )

    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored fragment removes itself at once, but the setup below still runs on the new
        // view.
        if (savedInstanceState != null) {
            dismissSelf()
        }
        ViewVisibilityUtils.hide(binding.adContainer)
        try {
            binding.lottieView?.let { lottie ->
                ViewVisibilityUtils.hide(lottie)
                lottie.setImageAssetsFolder("anim_res/")
                lottie.setAnimation("anim_json/animation_ai_loading.json")
                lottie.setIgnoreDisabledSystemAnimations(true)
                // -1 makes the animation loop forever, so the listener hides the view only when
                // the animation is cancelled or otherwise ended.
                lottie.repeatCount = -1
                lottie.addAnimatorListener(LottieHideOnEndListener(lottie))
            }
        } catch (ignore: Exception) {
        }
        ViewVisibilityUtils.show(binding.lottieView)
        binding.lottieView.playAnimation()

        intervalDisposable?.dispose()
        intervalDisposable = io.reactivex.Observable.interval(5L, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { }
        binding.btnCancel.setOnClickListener {
            cancelCallback?.onCancel()
            dismissSelf()
        }
    }

    override fun onDestroyView() {
        intervalDisposable?.dispose()
        intervalDisposable = null
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater): DialogAiExpandProcessingStateBinding {
        return DialogAiExpandProcessingStateBinding.inflate(inflater, null, false)
    }

    /**
     * Can run more than once (cancel button, restore, end states); after the first call the job is
     * null, so later calls only repeat the removal request.
     */
    fun dismissSelf() {
        FragmentNavigator.removeFragment(
            hostActivity.supportFragmentManager,
            AiExpandProcessingFragment::class.java
        )
        job?.cancel()
        job = null
        Logger2.e("AiEnhanceProcessingFragment", "removeSelf")
    }

    fun updateRewardState(rewardState: RewardState) {
        if (rewardState.loading) {
            binding.guidePageContainer.visibility = View.GONE
        } else {
            Logger2.e("updateRewardState", "visible")
            binding.guidePageContainer.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun updateState(it: Int) {
        // A missing panel state counts as not loading. INVISIBLE here keeps the container's space,
        // unlike the GONE used in updateRewardState.
        val isLoadingAd = viewModel.panelState.value?.loading ?: false

        LogUtil.logFlag("isLoadingAd = ", "updateState", isLoadingAd)
        binding.guidePageContainer.setVisibility(if (isLoadingAd) View.INVISIBLE else View.VISIBLE)
        // Codes not matched here or below, such as 7 or 8, change only the guide visibility.
        when (it) {
            0, 1, 2 -> {
                binding.processDescription.setText(R.string.uploading)
            }
            4 -> {
                job?.cancel()
                job = null
                // cycle through the progress texts while the AI works
                job = lifecycleScope.launch {
                    // With three ids the text changes twice, 4 to 7 seconds apart, and hold_on
                    // stays once reached; the loop also ends when the fragment's lifecycle ends.
                    binding.processDescription.setText(descriptionIds[0])
                    for (index in 1 until descriptionIds.size) {
                        val delayTime = Random.nextInt(4, 8)
                        delay(delayTime * 1000L)
                        if (!isActive) {
                            break
                        }
                        binding.processDescription.setText(descriptionIds[index])
                    }
                }
            }
            5 -> {
                job?.cancel()
                job = null
            }

            10 -> {
                job?.cancel()
                job = null
                binding.processDescription.setText(R.string.downloading)
            }
        }

        // states that close the dialog
        if (it == 9 || it == 6 || it == 12 || it == 3 || it == 11) {
            dismissSelf()
        }
    }

    interface CancelCallback {
        fun onCancel()
    }
}
