/*
 * Serves two roles on one target: as an item click listener it selects a split tone item on
 * SplitToneFragment, and as an RxJava Consumer it passes each value to a FragmentCallbackHandler.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import io.reactivex.functions.Consumer
import com.alnolix.midaza.utils.normal.TimingState

/**
 * Handles split tone item clicks and forwards accepted values to a [FragmentCallbackHandler].
 */
class SplitToneItemClickListener(private val target: Any) : BaseQuickAdapter.OnItemClickListener<Any>, Consumer<Any?> {
  override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
    val fragment = target as app.ui.edit.SplitToneFragment
    val currentTime = System.currentTimeMillis()
    // Uses the same 300 ms window in TimingState as other handlers, and does nothing while saving.
    if (Math.abs(currentTime - TimingState.startTime) < 300) {
      return
    }
    TimingState.startTime = currentTime
    if (fragment.mainViewModel.saving) {
      return
    }
    val adapter = fragment.itemAdapter
    adapter.setSelectedPosition(position)
    // Scrolling is posted to the list rather than done inline; when rvItemList is null, no scroll
    // happens.
    fragment.binding.rvItemList?.post(ScrollToPositionRunnable11(fragment, position))
    val settings = adapter.getSelectedItem()
    if (settings != null) {
      fragment.applyParamChange(settings)
    }
  }
  override fun accept(p1: Any?) {
    (target as app.ui.edit.FragmentCallbackHandler).invoke(p1)
  }
}
