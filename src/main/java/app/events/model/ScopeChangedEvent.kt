package app.events.model

import android.graphics.RectF

/**
 * A body scope changed: whether the change finished (or the scope is the selected one), its
 * bounds, its original bounds, the selected index, and whether it came with the finger lifting.
 */
class ScopeChangedEvent(
    val finished: Boolean,
    val bounds: RectF?,
    val originalBounds: RectF?,
    val selectedFaceIndex: Int,
    val isUpEvent: Boolean,
)
