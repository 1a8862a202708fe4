/*
 * Sends one invoke call to one of four behaviours chosen by kind: a case-insensitive name match,
 * showing or moving the beauty filter face mesh, fading or restoring the eraser button container,
 * or starting a purchase from the discount screen. target is cast to a different type in each
 * branch, so a kind paired with the wrong target throws ClassCastException. Kind 0 returns a
 * Boolean and every other kind returns Unit.
 */
package app.billing

import android.animation.ObjectAnimator
import analytics.EventLogger
import app.coordinator.CoordinatorRemoveFragment
import app.coordinator.EraserAnimatorListener
import app.events.EventBus
import app.events.model.FaceMeshRequest
import app.events.model.FaceMeshShowRequest
import app.makeup.state.InternalAnimation
import app.purchase.ui.ProDiscountFragment
import app.curve.FunctionSearchRepository
import app.ui.edit.BaseEditFragment4
import app.ui.edit.BeautyFilterFragment
import com.applovin.impl.BeautyFilterShownRunnable
import com.alnolix.midaza.databinding.FragmentBottomBeautyFilterBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorRemoveBinding
import midaza.bodyeditor.faceapp.R

// One callback class shared by several screens; kind selects which one this instance serves.
class DispatchFunction(private val target: Any, private val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (this.kind) {
            0 -> {
                val keyword = this.target as String
                val item = value as FunctionSearchRepository.FunctionSearchTextItem
                // Case is ignored, so the keyword "Blur" matches an item named "blur".
                val acronymStr = item.name.equals(keyword, true)
                return acronymStr
            }
            1 -> {
                val guide = this.target as BeautyFilterFragment
                val filterVersion = value as InternalAnimation
                // The first call does the full show sequence, and later calls only post a
                // transition from the previous index to the new one.
                if (!guide.isFilterShown) {
                    guide.beautyViewModel.resetPanel()
                    // Both offsets come from the same dimension, so the mesh is placed with equal
                    // left and top offsets.
                    val alignLeft = guide.resources.getDimension(R.dimen.dp_143).toInt()
                    val alignTop = guide.resources.getDimension(R.dimen.dp_143).toInt()
                    // The index is stored before posting so the next call can send it as the
                    // previous index.
                    guide.pendingIndex = filterVersion.targetHeight
                    val event = EventBus.getInstance()
                    val event2 = FaceMeshShowRequest(
                        true, alignLeft, alignTop, filterVersion.targetHeight, filterVersion.matrix, 300L)
                    event.post(event2)
                    val viewPager = (guide.binding as FragmentBottomBeautyFilterBinding).viewPager
                    BaseEditFragment4.postVisibility(guide, viewPager, true)
                    guide.filterShownCallback?.onFilterShown()
                    val handler = guide.handler
                    if (handler != null) {
                        // This step is skipped when the fragment has no handler, so the delayed
                        // runnable never runs in that case.
                        handler.postDelayed(BeautyFilterShownRunnable(guide, 2), 550L)
                    }
                } else {
                    // The old index is read before it is overwritten, so a move from 2 to 5 posts
                    // a request carrying both 2 and 5.
                    val previousIndex = guide.pendingIndex
                    guide.pendingIndex = filterVersion.targetHeight
                    val event = EventBus.getInstance()
                    val faceMeshRequest = FaceMeshRequest(
                        previousIndex, filterVersion.targetHeight, filterVersion.playMatrixAnimation, filterVersion.matrix)
                    event.post(faceMeshRequest)
                }
            }
            2 -> {
                val coordinatorRemoveFragment = this.target as CoordinatorRemoveFragment
                // A null value is treated like false and goes to the else branch, which sets alpha
                // back to 1.
                val isHidden = value as Boolean?
                if (isHidden == true) {
                    // Any running animator is cancelled first so that two fades do not both drive
                    // alpha at once.
                    val pulseAnimator = coordinatorRemoveFragment.pulseAnimator
                    if (pulseAnimator != null) {
                        pulseAnimator.cancel()
                    }
                    val animator = ObjectAnimator.ofFloat(
                        (coordinatorRemoveFragment.binding as FragmentCoordinatorRemoveBinding).eraserBtnContainer,
                        "alpha",
                        1.0f,
                        0.0f
                    )
                    animator.setDuration(coordinatorRemoveFragment.animDurationMs)
                    animator.addListener(EraserAnimatorListener(coordinatorRemoveFragment))
                    animator.start()
                    // The animator is kept so that the next hide can cancel it.
                    coordinatorRemoveFragment.pulseAnimator = animator
                } else {
                    (coordinatorRemoveFragment.binding as FragmentCoordinatorRemoveBinding).eraserBtnContainer.setAlpha(
                        1.0f
                    )
                }
            }
            else -> {
                val proDiscountFragment = this.target as ProDiscountFragment
                val item = proDiscountFragment.purchaseManager.findPurchase(proDiscountFragment.productId, false)
                // The click is logged even when findPurchase returns null, but a purchase is
                // launched only when an item is found.
                EventLogger.logSelectContent(proDiscountFragment.getAppContext(), "Pro_Continue_Click", "all_plans")
                if (item != null) {
                    proDiscountFragment.discountViewModel.launchPurchase(proDiscountFragment.getHostActivity(), item)
                }
            }
        }
        return Unit
    }
}
