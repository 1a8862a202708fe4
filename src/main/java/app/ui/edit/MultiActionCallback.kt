/*
 * A single function object that serves three fragments, chosen by kind; target must be the
 * matching fragment type, or the cast throws. Kind 0 shows the first preset as locked, hides the
 * face panel and slides the root view down. Kind 1 restores the sub fragment's selected mark when
 * the value is true and the fragment is ready. Any other kind records a rewarded unlock and
 * refreshes the sticker layers.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.GoneOnEndAnimatorListener
import app.billing2.SubscriptionManager
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.UnlockResponse
import midaza.bodyeditor.faceapp.R

class MultiActionCallback(
    private val target: BaseFragment<*>,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                target as FacePresetFragment
                value as Boolean?
                if (!target.isAdded) return
                // With an empty adapter getOrNull gives null, so no preset is shown as locked, but
                // the panel still hides.
                val presetInfo = target.presetAdapter.items.getOrNull(0)
                presetInfo?.let(target::showPresetLocked)

                target.bottomViewModel.paramsLive.value = CoordinatorAlpha(0L, false, true)
                target.faceViewModel.isPanelHidden.value = true
                target.faceViewModel.updateBottomLayout(200L, false)
                val view = target.binding.fragmentRoot
                // The root view moves from 0 down by the dp_85 dimension over 200 ms, the same
                // duration passed to updateBottomLayout.
                val distance = target.resources.getDimension(R.dimen.dp_85)
                val endListener = target.pageListener
                val animator = ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_Y,
                    0f,
                    distance
                )
                animator.setDuration(200)
                animator.setInterpolator(AccelerateDecelerateInterpolator())
                // GoneOnEndAnimatorListener receives the view and pageListener for when the slide
                // ends.
                animator.addListener(GoneOnEndAnimatorListener(view, endListener))
                animator.addUpdateListener(ViewAnimListener(1, view))
                animator.start()
            }
            1 -> {
                target as SubFragment
                val isTrial = value as Boolean?
                if (isTrial == true && target.isReady()) {
                    target.restoreSelectedMark()
                }
            }
            else -> {
                target as StickerMenuFragment
                val result = value as UnlockResponse?
                if (result?.reward == true) {
                    SubscriptionManager.getInstance(target.context).setUnlocked(result.unlockFeature, true)
                    target.getEditViewModel().refreshLayers()
                }
            }
        }
    }
}
