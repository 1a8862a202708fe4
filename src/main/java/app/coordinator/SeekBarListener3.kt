/*
 * Turns a bubble seek bar's float progress into an intensity for the owner fragment's selected
 * feature and publishes it to the view model's detail item. Drag start and live changes publish it
 * without history. Drag end stores the raw progress in the engine and then publishes with history.
 * The GL touch overlay is hidden for the length of a drag.
 */
package app.coordinator

import android.view.View
import app.makeup.state.SeekbarControlInfo
import app.ui.edit.ParamUpdater
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class SeekBarListener3(val owner: CoordinatorBodyFragment) : BubbleSeekBar.SeekListener {
    override fun onTouchStateChanged(p: Boolean) {
    }

    override fun onStartTracking(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        val test = CoordinatorBodyFragment.ProgressMapper.toIntensity(progressFloat, owner.selectedId)
        // addToHistory is false here; only onStopTracking publishes with history on.
        owner.viewModel.detailItem.value = SeekbarControlInfo(owner.selectedId, test, addToHistory = false, fromUser = true)
        GLTouchManager.getInstance().view?.visibility = View.GONE
    }

    override fun onStopTracking(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        // Feature id 6207 keeps one raw progress value on the engine instead of an entry in the
        // keyed map.
        if (owner.selectedId == 6207) {
            owner.engine.currentValue = progressFloat
        } else {
            val cache = owner.engine
            val id = owner.selectedId
            // Values are stored per feature id under the cache's current key
            synchronized(cache.lock) {
                // The check and the insert run under the lock, so the map for a key is created on
                // its first write and only once.
                if (!cache.cache.containsKey(cache.currentId)) {
                    cache.cache[cache.currentId] = LinkedHashMap<String, Float>()
                }
                val map = cache.cache[cache.currentId]!!
                synchronized(cache.lock) {
                    map[id.toString()] = progressFloat
                }
            }
        }
        val test = CoordinatorBodyFragment.ProgressMapper.toIntensity(progressFloat, owner.selectedId)
        // The final intensity is published with addToHistory true, after the raw value is stored.
        owner.viewModel.detailItem.value = SeekbarControlInfo(owner.selectedId, test, addToHistory = true, fromUser = true)
        GLTouchManager.getInstance().view?.visibility = View.VISIBLE
    }

    override fun onProgressChanged(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        val test = CoordinatorBodyFragment.ProgressMapper.toIntensity(progressFloat, owner.selectedId)
        // Runs for programmatic changes too; fromUser is passed through with history off.
        ParamUpdater.update(owner.selectedId, test, false, fromUser, owner.viewModel.detailItem)
    }
}
