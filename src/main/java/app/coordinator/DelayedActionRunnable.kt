/*
 * Runs one of two deferred actions, picked by index. Index 0 starts the remove fragment's shake
 * animator if one exists. Any other value moves the image edit activity's bottom pager to the page
 * for its pending recommendation feature, then queues a task to show it.
 */
package app.coordinator

import app.concurrent.Drafter
import app.main.RecommendationShowTask
import com.alnolix.midaza.ui.activity.ImageEditActivity

class DelayedActionRunnable(private val base: Any, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                val fragment = base as CoordinatorRemoveFragment
                fragment.shakeAnimator.let { animator -> if (animator == null) return else animator.start() }
            }

            else -> {
                val activity = base as ImageEditActivity
                val item = activity.recommendationItem ?: return
                val featureKey = activity.recommendationFeatureKey ?: item.featureKey
                // A blank key or blank display text clears the recommendation instead of
                // navigating.
                if (featureKey.isBlank() || item.getDisplayText().isBlank()) {
                    activity.clearRecommendationFeature(featureKey)
                    return
                }

                // An unknown feature key also clears the recommendation and returns early.
                val targetIndex =
                    ImageEditActivity.getFeatureTypeIndex(featureKey) ?: activity.clearRecommendationFeature(
                        featureKey
                    ).let { return }
                val pageChanged =
                    activity.binding.editBottomViewPager.currentItem != targetIndex
                // The scroll flags are reset before the page change. The recenter runnable is
                // rescheduled 3 seconds out as a fallback, replacing any earlier post.
                activity.bottomNavScrollPending = true
                activity.bottomNavScrollDone = false
                activity.scrollCancelRequested = false
                activity.recenterHandler.removeCallbacks(activity.recenterRunnable)
                activity.recenterHandler.postDelayed(activity.recenterRunnable, 3000L)
                activity.selectBottomPage(
                    targetIndex, smooth = true
                )
                // If the flag is still set after selectBottomPage, a changed page recenters on the
                // next navigation post and an unchanged page recenters now if ready.
                if (activity.bottomNavScrollPending) {
                    activity.bottomNavScrollDone = pageChanged
                    if (!pageChanged) {
                        activity.scheduleBottomNavRecenterIfReady()
                    } else {
                        activity.binding.editBottomNavigation.post(activity.recenterRunnable)
                    }
                }
                Drafter.execute(
                    RecommendationShowTask(activity, targetIndex, featureKey, 1)
                )

            }
        }
    }
}
