package events

import android.graphics.PointF

/** The open area preview moved from area [previousIndex] to [index]. */
class PreviewChangeEvent(
    val previousIndex: Int,
    val index: Int,
    val isSelected: Boolean,
    val points: List<PointF>,
)
