/*
 * Runs after the area list changes: it refreshes the list, then stops unless the fragment is
 * ready, the list is non-empty and the host is an ImageEditActivity. Only then can the area type
 * bubble open, anchored to the activity's root view. Both a stored preference flag and the
 * controller's isAreaTypeShowing must be false, so repeated runs show it once.
 */
package app.ui.edit

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.edit2.FaceEngine
import app.velsator.MarkAreaTypeBubbleShown
import midaza.bodyeditor.faceapp.R
import app.util2.PrefsHelper

/** Refreshes the area list and shows the selective area type bubble if it has not been shown yet. */
class SelectiveAreaBubbleTask(
    private val adjustFragment: AreaAdjustFragment,
    private val areas: List<*>,
) : Runnable {
    override fun run() {
        adjustFragment.refreshAreaList()
        if (!adjustFragment.isReady()) return
        if (areas.isEmpty()) return
        val activity = adjustFragment.hostActivity as? ImageEditActivity ?: return
        val h = FaceEngine.getInstance().toPixels(adjustFragment.hostActivity.resources.getDimension(R.dimen.dp_180))
        val cl = adjustFragment.bottomLayoutController
        val v = (activity.binding as ActivityEditBinding).rootView
        val x = adjustFragment.resources.getDimension(R.dimen.dp_16)
        // x is the dp_16 dimension; y is the dp_180 dimension passed through toPixels, minus the
        // dp_10 dimension.
        val y = h - adjustFragment.resources.getDimension(R.dimen.dp_10)
        if (!PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownSelectiveAreaTypeBubble", false) &&
            !cl.isAreaTypeShowing
        ) {
            // Set before showing, so another run of this task while the bubble is up does not open
            // a second one.
            cl.isAreaTypeShowing = true
            cl.showBubble(v, true, x, y, MarkAreaTypeBubbleShown())
        }
    }
}
