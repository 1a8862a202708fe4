package events

import android.graphics.PointF

/** Opens (show = true) the area preview of the selective page: target size, area index and outline, animation time. */
class PreviewAnimationEvent(
    val show: Boolean,
    val width: Int,
    val height: Int,
    val index: Int,
    val points: List<PointF>,
    val duration: Long,
)
