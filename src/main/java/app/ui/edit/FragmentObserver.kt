/*
 * One observer callback serves four fragments, and kind picks the branch and the cast. Kind 0
 * reacts to a crop node selection by scheduling an ImageEditTask. Kind 1 records whether the
 * makeup mark tabs are free. Kind 2 closes the sticker panel. Any other kind selects the lipstick
 * material that matches an id and scrolls to it. A fragment or value of the wrong type throws at
 * its cast.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.compare.CompareMode
import app.coordinator.LipstickFragment
import app.coordinator.ScrollToPositionRunnable
import app.edit.viewmodel.BaseEditViewModel2
import app.events.EventBus
import app.events.model.ResetEvent
import app.edit2.LipstickMaterials
import touchmode.DrawMode
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding
import com.alnolix.midaza.databinding.FragmentStickerListBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class FragmentObserver(val fragment: Fragment, val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val self = fragment as BottomCropFragment
                val defaultNodeItem = value as BaseEditViewModel2.DefaultNodeItem
                val cropViewModel = self.getCropStateViewModel()
                val handler = self.handler
                // While the crop view model is saving, a selection is ignored and no task is
                // posted. Mask mode is set only for a position of 0 or more with a non-null item,
                // but the task is posted in either case.
                if (!cropViewModel.saving) {
                    if (defaultNodeItem.position >= 0 && defaultNodeItem.item != null) {
                        GLTouchManager.getInstance().setMode(DrawMode.Mask)
                    }

                    // Once the crop setup has run the runnable fires at once; before that it waits 200 ms.
                    val delay = if (self.initialized) 0L else 200L

                    self.bottomLayoutViewModel.requestMenuEvent(CompareMode.NoneType)

                    // Clearing the handler first leaves only the newest task pending. For example,
                    // before setup, two selections 100 ms apart run just the second task, 200 ms
                    // after it.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(ImageEditTask(self, 0), delay)
                }
                Unit
            }
            1 -> {
                val self = fragment as MakeupMarkFragment
                // A null value does nothing, and so does any value while the fragment is not
                // interactive. True only records tabsReady. False records it and also updates the
                // mark layout.
                val isFree = value as Boolean?
                if (isFree != null && self.isInteractive()) {
                    self.tabsReady = isFree

                    if (!isFree) self.updateMarkLayout()
                }
                Unit
            }
            2 -> {
                val self = fragment as StickerListFragment
                self.setExitEnabled(true)

                // Teardown order: enable exit, post ResetEvent(0), animate the downloads, hide the
                // panel, post-hide the package list, and run leftCallback last if it is set.
                EventBus.getInstance().post(ResetEvent(0))

                self.showDownloadingAnimation()

                self.hidePanel()

                BaseEditFragment4.postVisibility(
                    self,
                    self.binding.stickerPackageList,
                    false
                )

                self.leftCallback?.invoke()
                Unit
            }
            else -> {
                val self = fragment as LipstickFragment
                // The value must be a non-null Int. The id is mapped to a label and then to an
                // index in LipstickMaterials. The selection is set at once if an adapter exists.
                // The scroll is posted to the list's message queue, and nothing is scrolled if
                // materialsList is null.
                val id = value as Int
                val cat = self.adjustValueStore.getLabel(id)
                val catPos = LipstickMaterials.getInstance().findIndexById(cat)
                self.lipstickMaterialAdapter?.selectedPosition = catPos
                self.binding.materialsList?.post(
                    ScrollToPositionRunnable(
                        self,
                        catPos
                    )
                )
                Unit
            }
        }
    }
}
