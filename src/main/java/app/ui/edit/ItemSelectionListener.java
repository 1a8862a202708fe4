package app.ui.edit;

import editbottom.EditFragment;
import android.view.View;

import app.data2.MaskState;
import app.history.ProxyHistoryManager;
import app.history.graphics.HistoryController;
import doodle.DoodleTouchHandler;
import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * One listener serves two hosts: list clicks need an AIEnhanceFragment and doodle changes a
 * EditFragment. The wrong host throws on the cast.
 */
public final class ItemSelectionListener implements BaseQuickAdapter.OnItemClickListener, DoodleTouchHandler.DoodleListener {
    private final BaseEditFragment4 fragment;

    public ItemSelectionListener(BaseEditFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(BaseQuickAdapter listAdapter, View view, int position) {
        ((AIEnhanceFragment) fragment).selectMenuItem(position, false);
    }

    @Override
    public void onDoodleChanged(MaskState maskState) {
        ProxyHistoryManager historyManager = ((EditFragment) fragment).getHistoryManager();

        HistoryController controller = historyManager.getController();
        // Mask changes are dropped while no history controller exists.
        if (controller != null) {
            controller.push(maskState);
        }
    }
}
