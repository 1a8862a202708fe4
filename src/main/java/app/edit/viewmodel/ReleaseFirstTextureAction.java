/*
 * Releases the texture at index 2 of the cutout view model's tool runner. It changes no flag and
 * writes no log.
 */
package app.edit.viewmodel;

import app.gl.GlUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseFirstTextureAction implements Function0 {
    public final CutoutViewModel owner;

    public ReleaseFirstTextureAction(CutoutViewModel cutoutViewModel) {
        this.owner = cutoutViewModel;
    }

    @Override
    public final Object invoke() {
        GlUtils.release(this.owner.getToolRunner().getTextureInfo(2));
        return Unit.INSTANCE;
    }
}
