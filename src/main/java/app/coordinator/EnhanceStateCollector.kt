/*
 * Collects nullable SessionState.Result values and updates the enhance fragment's go button from
 * them; null values are ignored. Both outcomes stop a running shake animation. Success disables
 * the button, while an error sets the reset icon and re-enables it. VIP users get a view-model
 * refresh instead of any fade. For other users the fragment's btnVisible flag gates a 200 ms alpha
 * fade, out on success and in on error. The flag is flipped before animating, so repeated results
 * of the same kind do not restart the fade.
 */
package app.coordinator

import android.animation.ValueAnimator
import android.view.View
import app.animation2.AlphaUpdateListener
import app.billing.SessionState
import app.ui.view.show
import com.alnolix.midaza.databinding.FragmentCoordinatorEnhanceBinding
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class EnhanceStateCollector(
    private val fragment: CoordinatorAiEnhanceFragment
) : FlowCollector<SessionState.Result?> {

    override suspend fun emit(value: SessionState.Result?) {
        value?.let { handleResource(it) }
    }

    private fun handleResource(result: SessionState.Result) {
        val callback = fragment

        // success is a plain Boolean, so the two branches cover every result.
        when (result.success) {
            true -> handleSuccess(callback)
            false -> handleError(callback)
        }
    }

    /**
     * In the non-VIP path, the button is faded but not hidden.
     */
    private fun handleSuccess(callback: CoordinatorAiEnhanceFragment) {
        if (callback.isVip) {
            if (callback.animating) {
                callback.stopShakeAnimation()
            }
            callback.binding!!.btnGo.apply { isClickable = false }
            callback.viewModel.refreshEvent.refresh()
        } else {
            if (callback.animating) {
                callback.stopShakeAnimation()
            }
            callback.binding!!.btnGo.apply { isClickable = false }

            // Clearing the flag first means a later success skips the fade.
            if (callback.btnVisible) {
                callback.btnVisible = false
                val btnGo: View = callback.binding!!.btnGo
                // 淡出按钮
                if (btnGo.alpha != 0f) {
                    // No animator is started when the alpha is already 0.
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        addUpdateListener(AlphaUpdateListener(btnGo))
                        addListener(AnimatorCallback(null, 1))
                        duration = 200L
                        startDelay = 0L
                        start()
                    }
                }
            }
        }
    }

    private fun handleError(callback: CoordinatorAiEnhanceFragment) {
        // The stored iconRes is kept in step with the image actually shown on btnGo.
        callback.iconRes = R.mipmap.icon_remove_reset
        callback.binding!!.btnGo.setImageResource(R.mipmap.icon_remove_reset)
        if (callback.animating) {
            callback.stopShakeAnimation()
        }
        // Clicks are re-enabled before the VIP check, so both paths leave the button clickable.
        callback.binding!!.btnGo.isClickable = true

        if (callback.isVip) {
            callback.viewModel.refreshEvent.refresh()
            return
        }

        // A second error while the button is already visible returns here, with no show or fade.
        if (!callback.btnVisible) {
            callback.btnVisible = true
        } else {
            return
        }

        callback.binding!!.btnGo.show()
        val btnGo: View = callback.binding!!.btnGo
        // 淡入按钮
        if (btnGo.alpha != 1f) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(AlphaUpdateListener(btnGo))
                addListener(AnimatorCallback(null, 1))
                duration = 200L
                startDelay = 0L
                start()
            }
        }
    }

}
