/*
 * Result callback for the cutout menu: on true it reads the filter choice at the stored adapter
 * position, sets it as the fragment's pending item and shows the menu when that choice is not
 * null; false does nothing.
 */
package app.ui.edit;

import callback.ResultCallback;
import app.curve.BottomItemData;
import app.editor.adapter.EditBottomResAdapter;

public final class StyleSelectCallback implements ResultCallback {
    public final CutoutMenuFragment fragment;
    public final EditBottomResAdapter adapter;
    public final int position;

    public StyleSelectCallback(CutoutMenuFragment cutoutMenuFragment, EditBottomResAdapter editBottomResAdapter, int position) {
        this.fragment = cutoutMenuFragment;
        this.adapter = editBottomResAdapter;
        this.position = position;
    }

    @Override // app.callback.ResultCallback
    public final void accept(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            // The position is resolved when the callback runs, so it refers to whatever item sits
            // at that index then.
            BottomItemData.FilterChoice filterChoice = (BottomItemData.FilterChoice) this.adapter.getItems().get(this.position);
            CutoutMenuFragment cutoutMenuFragment = this.fragment;
            // The pending item is set even when null, replacing any earlier one.
            cutoutMenuFragment.setPendingItem(filterChoice);
            if (filterChoice != null) {
                cutoutMenuFragment.showMenu();
            }
        }
    }
}
