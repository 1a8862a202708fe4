/*
 * Runs one of two fragment callbacks, chosen by selector, with a single Boolean payload. Selector
 * 0 drives the lipstick compare toggle and fades the coordinator in or out. Any other selector
 * switches between the hair colour edit panel and the hair part panel.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorHairColorEditFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorHairColorEditBinding

class FragmentInvokeCallback(val target: Fragment, val selector: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val f = target as MakeupLipstickFragment
                val enable = p1 as Boolean?
                if (f.isReady() && !f.hasPendingUpdate) {
                    f.faceSwitchViewModel.onCompareChanged(enable!!)
                    // true fades the coordinator in and false fades it out, both with zero delay,
                    // posted so it can be sent from any thread.
                    if (enable) {
                        f.lipstickStateViewModel.alphaState.postValue(
                            LipstickViewModel.CoordinatorAlpha(
                                delay = 0L,
                                animateIn = true,
                                animateOut = false
                            )
                        )
                    } else {
                        f.lipstickStateViewModel.alphaState.postValue(
                            LipstickViewModel.CoordinatorAlpha(
                                delay = 0L,
                                animateIn = false,
                                animateOut = true
                            )
                        )
                    }
                }
            }
            else -> {
                val f = target as CoordinatorHairColorEditFragment
                val showList = p1 as Boolean
                // true swaps the edit panel for the hair part panel, while false only hides the
                // part panel and leaves the edit panel's visibility as it was.
                if (showList) {
                    ViewVisibilityUtils.hide(f.binding!!.hairColorEditLayout)
                    ViewVisibilityUtils.show(f.binding!!.layoutHairPart)
                } else {
                    ViewVisibilityUtils.hide(f.binding!!.layoutHairPart)
                }
            }
        }
    }
}
