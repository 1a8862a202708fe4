/*
 * One class serves three roles, each casting target to what it needs. With a FoundationFragment it
 * debounces item clicks, moves the adapter selection, scrolls to the item, applies the foundation,
 * records its colour in the intensity store and history, then applies a cached strength. With a
 * View it sizes that view to the navigation bar inset, and as an RxJava consumer it forwards
 * values to an ActionDispatcher7.
 */
package app.ui.edit

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.chad.library.adapter4.BaseQuickAdapter
import app.edit2.TextCache
import io.reactivex.functions.Consumer
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomFoundationBinding
import com.alnolix.midaza.utils.normal.TimingState

// Foundation list click, consumer forwarding and bottom inset handling; [target] depends on the use.
class FoundationItemClickListener(
    @JvmField val target: Any
) : BaseQuickAdapter.OnItemClickListener<Any>, Consumer<Any?>, OnApplyWindowInsetsListener {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val fragment = target as FoundationFragment
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) {
            return
        }
        // Only accepted clicks update the timestamp, so a burst of taps is measured from the last
        // accepted one, not the last tap.
        TimingState.startTime = currentTimeMillis
        val item = adapter!!.items.getOrNull(position) as SkinFoundationEntity?
        if (item != null) {
            val foundationAdapter = fragment.foundationAdapter
            val featureValueCache = fragment.featureValueCache
            val effectReset = fragment.effectReset
            val oldPosition = foundationAdapter.selectedPosition
            // Old and new rows are redrawn only when the selection moves; clicking the selected
            // item again skips the adapter updates but still reapplies the effect.
            if (oldPosition != position) {
                foundationAdapter.selectedPosition = position
                if (position >= 0) {
                    foundationAdapter.notifyItemChanged(position)
                }
                foundationAdapter.notifyItemChanged(oldPosition)
            }
            val view = (fragment.binding as FragmentBottomFoundationBinding).foundationList
            if (view != null) {
                view.post(ScrollToFoundationRunnable(fragment, position, 1))
            }
            featureValueCache.setStyleName(effectReset.type(), item.feature)
            fragment.applyFoundation(item)
            val viewModel = fragment.getFoundationViewModel()
            val historyManager = viewModel.historyManager
            val intensityStore = viewModel.intensityStore
            // Resetting lastIntensity and dropping the face's TextCache entry happen before the
            // new colour is stored.
            viewModel.lastIntensity = -1f
            TextCache.getInstance().remove(viewModel.maskTracker.faceId)
            // The none item stores a fully transparent colour; other items use the first entry of
            // their colour list.
            if (item.isNone) {
                intensityStore.updateItem(viewModel.maskTracker.faceId, item.feature, "#00000000")
                historyManager.applyFeatureColor(item.feature, "#00000000")
            } else {
                intensityStore.updateItem(viewModel.maskTracker.faceId, item.feature, item.color[0] as String)
                historyManager.applyFeatureColor(item.feature, item.color[0] as String)
            }
            // The none item gets no intensity update; others read a strength from
            // featureValueCache by effect type and feature, passing defaultStrength, and apply it
            // through setIntensity.
            if (!item.isNone) {
                val percent = featureValueCache.getFeatureValue(effectReset.type(), item.feature, item.defaultStrength)
                fragment.getFoundationViewModel().setIntensity(percent, true, true)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val layoutParams = (target as View).layoutParams
        // The view's height becomes exactly the navigation bar's bottom inset, zero when there is
        // no bar; the insets are returned unchanged.
        layoutParams.height = bottom
        (target as View).layoutParams = layoutParams
        return insets
    }

    override fun accept(value: Any?) {
        (target as ActionDispatcher7).invoke(value)
    }
}
