package app.ui.edit

import android.app.Activity
import android.view.View
import midaza.bodyeditor.faceapp.R

/** Shows the editor's compare control while an AI result is on show ([showCompare]) and hides it otherwise. */
class BottomSheetLayoutUpdater(private val activity: Activity, private val showCompare: Boolean) : Runnable {
    override fun run() {
        activity.findViewById<View>(R.id.container_control_compare)?.visibility =
            if (showCompare) View.VISIBLE else View.GONE
    }
}
