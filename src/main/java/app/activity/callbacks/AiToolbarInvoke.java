/*
 * A Kotlin callback that prepares the current editor item for a capture. It sets selected2 and
 * hidden, copies the entity's needLayer into locked2 and excludeCurve into muted, and finally sets
 * mNeedCapture.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.viewmodel3.ImageEditingViewModel;
import app.viewmodel3.ImageEditingViewModel2;
import graphics.item.PhotoItem;
import kotlin.jvm.functions.Function0;

public final class AiToolbarInvoke implements Function0 {
    public final ImageAIEditActivity activity;
    public final ImageEditingViewModel2.CaptureEntity captureEntity;

    public AiToolbarInvoke(ImageAIEditActivity activity, ImageEditingViewModel2.CaptureEntity entity) {
        this.activity = activity;
        this.captureEntity = entity;
    }

    @Override
    public final Object invoke() {
        PhotoItem selectedItem = this.activity.getEditViewModel().getCurrentEditor();
        if (selectedItem != null) {
            selectedItem.selected2 = true;
        }
        // The current editor is fetched again before each step rather than kept, and each flag is
        // written only when that lookup is not null.
        ImageEditingViewModel hiddenModel = this.activity.getEditViewModel();
        PhotoItem hiddenItem = hiddenModel.getCurrentEditor();
        if (hiddenItem != null) {
            hiddenItem.hidden = true;
        }
        ImageEditingViewModel lockedModel = this.activity.getEditViewModel();
        // locked2 and muted take the entity's values, so they can be cleared as well as set;
        // selected2, hidden and mNeedCapture are only set to true here.
        boolean needLayer = this.captureEntity.getNeedLayer();
        PhotoItem lockedItem = lockedModel.getCurrentEditor();
        if (lockedItem != null) {
            lockedItem.locked2 = needLayer;
        }
        ImageEditingViewModel mutedModel = this.activity.getEditViewModel();
        boolean needMute = this.captureEntity.getExcludeCurve();
        PhotoItem mutedItem = mutedModel.getCurrentEditor();
        if (mutedItem != null) {
            mutedItem.muted = needMute;
        }
        // needCapture, as the main editor's request (DualTask): the next frame is read back (StickerRenderer.captureFrame).
        app.model2.Scene captureItem = this.activity.getEditViewModel().getCurrentEditor();
        if (captureItem != null) {
            captureItem.mNeedCapture = true;
        }
        return kotlin.Unit.INSTANCE;
    }
}
