/*
 * Item click handler for the automatic body adjust menu that applies the tapped item. It does
 * nothing when the fragment cannot handle the tap, when the item is marked unavailable, or when
 * the item is already selected.
 */
package app.ui.edit;

import android.view.View;

import app.collage.ToggleGroupMenuItem;
import app.editor.adapter.EditBottomAdapter2;
import app.menu.BaseMenuItem;

import com.alnolix.midaza.utils.normal.ToastHelper;

import midaza.bodyeditor.faceapp.R;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class ItemClickListener6 implements BaseQuickAdapter.OnItemClickListener {
    public final BodyAutoAdjustFragment fragment;
    public final EditBottomAdapter2 dataSource;

    public ItemClickListener6(BodyAutoAdjustFragment bodyAutoAdjustFragment, EditBottomAdapter2 editBottomAdapter2) {
        this.fragment = bodyAutoAdjustFragment;
        this.dataSource = editBottomAdapter2;
    }

    @Override
    public final void onClick(BaseQuickAdapter adapter, View view, int position) {
        BodyAutoAdjustFragment bodyAutoAdjustFragment = this.fragment;
        // When canHandleBack is false, the tap is ignored entirely.
        if (!bodyAutoAdjustFragment.canHandleBack()) {
            return;
        }

        EditBottomAdapter2 editBottomAdapter2 = this.dataSource;
        ToggleGroupMenuItem toggleGroupMenuItem = editBottomAdapter2.getItems().get(position);
        // Items for which isSelectedTwo is true cannot be chosen. The user gets the
        // tip_body_auto_unabled toast and the selection stays unchanged.
        if (toggleGroupMenuItem.isSelectedTwo()) {
            ToastHelper.showToast(bodyAutoAdjustFragment.getString(R.string.tip_body_auto_unabled));
            return;
        }

        BaseMenuItem selectedItem = bodyAutoAdjustFragment.getItemAdapter().getSelectedItem();
        // The selected item's getMinWidth value is compared with the tapped item's id, so tapping
        // the current selection again does nothing.
        if (selectedItem != null && selectedItem.getMinWidth() == toggleGroupMenuItem.getId()) {
            return;
        }
        bodyAutoAdjustFragment.applyItemSelection(toggleGroupMenuItem, position, true);
    }
}
