package app.events.model

import android.graphics.RectF

/** A body scope changed: whether it is selected, its bounds, its original bounds, its index. */
class ScopeChangedEvent(
    val selected: Boolean,
    val bounds: RectF?,
    val originalBounds: RectF?,
    val index: Int,
    val fromUser: Boolean,
)
