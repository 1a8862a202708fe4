/*
 * Runs one of two jobs chosen by type. Type 0 turns a bitmap into a GL texture and posts it to the
 * refine view model's UI state. Every other type readies the edit activity's image settings for a
 * capture: the view model becomes interactive, and the settings are locked and flagged for
 * capture. The hidden and muted flags are then taken from the capture entity.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.imagefilter.BitmapFilterFactory;
import app.gl2.GlTextureInfo;
import app.model2.Scene;
import app.viewmodel3.ImageEditingViewModel2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualTask implements Function0 {
    public final int type;
    public final Object target;
    public final Object data;

    public DualTask(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object data = this.data;
        Object target = this.target;
        // The meaning of target and data depends on type; a wrong pairing fails with
        // ClassCastException at the casts.
        switch (type) {
            case 0:
                Bitmap bitmap = (Bitmap) target;
                RefineViewModel2 vm = (RefineViewModel2) data;
                GlTextureInfo texInfo = BitmapFilterFactory.create(bitmap, true);
                vm.getRefineUiState().postValue(texInfo);
                return Unit.INSTANCE;
            default:
                ImageEditActivity activity = (ImageEditActivity) target;
                ImageEditingViewModel2.CaptureEntity entity = (ImageEditingViewModel2.CaptureEntity) data;
                int code = ImageEditActivity.defaultCode;
                // Made interactive before the settings are changed, and this step runs even when
                // no settings exist.
                activity.getEditViewModel().setInteractive(true);
                ImageEditingViewModel2 vm3 = activity.getEditViewModel();
                // Throws NullPointerException here when data is null, before any settings change.
                entity.getClass();
                Scene settings = vm3.getImageSettings();
                // Each block fetches the settings again and checks for null; a null result just
                // skips that block, so for example with no settings only setInteractive takes
                // effect.
                if (settings != null) {
                    settings.locked2 = true;
                    // needCapture (always true): the next frame is read back (StickerRenderer.captureFrame).
                    settings.mNeedCapture = true;
                }
                ImageEditingViewModel2 m = activity.getEditViewModel();
                boolean needLayer = entity.getNeedLayer();
                settings = m.getImageSettings();
                if (settings != null) {
                    // The hidden flag takes the entity's needLayer value directly, so a needLayer
                    // of true hides the settings layer.
                    settings.hidden = needLayer;
                }
                ImageEditingViewModel2 m2 = activity.getEditViewModel();
                boolean excludeCurve = entity.getExcludeCurve();
                settings = m2.getImageSettings();
                if (settings != null) {
                    settings.muted = excludeCurve;
                }
                return Unit.INSTANCE;
        }
    }
}
