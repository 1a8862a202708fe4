/*
 * A loading screen for enhanced export that cycles progress texts while an enhancement runs.
 * setupViews shows the guide, hides the ad container, plays the looping Lottie animation and
 * starts a 5-second interval that calls updateProgressInfo again only while currentStatus is
 * "enhanced". updateProgressInfo stores the status, cancels the previous text job and launches
 * processText in lifecycleScope with the level string for that status. The cancel button calls
 * cancelCallback and then removeSelf, which cancels the job and removes the fragment.
 */
package app.ui.aiprocessing

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R

class EnhanceExportProcessingFragment : BaseFragment<DialogAiHairProcessingStateBinding>() {
    @JvmField var cancelCallback: CancelCallback? = null

    var processJob : Job? = null
    var currentStatus = ""
    private var intervalDisposable: Disposable? = null

    /**
     * Only these two statuses have their own text; any other, including "enhanced", falls back to
     * the image_hd level-2 string in updateProgressInfo.
     */
    val progressLevels = mapOf(
        "gfpgan" to R.string.enhance_export_image_hd_progress_level_2,
        "gfpgan-ultra" to R.string.enhance_export_ultra_hd_progress_level_2
    )

    /**
     * processText starts at index 1, so generating_result is never shown by it and hold_on is the
     * only follow-up text.
     */
    internal val progressMessages = listOf(
        R.string.generating_result,
        R.string.hold_on
    )
    override fun createBinding(inflater: LayoutInflater): DialogAiHairProcessingStateBinding {
        return DialogAiHairProcessingStateBinding.inflate(inflater, null, false)
    }


    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored instance is removed at once and none of the views are set up.
        if (savedInstanceState != null) {
            removeSelf()
            return
        }

        ViewVisibilityUtils.show(binding.guidePageContainer)
        ViewVisibilityUtils.hide(binding.adContainer)
        try {
            binding.lottieView?.apply {
                ViewVisibilityUtils.hide(this)
                imageAssetsFolder = "anim_res/"
                setAnimation("anim_json/animation_ai_loading.json")
                setIgnoreDisabledSystemAnimations(true)
                repeatCount = LottieDrawable.INFINITE
                addAnimatorListener(HideOnEndListener2(this))
            }
        } catch (e: Exception) {
        }
        val lottieView = binding.lottieView
        ViewVisibilityUtils.show(lottieView)
        lottieView.playAnimation()

        // Disposes any earlier subscription so repeated setup never leaves two intervals running.
        intervalDisposable?.dispose()
        intervalDisposable = Observable.interval(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each tick while "enhanced" restarts the sequence: the fallback level text, then
                // hold_on after a random delay.
                if (currentStatus == "enhanced") {
                    updateProgressInfo(currentStatus)
                }
            }


        // The callback runs before removal; a null callback is skipped and the fragment is still
        // removed.
        binding.btnCancel.setOnClickListener {
            cancelCallback?.onCancel()
            removeSelf()
        }
    }

    fun setCancelCallback(callback: CancelCallback) {
        this.cancelCallback = callback
    }

    fun updateProgressInfo(status: String) {
        currentStatus = status

        // 取消之前的进度动画任务
        processJob?.cancel()

        // 启动新的进度动画
        val level = progressLevels[status] ?: R.string.enhance_export_image_hd_progress_level_2
        // lifecycleScope belongs to the fragment, so the job is also cancelled when the fragment
        // is destroyed.
        processJob = lifecycleScope.launch {
            processText(getString(level), this@EnhanceExportProcessingFragment)
        }
    }


    fun removeSelf() {
        // Cancelling and clearing the job stops a pending delay from setting text while the
        // fragment is being removed.
        processJob?.cancel(null)
        processJob = null
        FragmentNavigator.removeFragment(
            hostActivity.supportFragmentManager,
            EnhanceExportProcessingFragment::class.java
        )
        Logger2.log(TAG, "removeSelf")
    }

    override fun onDestroyView() {
        intervalDisposable?.dispose()
        intervalDisposable = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    interface CancelCallback {
        fun onCancel()
    }

    companion object {
        private const val TAG = "EnhanceExportProcessingFragment"
    }
}
