/*
 * Item click handler for the sticker screen's tool list. It switches the host view model's mode to
 * the tapped tool and moves the adapter selection to the tapped position.
 */
package app.ui.edit;

import android.view.View;

import app.edit2.MakeupToolCatalog;
import app.editor.adapter.BottomResTextAdapter;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class PresetItemClickListener3 implements BaseQuickAdapter.OnItemClickListener {
    public final StickerEditFragment fragment;
    public final BottomResTextAdapter adapter;


    public PresetItemClickListener3(StickerEditFragment stickerEditFragment, BottomResTextAdapter bottomResTextAdapter) {
        this.fragment = stickerEditFragment;
        this.adapter = bottomResTextAdapter;
    }

    @Override
    public final void onClick(BaseQuickAdapter adapter, View view, int position) {
        StickerEditFragment stickerEditFragment = this.fragment;
        // Taps are ignored while the view model is busy, which ExportBitmapClickListener sets when
        // it commits.
        if (stickerEditFragment.getHostViewModel().busy) {
            return;
        }
        BottomResTextAdapter bottomResTextAdapter = this.adapter;
        // getOrNull returns null for an out-of-range position, for example position 5 in a 3-item
        // list. The mode is then left unchanged, but the selection still moves to 5.
        MakeupToolCatalog.MakeupTool makeupTool = kotlin.collections.CollectionsKt.getOrNull(bottomResTextAdapter.getItems(), position);
        if (makeupTool != null) {
            stickerEditFragment.getHostViewModel().onModeChanged(makeupTool.tool);
        }
        bottomResTextAdapter.setSelectedPosition(position);
    }

}
