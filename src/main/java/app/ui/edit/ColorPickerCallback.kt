/*
 * Serves two unrelated roles, depending on what is passed in. As a Tasks continuation, it stores a
 * ConfigContainer as the cache client's cached task and returns it. As a list click listener, it
 * picks an outline colour in CutoutOutlineFragment. Each role casts owner and adapter to its own
 * types, so building the object for one role and calling the other fails with a
 * ClassCastException.
 */
package app.ui.edit

import android.graphics.Color
import android.view.View
import app.editor.adapter.ColorSwatchAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.utils.normal.TimingState
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import kotlin.math.abs

class ColorPickerCallback(val owner: Any, val adapter: Any) :
    BaseQuickAdapter.OnItemClickListener<Any>, SuccessContinuation<Void, ConfigContainer> {
    override fun then(p1: Void?): Task<ConfigContainer> {
        val cacheClient = owner as ConfigCacheClient
        val container = adapter as ConfigContainer
        synchronized(cacheClient) {
            // Written while holding the cache client's monitor.
            cacheClient.cachedContainerTask = Tasks.forResult(container)
        }
        return Tasks.forResult(container)
    }
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val fragment = owner as CutoutOutlineFragment
        val swatchAdapter = adapter as ColorSwatchAdapter
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that come within 300 ms of the previous one
        if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis
            if (!fragment.isCapturing()) {
                // Out-of-range positions or null items end the click.
                val color = (listAdapter.items.getOrNull(position) as String?) ?: return
                fragment.getPickedColor()
                fragment.binding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
                fragment.binding.latestColor.isSelected = false
                swatchAdapter.secondaryIndex = position
                if (!fragment.sharedViewModel.loading && fragment.isVisible) {
                    fragment.colorAdapter.let { colorSwatchAdapter ->
                        val index = colorSwatchAdapter.items.indexOf(color)
                        if (index == colorSwatchAdapter.secondaryIndex) {
                            val positionChanged = colorSwatchAdapter.selectedPosition != index
                            colorSwatchAdapter.selectPosition(index)
                            // Scrolls only when the selection actually moved.
                            if (positionChanged) {
                                fragment.binding.list.layoutManager?.scrollToPosition(index)
                            }
                            fragment.editViewModel.setOutlineColor(Color.parseColor(color))
                        }
                    }
                }
            }
        }
    }
}
