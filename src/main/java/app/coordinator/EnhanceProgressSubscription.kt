/*
 * Collects the enhance view model's `downloadFlow` and turns each progress value into the state of
 * the Go button. A positive value makes the button clickable and visible for VIP users, with a
 * shake animation and an icon swap. For other users it hides the button. Zero or less stops the
 * shake and hides the button. The fragment's `btnVisible`, `animating` and `iconRes` fields are
 * shared state, and they keep repeat emissions from restarting work. A pending `autoEnhance`
 * request fires once, on the first positive value.
 */
package app.coordinator

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.image.ColorUtils
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorEnhanceBinding
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class EnhanceProgressSubscription(private val fragment: CoordinatorAiEnhanceFragment) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun subscribe() {
        fragment.viewModel.downloadFlow.collect(EnhanceProgressCollector(fragment))
    }

    class EnhanceProgressCollector(private val fragment: CoordinatorAiEnhanceFragment) : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            // Null emissions leave the button as it is.
            if (value == null) return
            val progress = value
            if (progress > 0) {
                if (fragment.isVip) {
                    // The icon is set only when it differs, so repeated positive values don't
                    // reload the image.
                    if (fragment.iconRes != R.mipmap.icon_remove_go) {
                        fragment.iconRes = R.mipmap.icon_remove_go
                        (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo.setImageResource(R.mipmap.icon_remove_go)
                    }
                    if (!fragment.animating) {
                        fragment.startShakeAnimation()
                    }
                    (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo.isClickable = true
                    // `btnVisible` guards the fade, so only the first positive value after a
                    // hidden state animates.
                    if (!fragment.btnVisible) {
                        fragment.btnVisible = true
                        ViewVisibilityUtils.show((fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo)
                        val target = (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo
                        // If alpha is already 1, the button is shown without a fade.
                        if (target.alpha != 1.0f) {
                            ValueAnimator.ofFloat(0f, 1f).apply {
                                addUpdateListener(AlphaUpdateListener(target))
                                addListener(AnimatorCallback(null, 1))
                                setDuration(200)
                                setStartDelay(0)
                                start()
                            }
                        }
                    }
                } else {
                    (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo.isClickable = false
                    if (fragment.btnVisible) {
                        fragment.btnVisible = false
                        val target = (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo
                        if (target.alpha != 0f) {
                            ValueAnimator.ofFloat(1f, 0f).apply {
                                addUpdateListener(AlphaUpdateListener(target))
                                addListener(AnimatorCallback(null, 1))
                                setDuration(200)
                                setStartDelay(0)
                                start()
                            }
                        }
                    }
                }
                // The flag is cleared before the network check, so an offline attempt is dropped
                // rather than retried on the next emission.
                if (fragment.autoEnhance) {
                    fragment.autoEnhance = false
                    if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
                        return
                    }
                    fragment.requestEnhance()
                }
            } else {
                // A value of zero or less also stops any running shake.
                if (fragment.animating) {
                    fragment.stopShakeAnimation()
                }
                (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo.isClickable = false
                if (fragment.btnVisible) {
                    fragment.btnVisible = false
                    val target = (fragment.binding!! as FragmentCoordinatorEnhanceBinding).btnGo
                    if (target.alpha != 0f) {
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener(AlphaUpdateListener(target))
                            addListener(AnimatorCallback(null, 1))
                            setDuration(200)
                            setStartDelay(0)
                            start()
                        }
                    }
                }
            }
        }
    }
}
