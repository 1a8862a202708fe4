/*
 * Item click listener for an AI-enhance fragment's bottom effect list. When the fragment is ready
 * and the clicked position holds an item, it marks that position selected in the adapter and
 * publishes the item to the view model's pending state flow.
 */
package app.ui.edit;

import android.view.View;

import app.billing.SessionState;
import app.collage.IntValueMenuItem;
import app.editor.adapter.EditBottomItemAdapter;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class EffectItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final AiEnhanceEditFragment fragment;

    private final EditBottomItemAdapter adapter;

    public EffectItemClickListener(AiEnhanceEditFragment fragment, EditBottomItemAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(BaseQuickAdapter listAdapter, View view, int position) {
        AiEnhanceEditFragment fragment = this.fragment;
        if (!fragment.isReady()) return;

        EditBottomItemAdapter adapter = this.adapter;
        // getOrNull gives null for an out-of-range position, so such a click changes nothing.
        IntValueMenuItem item = (IntValueMenuItem) kotlin.collections.CollectionsKt.getOrNull(adapter.getItems(), position);
        if (item != null) {
            adapter.setSelectedPosition(position);
            kotlinx.coroutines.flow.MutableStateFlow selectedFlow = fragment.getAiEditViewModel().getPendingState();
            // Atomically replace the selected item in the state flow
            Object current;
            // compareAndSet fails if another writer changed the value between the read and the
            // set, and the loop then reads again and retries until it succeeds.
            do {
                current = selectedFlow.getValue();
            } while (!selectedFlow.compareAndSet(current, item));
        }
    }
}
