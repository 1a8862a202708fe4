package selection

import android.graphics.PointF

/** An area picked on the selective page: its [index], its outline [points] and whether it is now selected. */
class SelectionInfo(val index: Int, val points: List<PointF>, val isSelected: Boolean)
