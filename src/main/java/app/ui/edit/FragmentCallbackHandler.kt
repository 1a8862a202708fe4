/*
 * Handles one of three fragment callbacks, chosen by `type`: 0 shows the cutout fragment's
 * selected color, 1 applies a preset sync state change to one row of the face adjust preset list,
 * and any other value opens the pro screen over the AI hair fragment. The fragment and the
 * argument are cast per branch, so a mismatched type throws ClassCastException.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.collage.FacePresetsManageItem
import app.dialog4.AiHairProcessingFragment
import app.edit.viewmodel.FaceAdjustViewModel
import app.navigation.FragmentNavigator
import app.purchase.ui.PermissionUtils
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import midaza.bodyeditor.faceapp.R

class FragmentCallbackHandler(
    val fragment: Fragment,
    val type: Int
) : Function1<Any?, Unit> {

    override operator fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = fragment as CutoutColorFragment
                // Only an explicit false stops here; true and null both go on to show the color.
                if (p1 as Boolean? == false) return
                fragment.getSelectedColor()?.let { color ->
                    fragment.showLatestColor(color)
                }
            }

            1 -> {
                val fragment = fragment as FaceAdjustFragment2
                val update = p1 as FaceAdjustViewModel.ItemSyncEvent
                val position = update.position
                val syncState = update.syncState
                val adapter = fragment.presetAdapter
                val itemCount = adapter.items.size
                // Positions outside 0 until the item count are dropped, so a stale event cannot
                // index past the list.
                if (position in 0..<itemCount) {
                    // Only NORMAL and UPDATING are applied; any other state leaves the row and its
                    // display unchanged.
                    when (syncState) {
                        PresetSyncState.PRESET_NORMAL -> {
                            adapter.items.getOrNull(position)?.apply {
                                this.syncState = PresetSyncState.PRESET_NORMAL
                            }
                            adapter.notifyItemChanged(position)
                        }

                        PresetSyncState.PRESET_UPDATING -> {
                            adapter.items.getOrNull(position)?.apply {
                                this.syncState = PresetSyncState.PRESET_UPDATING
                            }
                            adapter.notifyItemChanged(position)
                        }

                        else -> {
                        }
                    }
                }
            }

            else -> {
                val fragment = fragment as AiHairProcessingFragment
                val view = p1 as View

                (fragment.activity ?: return).findViewById<ViewGroup>(
                    R.id.business_fragment_container
                )?.let { container ->
                    val bundle = bundleOf("Key_Pro_From" to "Cartoon_Remove_Watermark")
                    // Nothing opens when the activity is gone or has no
                    // business_fragment_container; the same bundle is passed both to build the pro
                    // screen and to the navigator.
                    FragmentNavigator.addFragment(
                        fragment.hostActivity,
                        PermissionUtils.getProActivity(bundle),
                        container.id,
                        R.anim.slide_bottom_in_delay,
                        R.anim.anim_default,
                        R.anim.anim_default,
                        R.anim.slide_bottom_out,
                        bundle,
                        true,
                        false
                    )
                }
            }
        }
    }
}
