/*
 * Applies two kinds of UI state updates chosen by kind. For kind 0, a SeekbarControlInfo sets the
 * alpha of the editor's selected item from its intensity, marks the sticker as changed and clears
 * the adjust tip on touch end. It stores the progress per sticker type only when a user drag ends.
 * For other kinds, an EditButtonState shows or hides the materials list. A null argument ends the
 * call early, as does an in-progress save for kind 0.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding
import app.billing2.SharedPrefsWriter
import app.coordinator.CoordinatorEyeFragment
import app.editor2.EditorManager
import app.sticker.item.BoundItem
import app.sticker.item.ImageStickerItem
import app.makeup.state.EyeEditViewModel
import app.makeup.state.SeekbarControlInfo
import explore.config.StickerItem
import app.ui.view.hide
import app.ui.view.show

/**
 * Kind 0 handles seek bar changes for RalriZaFragment. Any other kind handles edit button
 * state for CoordinatorEyeFragment.
 */
class StickerAdjustCallback(
    private val owner: Fragment,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = owner as RalriZaFragment
                val info = o1 as SeekbarControlInfo? ?: return Unit

                val isTouchEnd = info.addToHistory
                val progress = info.intensity

                if (fragment.editViewModel.saving) return Unit

                val group = fragment.mStickerPackageAdapter?.pack
                // Without a package, the alpha, tip and changed flag are skipped, but the progress
                // may still be saved below.
                if (group != null) {
                    val type = group.guideType
                    when (type) {
                        0 -> {
                            // Sticker
                            val e = EditorManager.getInstance(fragment.hostContext()).getSelectedItem() as ImageStickerItem?
                            if (e != null) {
                                // Intensity 75 gives alpha 0.75.
                                e.alpha = progress / 100f
                            }
                        }

                        else -> {
                            // Others
                            val boundItem = EditorManager.getInstance(fragment.hostContext()).getSelectedItem() as BoundItem?
                            if (boundItem != null) {
                                boundItem.alpha = progress / 100f
                            }
                        }
                    }

                    if (isTouchEnd) {
                        // The key ends with the guide type, so type 0 writes
                        // showStickerAdjustTip0.
                        SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "showStickerAdjustTip$type", false)

                        fragment.bottomViewModel.tipType.postValue(type)
                        fragment.bottomViewModel.tipDismissed.postValue(true)

                    }

                    // The changed flag is set on every update while a package exists, including
                    // mid-drag.
                    fragment.editViewModel.stickerChanged = true
                }

                // Programmatic or mid-drag changes end here, so savedProgress only holds values
                // from finished user drags.
                if (!isTouchEnd || !info.fromUser) return Unit


                val o = fragment.mStickerPackageAdapter ?: return Unit
                // A selected position outside the items returns without saving; a repeat for the
                // same sticker type overwrites its value.
                val sticker = o.items.getOrNull(o.selectedPosition) as StickerItem? ?: return Unit
                fragment.savedProgress.put(sticker.stickerType, progress)

            }

            else -> {
                val fragment = owner as CoordinatorEyeFragment
                val state = o1 as EyeEditViewModel.EditButtonState?
                    ?: return Unit
                if (state.visible) {
                    fragment.binding.materialsList.show()
                } else {
                    fragment.binding.materialsList.hide()
                }
            }
        }
        return Unit
    }
}
