package app.billing

import adapters.SelectedFilterScrollTask
import android.view.View
import app.model2.StickerItem
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Item click in the applied-effects list: moves the selection to the row (scrolling to it) and
 * shows that effect in the preview, as SelectionListener does for filters.
 */
class AreaRecognizer(private val presenter: EffectPanelPresenter) : BaseQuickAdapter.OnItemClickListener<StickerItem> {

    override fun onClick(adapter: BaseQuickAdapter<StickerItem, *>, view: View, position: Int) {
        val item = adapter.items.getOrNull(position) ?: return
        val effects = presenter.effectAdapter
        val oldPos = effects.mSelectedPosition
        if (oldPos != position) {
            effects.mSelectedPosition = position
            effects.recyclerView.post(SelectedFilterScrollTask(effects, position, oldPos))
        }
        presenter.host?.applyItemToPreview(item, true, false)
    }
}
