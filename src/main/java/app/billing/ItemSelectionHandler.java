package app.billing;

import android.view.View;

import app.collections.ListUtils2;
import app.edit.viewmodel.EffectViewModel;
import app.editor.adapter.SelectedFilterAdapter;
import app.editor.adapter.SelectedPositionUpdater;
import app.editor4.ImageLayerController;
import app.loading.Loadable;
import app.model2.StickerItem;
import app.retry.Retrier;
import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Serves as both click listener and retry action on one holder. Each method casts holder to its
 * own type, so a holder of the wrong type fails with ClassCastException.
 */
public final class ItemSelectionHandler implements BaseQuickAdapter.OnItemClickListener, Retrier.RetryAction {
    public final Object holder;

    public ItemSelectionHandler(Object obj) {
        this.holder = obj;
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        EffectPanelPresenter effectPanelPresenter = (EffectPanelPresenter) this.holder;
        // A null item ends the click without touching the selection or the preview.
        StickerItem stickerItem = (StickerItem) ListUtils2.getOrNull(position, adapter.getItems());
        if (stickerItem != null) {
            SelectedFilterAdapter effectAdapter = effectPanelPresenter.effectAdapter;
            // Throws NullPointerException here if effectAdapter is null, before any selection
            // change.
            effectAdapter.getClass();
            try {
                int previousPosition = effectAdapter.selectedPosition;
                // Clicking the already selected position skips both the field update and the post.
                if (previousPosition != position) {
                    effectAdapter.selectedPosition = position;
                    // The refresh runs later on the RecyclerView and gets the new and the previous
                    // position.
                    effectAdapter.getRecyclerView().post(
                            new SelectedPositionUpdater(effectAdapter, position, previousPosition)
                    );
                }
            } catch (Throwable ignored) {
                // a failed highlight update does not stop the item from being applied
            }
            // Without a host the highlight still moves, but nothing is applied.
            EffectViewModel effectViewModel = effectPanelPresenter.host;
            if (effectViewModel != null) {
                if (!(stickerItem instanceof StickerItem)) {
                    effectViewModel.getClass();
                    return;
                }
                effectViewModel.applyItemToPreview(
                        stickerItem,
                        true,
                        true
                );
                effectViewModel.effectManager.getClass();
                // Runs after the preview call and selects the same item on the layer manager.
                ImageLayerController.getLayerItemManager4().selectItem(stickerItem);
            }
        }
    }

    @Override
    public Object execute() {
        // Each retry calls load() again on the same holder.
        return ((Loadable) holder).load();
    }
}
