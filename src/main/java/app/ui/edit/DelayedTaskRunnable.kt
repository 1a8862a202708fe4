/*
 * Runs one of two deferred jobs chosen by kind, and casts target to the type that job needs. Kind
 * 0 animates a skin-detail fragment's slider container into place and starts a panel animation of
 * the same length. Any other kind sends two async purchase queries through a billing manager's
 * client. Each query is answered by a PurchasesResponseHandler that shares the pending task but
 * has its own index.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.billing2.BillingManager
import app.billing3.QueryPurchasesTask
import app.image.DisplayUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.alnolix.midaza.databinding.FragmentBottomSkinDetailBinding

class DelayedTaskRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                // Slides the slider container up into place
                val fragment = this.target as SkinDetailFragment
                val sliderContainer: LinearLayout = fragment.binding.sliderContainer
                // The container starts 40 dp below its resting place and ends at translation 0.
                val offset = DisplayUtils.dpToPx(fragment.appContext, 40.0f)
                val callback = fragment.enterAnimationCallback

                val animator = ObjectAnimator.ofFloat<View>(
                    sliderContainer, android.view.View.TRANSLATION_Y,
                    offset.toFloat(), 0.0f
                )
                // Both listeners get the container, so its alpha and visibility follow the
                // animation's progress and start, and the fragment's enter callback is passed
                // along.
                animator.addUpdateListener(FractionAlphaListener(sliderContainer))
                animator.addListener(VisibleOnStartListener(sliderContainer, callback))
                animator.setDuration(300L)
                animator.setStartDelay(0L)
                animator.setInterpolator(AccelerateDecelerateInterpolator())
                animator.start()

                // The panel animation uses the same 300 ms as the slider, so both motions run
                // together.
                fragment.mainViewModel.playPanelAnimation(300L, false)
            }
            else -> {
                // Queries subscription and in-app purchases
                val manager = this.target as BillingManager
                // pendingPurchase must be set before this runs, or the !! throws.
                val task: QueryPurchasesTask = manager.pendingPurchase!!
                val client: BillingClient = manager.billingClient
                val subsBuilder = QueryPurchasesParams.newBuilder()
                subsBuilder.setProductType("subs")

                val subsParams: QueryPurchasesParams = subsBuilder.build()
                // Handler index 0 goes with the "subs" query and index 1 with the "inapp" query,
                // so the shared task can tell the two answers apart.
                val subsListener = PurchasesResponseHandler(task, 0)
                client.queryPurchasesAsync(subsParams, subsListener)
                val inappBuilder = QueryPurchasesParams.newBuilder()
                inappBuilder.setProductType("inapp")
                client.queryPurchasesAsync(inappBuilder.build(), PurchasesResponseHandler(task, 1))
            }
        }
    }
}
