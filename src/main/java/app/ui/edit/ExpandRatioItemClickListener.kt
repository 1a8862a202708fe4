/*
 * Handles taps on the expand ratio list of AIEditExpandFragment and forwards Rx values to the
 * target as a ResultCallback.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.model.ExpandRatioItem
import com.alnolix.midaza.databinding.FragmentBottomAiToolExpandBinding

class ExpandRatioItemClickListener(val target: Any) : BaseQuickAdapter.OnItemClickListener<ExpandRatioItem>, io.reactivex.functions.Consumer<Any?> {

    override fun onClick(adapter: BaseQuickAdapter<ExpandRatioItem, *>, view: View, pos: Int) {
        val fragment = target as AIEditExpandFragment
        // Taps are ignored unless the fragment is clickable and the subscription is pro.
        if (!fragment.isClickable) return
        if (!app.billing2.SubscriptionManager.getInstance(fragment.requireContext()).isPro) return

        // Both the old and the new row are notified, so the old highlight clears and the new one
        // is drawn.
        fragment.ratioAdapter?.let {
            val previous = it.selectedIndex
            it.selectedIndex = pos
            it.notifyItemChanged(previous)
            it.notifyItemChanged(pos)
        }

        val list = fragment.binding.expandRatioList
        list.post { list.smoothScrollToPosition(pos) }

        val item = adapter.items.getOrNull(pos) as ExpandRatioItem
        val modelRatio = fragment.expandViewModel.editorSession.getExpandProperty().expandMode
        // The item is applied only when its type differs from the session's expand mode, so
        // tapping the active ratio again applies nothing.
        if (modelRatio != item.type) {
            fragment.applyExpandItem(item)
        }
    }

    override fun accept(o: Any?) {
        (target as ResultCallback).invoke(o)
    }
}
