/*
 * Fixed panel descriptions, each pairing a height dimension resource with the fragment class to
 * show. The enhance and expand fragments share one height resource, and the cartoon fragment uses
 * a different one.
 */
package app.edit2

import androidx.fragment.app.Fragment
import app.ui.edit.AIEditExpandFragment
import app.ui.edit.AiCartoonEditFragment
import app.ui.edit.AiEnhanceEditFragment
import midaza.bodyeditor.faceapp.R

object PanelSpecs {
    val compactPanel = PanelSpec(
        heightRes = R.dimen.dp_93,
        fragmentClass = AiEnhanceEditFragment::class.java
    )
    val compactPanelAlt = PanelSpec(
        heightRes = R.dimen.dp_93,
        fragmentClass = AIEditExpandFragment::class.java
    )
    val widePanel = PanelSpec(
        heightRes = R.dimen.dp_131,
        fragmentClass = AiCartoonEditFragment::class.java
    )

    class PanelSpec(
        val heightRes: Int,
        val fragmentClass: Class<out Fragment>
    )
}
