/*
 * Deferred action that returns Unit, with kind choosing one of two jobs. Kind 0 applies a removal
 * result to an AIRemoveFragment, but only if the fragment is still added, its view is ready and it
 * is not cancelled, so a result that arrives late is dropped. Any other kind converts a bitmap
 * with BitmapFilterFactory.create and publishes the texture info through the capture view model's
 * resultState.
 */
package app.ui.edit;

import android.graphics.Bitmap;

import app.edit.viewmodel.CaptureViewModel;
import app.gl2.GlTextureInfo;
import app.imagefilter.BitmapFilterFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction2 implements Function0 {
    public final int kind;
    /**
     * target and argument hold different types for each kind: the fragment and its result for kind
     * 0, and the bitmap and view model otherwise.
     */
    public final Object target;
    public final Object argument;

    public /* synthetic */ DeferredAction2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AIRemoveFragment fragment = (AIRemoveFragment) this.target;
                AIRemoveFragment.RemoveResult result = (AIRemoveFragment.RemoveResult) this.argument;
                if (!fragment.isAdded() || !fragment.isViewReady() || fragment.cancelled) {
                    return Unit.INSTANCE;
                }
                fragment.applyRemoveResult(result, true);
                return Unit.INSTANCE;

            default:
                    Bitmap bitmap = (Bitmap) this.target;
                    CaptureViewModel saveViewModel = (CaptureViewModel) this.argument;
                    GlTextureInfo textureInfo = BitmapFilterFactory.create(bitmap, true);
                    saveViewModel.resultState.setValue(textureInfo);
                    return Unit.INSTANCE;

        }
    }
}
