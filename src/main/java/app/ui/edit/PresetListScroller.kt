/*
 * Smooth-scrolls the preset list to the given position. Throws if the binding is null.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentFacePresetBinding

class PresetListScroller(
    val owner: FacePresetFragment,
    val position: Int
) : Runnable {
    override fun run() {
        val rv = owner.binding!!.presetList
        rv?.smoothScrollToPosition(position)
    }
}
