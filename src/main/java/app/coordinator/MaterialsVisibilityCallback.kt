/*
 * Serves two screens with one callback, chosen by kind. Kind 0 treats the value as the eye page's
 * edit button state and shows or hides the materials list. Any other kind treats the value as a
 * Float percentage and writes it into the download dialog's progress text. The casts are
 * unchecked, so pairing a kind with the wrong fragment or value type throws ClassCastException.
 */
package app.coordinator

import androidx.fragment.app.Fragment
import app.dialog4.CloudDownloadDialogFragment
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class MaterialsVisibilityCallback(
    val fragment: Fragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val eyeFragment = fragment as CoordinatorEyeFragment4
                val state = value as app.makeup.state.EyeEditViewModel.EditButtonState?
                val materials: List<EyeMaterialItem> = CoordinatorEyeFragment4.eyeMaterials
                // A null state returns without changing the list.
                if (state == null) return
                if (state.enable) {
                    val view = eyeFragment.binding.materialsList
                    // Only a list that is currently gone gets a new layout listener, so repeated
                    // enable states while it is shown add nothing.
                    if (view != null && app.ui.view.ViewVisibilityUtils.isGone(view)) {
                        val materialsView = eyeFragment.binding.materialsList
                        materialsView?.let {
                            // The listener is registered before the list is shown so it sees the
                            // layout pass that follows.
                            it.viewTreeObserver?.addOnGlobalLayoutListener(
                                MaterialsLayoutListener2(eyeFragment)
                            )
                        }
                        // Stay invisible until the layout listener fades the list in
                        eyeFragment.binding.materialsList
                            ?.setAlpha(0f)
                        eyeFragment.binding.materialsList
                            ?.let { app.ui.view.ViewVisibilityUtils.show(it) }
                    }
                } else {
                    // A disabled state hides the list whether or not it was shown.
                    eyeFragment.binding.materialsList
                        ?.let { app.ui.view.ViewVisibilityUtils.hide(it) }
                }
            }

            else -> {
                val dialog = fragment as CloudDownloadDialogFragment
                // A null or non-Float value throws here.
                val progress = value as Float
                // The percentage is truncated, so 42.9 is shown as "42%".
                dialog.progressText?.setText(progress.toInt().toString() + "%")
            }
        }
    }

}
