/*
 * Routes one callback signature to three handlers chosen by kind. Kind 0 syncs a lipstick
 * fragment's face switch, kind 1 moves a hair-color fragment's opacity seek bar, and any other
 * kind opens the recommended app from an image-edit activity. Each branch casts both the target
 * and the argument, so a kind paired with the wrong objects throws ClassCastException.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import app.makeup.state.ControlsViewModel
import app.coordinator.CoordinatorHairColorEditFragment
import com.alnolix.midaza.ui.activity.ImageEditActivity

// Shared callback; kind selects which target and handler are used.
class EditCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val g = target as MakeupLipstickFragment
                // A negative value ends the call. Otherwise the face switch is synced only when
                // the fragment reports it is ready.
                if ((o as Int) < 0) {
                    return
                } else if (g.isReady()) {
                    g.syncFaceSwitch()
                }
                return
            }
            1 -> {
                val fragment = target as CoordinatorHairColorEditFragment
                val valueState = o as ControlsViewModel.ValueState?
                if (valueState != null) {
                    val progress = valueState.value
                    if (valueState.enabled) {
                        // Only an enabled, non-null state with a progress of 0 or more reaches the
                        // seek bar.
                        if (progress < 0f) {
                            return
                        }
                        fragment.binding.seekbarOpacity.setProgress(progress)
                        return
                    }
                }
                return
            }
            else -> {
                val activity = target as ImageEditActivity
                val dialog = o as MaterialDialog
                activity.openRecommendedApp()
                return
            }
        }
    }
}
