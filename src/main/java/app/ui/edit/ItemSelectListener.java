/*
 * Item click handler for the color palette: after the shared 300 ms TimingState debounce it reads
 * the Integer item at the clicked position, posts it in a SelectionEvent with the value 4, and
 * removes the palette fragment from the host activity.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.events.EventBus;
import app.events.model.SelectionEvent;
import app.navigation.FragmentNavigator;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemSelectListener implements BaseQuickAdapter.OnItemClickListener {
    public final ColorPaletteFragment fragment;

    public ItemSelectListener(ColorPaletteFragment colorPaletteFragment) {
        this.fragment = colorPaletteFragment;
    }

    @Override // y7.d_2.b_2
    public final void onClick(BaseQuickAdapter adapter, View view, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            // An out-of-range position gives null, and the click does nothing beyond having
            // updated the debounce timestamp.
            Integer num = (Integer) kotlin.collections.CollectionsKt.getOrNull(adapter.getItems(), i);
            if (num != null) {
                EventBus eventBus = EventBus.getInstance();
                // The event is posted before the removal call for the palette fragment.
                eventBus.post(new SelectionEvent(num, 4));
                FragmentNavigator.removeFragment(this.fragment.getHostActivity(), ColorPaletteFragment.class);
            }
        }
    }
}
