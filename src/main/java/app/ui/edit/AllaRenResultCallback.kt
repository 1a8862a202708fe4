/*
 * Runs after a yes/no result for applying a muscle item. On true it records the item as the
 * fragment's selection, then branches on the ordinal of the fragment's detection state. With a
 * detected body it applies the item, unless more than one sizable body is present, in which case
 * it shows a tip instead. While detection is running it shows loading and waits. The no-body state
 * shows a tip, and any other state starts body detection. A false result does nothing.
 */
package app.ui.edit

import android.graphics.RectF
import model.MuscleModel
import midaza.bodyeditor.faceapp.R

class AllaRenResultCallback(
    val fragment: MuscleFragment,
    val item: MuscleModel.Item,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(p1: Any?) {
        // p1 must be a non-null Boolean, since the cast throws on anything else.
        if (p1 as Boolean) {
            val host = fragment
            // The selection is stored before branching, so it is kept even when a tip is shown or
            // detection is started instead of applying.
            host.selectedItem = item
            // This branches on enum position, so reordering the enum's constants changes which
            // branch runs.
            when (host.detectState.ordinal) {
                1 -> {
                    val bodyResult = host.bodyViewModel().bodyResult
                    if (bodyResult != null && bodyResult.hasBody()) {
                        val result = host.bodyViewModel().bodyResult
                        if (result != null && result.bodies.size > 1) {
                            // More than one body whose area reaches a tenth of the largest one is not supported
                            val maxAreaBodyRect = RectF()
                            // The search starts at -1 so that the first body with a non-negative
                            // area becomes the maximum. This first pass looks at every body,
                            // whether valid or not.
                            var maxArea = -1.0f
                            for (body in result.bodies) {
                                val rect = body.rect
                                val width = rect.width()
                                val area = rect.height() * width
                                if (area > maxArea) {
                                    maxAreaBodyRect.set(rect)
                                    maxArea = area
                                }
                            }
                            // If every rect has zero or negative area, the count check is skipped
                            // and the item is applied.
                            if (!(maxArea <= 0.0f)) {
                                var count = 0
                                for (body in result.bodies) {
                                    if (body.isValid()) {
                                        val rect = body.rect
                                        val width = rect.width()
                                        // Bodies smaller than a tenth of the largest area are
                                        // ignored. For example, with a largest area of 1000, a
                                        // valid body of 90 is skipped and one of 100 counts.
                                        if (rect.height() * width < maxArea / 10.0f) {
                                            continue
                                        }
                                        count++
                                    }
                                }
                                // Two or more counted bodies block applying. The largest body
                                // itself is counted only if it is valid.
                                if (count > 1) {
                                    val info = host.getString(R.string.tips_muscle_not_support)
                                    host.showTip(info)
                                    return
                                }
                            }
                        }
                        host.applyMuscle(item)
                        return
                    }
                    // This is reached when bodyResult is null or reports no body.
                    val info = host.getString(R.string.no_body)
                    host.showTip(info)
                }
                2 -> {
                    host.showLoading(true)
                    host.waitForDetect(true)
                }
                3 -> {
                    val info = host.getString(R.string.no_body)
                    host.showTip(info)
                }
                else -> host.detectBody()
            }
        }
    }
}
