/*
 * Runs one of three cleanup jobs chosen by kind, casting target to the type that job expects. Kind
 * 0 releases two tool textures of a cutout view model, kind 1 clears a selection flag on an
 * activity's scene, and any other value refreshes a retouch controller's layout.
 */
package app.edit.viewmodel;

import app.editor4.RetouchController;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.model2.Scene;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreviewCleanupAction implements Function0<Unit> {
    /**
     * Chooses the branch in invoke. A target of the wrong type for its kind fails with
     * ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public PreviewCleanupAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                CutoutViewModel cutoutViewModel = (CutoutViewModel) this.target;
                GlTextureInfo texture2 = cutoutViewModel.getToolRunner().getTextureInfo(2);
                GlTextureInfo texture1 = cutoutViewModel.getToolRunner().getTextureInfo(1);
                GlUtils.release(texture2);
                GlUtils.release(texture1);
                return Unit.INSTANCE;
            }
            case 1: {
                ImageAIEditActivity activity = (ImageAIEditActivity) this.target;
                int tagNum = ImageAIEditActivity.TAG_NUM;
                Scene scene = activity.getEditViewModel().getScene();
                // With no scene, this branch returns without changing anything.
                if (scene != null) {
                    scene.selected2 = false;
                }
                return Unit.INSTANCE;
            }
            default: {
                ((RetouchController) this.target).getContainerItem4().updateLayout();
                return Unit.INSTANCE;
            }
        }
    }
}
