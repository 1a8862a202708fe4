/*
 * Click listener shared by two fragments, with kind choosing the path. Kind 0 treats the target as
 * a BottomFaceFragment and posts a ProgressEvent. Any other kind treats it as a
 * StickerListFragment and finishes sticker selection. Both paths debounce on the shared
 * TimingState.startTime, so a click within 300 ms of the last accepted click is dropped, even if
 * that click was handled by other code that uses the same timestamp.
 */
package app.ui.edit;

import android.view.View;

import app.events.EventBus;
import com.alnolix.midaza.utils.normal.TimingState;
import app.editor2.EditorManager;
import app.editor2.LayerManager;
import app.events.model.RefreshEvent;
import app.events.model.ProgressEvent;
import app.sticker.item.MaskStickerItem;
import app.viewmodel3.ImageEditingViewModel2;

public final class ClickHandler7 implements View.OnClickListener {
    /**
     * Selects the branch in onClick and fixes the type target is cast to, so a kind that does not
     * match the target throws ClassCastException.
     */
    public final int kind;
    public final BaseEditFragment4 target;

    public /* synthetic */ ClickHandler7(BaseEditFragment4 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                long now = System.currentTimeMillis();
                // Math.abs also rejects a click when the clock has moved back by less than 300 ms.
                if (Math.abs(now - TimingState.startTime) < 300) return;

                // The timestamp is updated before the readiness check, so a click rejected as not
                // ready still starts a new 300 ms window.
                TimingState.startTime = now;
                BottomFaceFragment fragment = (BottomFaceFragment) this.target;
                if (!fragment.isReadyForInput()) return;

                EventBus bus = EventBus.getInstance();
                ProgressEvent event = new ProgressEvent(3, 3);
                bus.getClass();
                EventBus.post(event);
                return;
            }
            default: {
                StickerListFragment fragment = (StickerListFragment) this.target;
                // Here readiness is checked before the debounce, so a click made while not ready
                // leaves the timestamp untouched.
                boolean ready = fragment.isReadyToDismiss();
                if (!ready) return;

                long now = System.currentTimeMillis();
                if (Math.abs(now - TimingState.startTime) < 300) return;

                TimingState.startTime = now;
                // Stickers are flagged ready before the selected item is looked up, whatever kind
                // of item turns out to be selected.
                fragment.getStickerViewModel().setStickersReady(true);
                EditorManager manager = EditorManager.getInstance(fragment.getAppContext());
                LayerManager layerManager = manager.layerManager;
                Object item = (layerManager != null) ? layerManager.findSelectedItem() : null;

                // A null layer manager or no selection also takes this path: anything other than a
                // mask sticker first posts a RefreshEvent. Either way markStickersReady closes the
                // list and gives the menu back.
                if (!(item instanceof MaskStickerItem)) {
                    ImageEditingViewModel2 editorViewModel = new androidx.lifecycle.ViewModelProvider(fragment.requireActivity()).get(ImageEditingViewModel2.class);
                    editorViewModel.setPendingRefresh(false);
                    EventBus bus = EventBus.getInstance();
                    RefreshEvent event = new RefreshEvent(0);
                    bus.getClass();
                    EventBus.post(event);
                }

                fragment.markStickersReady();
                return;
            }
        }
    }
}
