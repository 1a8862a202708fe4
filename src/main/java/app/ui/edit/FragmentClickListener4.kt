/*
 * Handles two buttons, chosen by mode: mode 0 commits the retouch session in BottomEditFragment,
 * and any other mode opens the saved image in ImagePreviewFragment from ImageSaveFragment. Both
 * paths share TimingState.startTime as a 300 ms guard, so a tap within 300 ms of the last accepted
 * tap in either path is dropped. The retouch path flags the view model as saving. When doodle
 * steps exist, it puts the first history texture on the graphics stack item, records that item as
 * a command history step and places it with the second texture. Otherwise it lets the view model
 * apply the changes.
 */
package app.ui.edit

import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.container.ContainerMatrixState
import app.core.Analytics
import app.editor.PlacementHelper
import app.editor.TouchUtils
import app.events.EventBus
import app.gl2.GlTextureInfo
import app.history.CommandHistoryManager
import app.history.RetouchHistoryManager
import app.image.ImageUtils
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.ui.ImagePreviewFragment
import app.edit.viewmodel.DialogActionListener2
import kotlin.math.abs

class FragmentClickListener4(
    val fragment: Fragment,
    val mode: Int
)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val host = fragment as BottomEditFragment
                // This is checked before the click timer, so a tap ignored here does not move
                // startTime.
                if (!host.isInteractive2()) return
                val now = System.currentTimeMillis()
                // abs also covers a clock that moved backwards. For example, startTime 1000 and
                // now 1250 give 250 < 300, so the tap is dropped; now 1300 passes and becomes the
                // new start.
                if (abs(now - TimingState.startTime) < 300L) return
                TimingState.startTime = now
                // The timer has already been updated, so a tap while saving is set still restarts
                // the 300 ms window but does nothing else.
                if (host.retouchViewModel.saving) return
                val editVm = host.editViewModel
                // With a layer present, the tap is only reported to analytics and nothing is
                // committed.
                if (editVm.hasLayer()) {
                    Analytics.report("Retouch", EventBus.getInstance())
                } else {
                    // The countdown and the current GL touch operation are stopped before saving
                    // is flagged and the history is read.
                    host.debouncer.stopCountdown()
                    GLTouchManager.getInstance().stopOperation()
                    host.retouchViewModel.saving = true
                    val retouchViewModel = host.retouchViewModel
                    val historyManager = retouchViewModel.refineController.historyManager
                    val renderer = retouchViewModel.refineController
                    if (historyManager.hasDoodleSteps()) {
                        renderer.canvasOption = null
                        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                        ImageUtils.recycleBitmap(bitmap)
                        TouchUtils.performEditAction(2)
                        EditedModulesEventHelper.editedModules.add("Retouch")
                        ModulesEventHelper.flushEvents()
                        // Missing entries at keys 0 and 1 fall back to new GlTextureInfo objects,
                        // so the steps below never get a null texture.
                        val firstTexture = historyManager.bitmapMap[0] ?: GlTextureInfo()
                        val secondTexture = historyManager.bitmapMap[1] ?: GlTextureInfo()
                        val item = historyManager.graphicsStack.getItemState()
                        // At history index 0, the base step gets the first texture as well as the
                        // item; at any other index only the item is updated.
                        val containerType = CommandHistoryManager.HOLDER.instance.history.index
                        // A null item state skips the history step and placement; the focus point
                        // is still reset below.
                        if (item != null) {
                            if (containerType == 0) {
                                val currentItem = CommandHistoryManager.HOLDER.instance.history.getBaseStep()
                                if (currentItem != null) {
                                    currentItem.containerItem.getLayer().textureSecondary = firstTexture
                                }
                                item.containerItem.getLayer().textureSecondary = firstTexture
                            } else {
                                item.containerItem.getLayer().textureSecondary = firstTexture
                            }
                            // The item becomes a history step before it is rendered, and
                            // rendering gets the second texture.
                            CommandHistoryManager.HOLDER.instance.addStep(item)
                            PlacementHelper.placeLayerFull(item, DialogActionListener2(secondTexture, retouchViewModel))
                        }
                    } else {
                        // Without doodle steps, applyChanges on the view model commits the result
                        // instead.
                        retouchViewModel.applyChanges()
                    }
                    ContainerMatrixState.resetFocusPoint()
                }
            }
            else -> {
                val host = fragment as ImageSaveFragment
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) < 300L) {
                    return
                }
                TimingState.startTime = now
                // Finds the centre of the target view on screen, used as the circular reveal
                // origin. For example, left 100 and width 200 give CX 200.
                val location = IntArray(2)
                host.binding.target.getLocationOnScreen(location)
                val height = host.binding.target.measuredHeight
                val width = host.binding.target.measuredWidth
                location[0] = location[0] + width / 2
                location[1] = location[1] + height / 2
                // Nothing opens when imagePath is null; otherwise the single path is passed as a
                // one-element list.
                host.imagePath?.let {
                    val paths = listOf(it)
                    try {
                        val data = Bundle()
                        data.putStringArrayList("Key.Image.Preview.Path", ArrayList(paths))
                        data.putString("Key.Image.Preview.From", "ImageSave")
                        data.putInt("Key.Image.Preview.Path.Width", host.imageWidth)
                        data.putInt("Key.Image.Preview.Path.Height", host.imageHeight)
                        data.putInt("Key.Circular.Reveal.CX", location[0])
                        data.putInt("Key.Circular.Reveal.CY", location[1])
                        FragmentNavigator.navigateTo(host,
                            ImagePreviewFragment::class.java,host.binding.container.getId(),
                            R.anim.slide_bottom_in_delay, R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out,data, true, true)

                    } catch (e: Exception) {
                        // Any exception while building the bundle or navigating is printed and the
                        // click ends there.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
