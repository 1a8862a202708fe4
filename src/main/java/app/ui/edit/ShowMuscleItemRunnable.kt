/*
 * When run, sets the muscle item's title on the edit view model with -1 for both indices, then
 * calls updateAnimation(200, true).
 */
package app.ui.edit

import muscle.AIMuscleFragment
import midaza.bodyeditor.faceapp.R

class ShowMuscleItemRunnable(private val fragment: AIMuscleFragment) : Runnable {

    override fun run() {
        fragment.editViewModel.updateText(false, fragment.getString(R.string.bottom_item_node_muscle), -1, -1)
        fragment.editViewModel.updateAnimation(200,true)
    }
}
