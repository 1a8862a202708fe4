/*
 * Click listener for two fragments, chosen by listener: id 0 applies a FilterEditFragment edit,
 * and any other id hides a GuideFragment2. Both paths share TimingState.startTime, so a click
 * within 300 ms of the last accepted click on either one is ignored. The filter path first saves
 * the selected doodle layer's bitmap to a new file in the layer cache. It then either records the
 * operation and swaps in a mutable copy of the layer bitmap, or calls applyBitmap when the data
 * manager is inactive.
 */
package app.ui.edit

import app.editor4.DoodleController2
import android.view.View
import androidx.fragment.app.Fragment
import app.fentarel.EditorCacheDirs
import app.history.CommandHistoryManager
import app.events.EventBus
import app.events.model.RefreshRenderEvent
import app.editor.ImageWriter
import app.ui.GuideFragment2
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import java.io.File

internal class FragmentClickListener5(
    private val fragment: Fragment,
    private val listener: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (listener) {
            0 -> {
                val fragment = fragment as FilterEditFragment
                val now = System.currentTimeMillis()
                // abs keeps the check working if the clock moves backwards; for example start 1000
                // and now 1250 give 250, so the click is dropped.
                val scale = Math.abs(now - TimingState.startTime)
                if (scale >= 300) {
                    TimingState.startTime = now
                    // isApplying blocks a second apply from this path, and the lifecycle checks
                    // skip fragments that are not attached.
                    if (!fragment.viewModel.isApplying && fragment.isAdded && !fragment.isRemoving && !fragment.isDetached) {
                        fragment.viewModel.isApplying = true
                        val viewModel = fragment.viewModel
                        val current = DoodleController2.selectedLayer
                        if (current != null) {
                            // System.nanoTime as the file name gives each save its own path in the
                            // layer directory.
                            val dest = EditorCacheDirs.getLayerDirPath(AppApplication.mContext) + File.separator + System.nanoTime()
                            val imageWriter = ImageWriter.getInstance(AppApplication.mContext)
                            val bitmap = current.loadBitmap()
                            // sourcePath moves to the new file only when the write succeeds;
                            // otherwise it keeps its old value.
                            if (imageWriter.saveBitmap(bitmap, dest, true)) {
                                current.sourcePath = dest
                            }
                        }

                        if (viewModel.dataManager.isActive()) {
                            viewModel.resultLiveData.postValue(true)
                            CommandHistoryManager.HOLDER.instance.addOperation(24)
                            viewModel.syncConfig()
                            // Any exception from the bitmap swap is caught by runCatching and
                            // discarded.
                            kotlin.runCatching {
                                val selected = DoodleController2.selectedLayer ?: return@runCatching
                                if (ImageUtils.isValid(selected.loadBitmap())) {
                                    val bitmap = selected.loadBitmap()
                                    // The bitmap is copied with its own config as a mutable
                                    // bitmap. Then the old bitmap is recycled, the copy is set on
                                    // the layer and a render refresh event is posted.
                                    val bitmap1 = bitmap.copy(selected.loadBitmap().config!!, true)
                                    ImageUtils.recycleBitmap(selected.loadBitmap())
                                    DoodleController2.selectedLayer?.setBitmap(bitmap1)
                                    EventBus.getInstance().post(RefreshRenderEvent(true))
                                }
                            }
                        } else {
                            viewModel.applyBitmap()
                        }
                    }
                }
            }

            else -> {
                val fragment = fragment as GuideFragment2
                val now = System.currentTimeMillis()
                val scale = Math.abs(now - TimingState.startTime)
                // Same 300 ms throttle as the filter path, on the same shared start time.
                if (scale >= 300) {
                    TimingState.startTime = now
                    if (fragment.isStateReady) {
                        fragment.hideWithAnimation()
                    }
                }
            }
        }
    }
}
