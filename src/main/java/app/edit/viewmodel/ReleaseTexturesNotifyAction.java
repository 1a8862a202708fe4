/*
 * Frees both cutout tool textures, index 2 and then index 1, reading them through the runner
 * field's getTexture. Afterwards it sets the release state to true.
 */
package app.edit.viewmodel;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseTexturesNotifyAction implements Function0 {
    public final CutoutViewModel owner;

    public ReleaseTexturesNotifyAction(CutoutViewModel cutoutViewModel) {
        this.owner = cutoutViewModel;
    }

    @Override
    public final Object invoke() {
        CutoutViewModel cutoutViewModel = this.owner;
        GlTextureInfo texture2 = cutoutViewModel.toolRunner.getTexture(2);
        GlTextureInfo texture1 = cutoutViewModel.toolRunner.getTexture(1);
        GlUtils.release(texture2);
        GlUtils.release(texture1);
        // Set last, after both releases, so an observer reacting to true sees both textures
        // already released.
        cutoutViewModel.releaseState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
