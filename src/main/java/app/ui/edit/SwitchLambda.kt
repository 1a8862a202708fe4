/*
 * Ignores its Boolean argument, closes the fragment's area dialog if one is found and always
 * refreshes the preview.
 */
package app.ui.edit

import app.dialog4.AreaProcessingDialog

/** Dismisses the area-processing dialog and refreshes the preview. */
class MaskDecodeHandler(private val fragment: BaseBottomFragment<*>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val manager = fragment.hostActivity.supportFragmentManager
        var dlg = fragment.areaDialog
        if (dlg == null) {
            // Falls back to the tag lookup when the fragment holds no dialog reference.
            dlg = manager.findFragmentByTag("AreaProcessingDialog") as? AreaProcessingDialog
        }
        dlg?.dismiss()
        fragment.areaDialog = null
        BaseBottomFragment.refreshPreview(true)
    }
}
