/*
 * Item click handler for the AI muscle tool list. While the fragment allows interaction, it
 * selects the clicked position in the adapter. It then reads the item at the adapter's selected
 * position and tells the view model to select that item's tool.
 */
package app.ui.edit;

import muscle.AIMuscleFragment;
import android.view.View;

import app.editor.adapter.BottomResTextAdapter;
import data.ToolCatalog;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemClickListener4 implements BaseQuickAdapter.OnItemClickListener {
    public final AIMuscleFragment owner;
    public final BottomResTextAdapter adapter;

    public ItemClickListener4(AIMuscleFragment aIMuscleFragment, BottomResTextAdapter bottomResTextAdapter) {
        this.owner = aIMuscleFragment;
        this.adapter = bottomResTextAdapter;
    }

    @Override
    public final void onClick(BaseQuickAdapter baseListAdapter, View view, int n) {
        AIMuscleFragment aIMuscleFragment = this.owner;
        if (aIMuscleFragment.isInteractionAllowed()) {
            BottomResTextAdapter bottomResTextAdapter = this.adapter;
            bottomResTextAdapter.setSelectedPosition(n);
            int size = bottomResTextAdapter.items.size();
            int selectedPosition = bottomResTextAdapter.selectedPosition;
            ToolCatalog.MakeupToolItem makeupToolItem;
            // The bounds check reads selectedPosition after setSelectedPosition has run. A
            // position outside 0 to size minus 1, such as -1 or size, gives null, so no tool is
            // selected.
            if (selectedPosition >= 0 && selectedPosition < size) {
                makeupToolItem = bottomResTextAdapter.items.get(selectedPosition);
            } else {
                makeupToolItem = null;
            }
            if (makeupToolItem != null) {
                aIMuscleFragment.getAiMuscleViewModel().selectTool(makeupToolItem.tool);
            }
        }
    }
}
