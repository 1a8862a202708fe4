/*
 * Clears the refine busy flag. If a pending part matches the selected item's part and has a valid
 * index, it registers that part's key, saves its once-for-free flag and refreshes the selected
 * row. In every case it then clears pending state and requests unlock.
 */
package app.ui.edit

import app.billing2.SharedPrefsWriter
import app.curve.RefineItemList
import app.session.KeyRegistry
import com.alnolix.midaza.AppApplication

/** Updates refine state after an edit and requests the unlock check. */
class RefineApplyCoroutine(
    private val fragment: RefineFragment,
) {

    /** Marks the edit done, persists any "free once" flag, then requests unlock. */
    fun run() {
        val refineFragment = fragment

        refineFragment.refineViewModel.busy.value = false
        val pending = refineFragment.pendingPart
        // A pendingIndex of -1 drops the part even when it matches the selected part.
        var part = if (pending != null && pending == refineFragment.refineViewModel.selectedItem.part) {
            pending.takeIf { refineFragment.pendingIndex != -1 }
        } else {
            null
        }

        if (part != null) {
            RefineItemList.findByPart(part)?.let { item ->
                val index = refineFragment.pendingIndex
                val key = KeyRegistry.composeKey(index, item.part)
                // A null key skips only the registry add; the preference is still saved and the
                // row refreshed.
                if (key != null) {
                    KeyRegistry.pendingKeys.add(key)
                }
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "once_for_free_" + item.part, true)
                refineFragment.refineAdapter.notifyItemChanged(refineFragment.refineAdapter.selectedIndex)
            }
        }
        refineFragment.clearPending()
        refineFragment.unlockViewModel.requestUnlock(refineFragment.refineViewModel.unlockKey)
    }
}
