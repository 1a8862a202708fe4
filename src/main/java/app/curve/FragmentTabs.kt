/*
 * Fixed tab descriptions, each pairing a fragment class with a page id and a delay in
 * milliseconds; defaultSpec and listTabSpec share fragment and page, differing only by delay.
 */
package app.curve

import androidx.fragment.app.Fragment
import app.coordinator.FaceAdjustFragment
import app.ui.edit.FacePresetFragment

object FragmentTabs {
    class TabSpec(
        val fragmentClass: Class<out Fragment>? = null,
        val pageId: Int = -1,
        val delayMs: Long = 0
    )

    @JvmField val defaultSpec = TabSpec(FaceAdjustFragment::class.java, 3, 0L)
    val listTabSpec = TabSpec(FaceAdjustFragment::class.java, 3, 200L)
    val gridTabSpec = TabSpec(FacePresetFragment::class.java, 3001, 300L)
    /** The panel is hidden: no page to switch to. */
    @JvmField val HIDE = TabSpec()
}
