/*
 * Click listener for two fragments chosen by id. Id 0, on an editable reshape fragment that passes
 * the shared 300 ms debounce, posts a ProgressEvent with 5 and the selected menu item's min width
 * to the event bus. Any other id asks the enhance export fragment to export with the "gfpgan"
 * option.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.editor.adapter.BottomItemAdapter2;
import app.events.EventBus;
import app.events.model.ProgressEvent;
import app.menu.BaseMenuItem;
import app.ui.EnhanceExportFragment;
import com.alnolix.midaza.utils.normal.TimingState;

public final class ToolClickListener implements View.OnClickListener {
    public final /* synthetic */ int id;
    public final /* synthetic */ Fragment target;

    public /* synthetic */ ToolClickListener(Fragment fragment, int id) {
        this.id = id;
        this.target = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ReshapeFragment reshapeFragment = (ReshapeFragment) this.target;
                // A non-editable fragment ignores the click before the timestamp is read.
                if (reshapeFragment.isEditable()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = currentTimeMillis - TimingState.startTime;
                    if (elapsed < 0) {
                        elapsed = -elapsed;
                    }
                    if (elapsed >= 300) {
                        TimingState.startTime = currentTimeMillis;
                        BottomItemAdapter2 bottomItemAdapter2 = reshapeFragment.masterAdapter;
                        // With no adapter or no selected item there is nothing to post, but the
                        // timestamp has already been updated.
                        BaseMenuItem selectedItem = bottomItemAdapter2 != null ? bottomItemAdapter2.getSelectedItem() : null;
                        if (selectedItem != null) {
                            EventBus.getInstance().post(new ProgressEvent(5, selectedItem.getMinWidth()));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ((EnhanceExportFragment) this.target).onExportOptionSelected("gfpgan");
                return;
        }
    }
}
