/*
 * Three callbacks sharing one Function1 type, chosen by kind; each returns Unit. Kind 0 closes the
 * sticker editor: it clears the GL touch operation and draw mode, resets undo/redo, drops the
 * active item, and slides the sticker type list 40 dp down over 200 ms before hiding it. Kind 1
 * reacts to the eye shadow panel expanding or collapsing. Kind 2 or higher passes a touched index
 * on to the contour fragment's last region.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentRalriZaBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.animation2.GoneOnEndAnimatorListener
import touchmode.TouchMode
import touchmode.DrawMode
import app.feature.UnlockSource
import app.compare.CompareMode
import app.ui.view.DimensionUtils

class StickerActionCallback(
    val owner: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val stickerFragment = owner as RalriZaFragment
                p1 as Boolean?
                GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }.mode = DrawMode.None
                stickerFragment.undoRedoManager.reset()
                stickerFragment.editViewModel.variousFrame.activeItem = null

                val stickerTypeList: RecyclerView =
                    stickerFragment.binding!!.stickerTypeList
                val offset = DimensionUtils.dpToPixels(40F)
                val hideCallbacks = stickerFragment.hideCallback
                val animator = ObjectAnimator.ofFloat(stickerTypeList, View.TRANSLATION_Y, 0f, offset)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addListener(GoneOnEndAnimatorListener(stickerTypeList, hideCallbacks))
                animator.addUpdateListener(ViewAnimListener(1, stickerTypeList))
                animator.start()
            }
            1 -> {
                val eyeShadowFragment = owner as EyeShadowListFragment
                // A null flag or a fragment that is not ready does nothing; otherwise dirty
                // mirrors the flag.
                val expanded = p1 as Boolean? ?: return Unit
                if (!eyeShadowFragment.isReady()) return Unit
                eyeShadowFragment.dirty = expanded
                // Collapsing re-applies and unlocks the selected eye shadow when one exists, then
                // calls selectItem with 200L even when none is selected.
                if (expanded) {
                    eyeShadowFragment.closePanelIfOpen()
                    eyeShadowFragment.getImageEditingViewModel()
                        .requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    eyeShadowFragment.barViewModel.events.clearSelection()
                } else {
                    val selectedItem = eyeShadowFragment.eyeShadowAdapter.items.getOrNull(eyeShadowFragment.eyeShadowAdapter.selectedPosition)
                    if (selectedItem != null) {
                        eyeShadowFragment.applyEyeShadow(selectedItem, false)
                        val unlockType = selectedItem.getUnlockType()
                        val unlockSource = UnlockSource.SET
                        eyeShadowFragment.applyUnlock(unlockType, "eye shadow")
                    }
                    eyeShadowFragment.barViewModel.events.selectItem(200L)
                }
            }
            else -> {
                val contourFragment = owner as MakeupContourFragment
                // A negative index is ignored, and the region is used only when it exists and
                // hasAllFeatures is true.
                if ((p1 as Int) < 0) return Unit
                val region = contourFragment.layerIdProvider.last
                if (region != null && region.hasAllFeatures()) {
                    contourFragment.onFaceRegionTouched(region)
                }
            }
        }
        return Unit
    }

}
