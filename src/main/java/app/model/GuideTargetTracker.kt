package app.model

import android.graphics.Rect
import android.view.View
import app.viewmodel3.GuideViewModel
import listvisibility.ListItemVisibilityCallback

/**
 * 描述: The guide tracker to trace the target.
 *
 */
public class GuideTargetTracker
internal constructor(
        val guideItem: GuideItem,
        private val presenter: GuideViewModel
) : ListItemVisibilityCallback {

    /**
     * 名称: `visibleRect`
     * 描述: The visible rect used by [getVisibilityPercent] to measure how much of a view is displayed.
     *
     */
    private val visibleRect = Rect()

    // Stores the newly active list position in the view model and reports it to the tracker under
    // TargetPosition.
    public override fun bind(position: Int, newActiveView: View) {
        presenter.targetPosition.set(position)
        presenter.tracker.track(position, "TargetPosition")
    }

    public override fun getVisibilityPercent(view: View): Int {
        val visibleRect = visibleRect

        view.getLocalVisibleRect(visibleRect)

        val viewHeight = view.height

        val visibleTop = visibleRect.top
        // Top clipped: height 200 with visible top 50 gives (200-50)*100/200 = 75.
        if (visibleTop > 0) return (viewHeight - visibleTop) * 100 / viewHeight

        val visibleBottom = visibleRect.bottom
        // Bottom clipped: visible bottom 60 of height 200 gives 30; otherwise the view counts as
        // fully visible.
        if (visibleBottom >= 1 && visibleBottom < viewHeight)
            return visibleBottom * 100 / viewHeight

        return 100
    }

}
