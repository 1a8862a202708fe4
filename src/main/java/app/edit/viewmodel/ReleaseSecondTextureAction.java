/*
 * Releases the cutout tool runner's texture at index 2, the same index and call as the
 * first-texture action, and notifies nothing.
 */
package app.edit.viewmodel;

import app.gl.GlUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseSecondTextureAction implements Function0 {
    public final CutoutViewModel owner;

    public ReleaseSecondTextureAction(CutoutViewModel cutoutViewModel) {
        this.owner = cutoutViewModel;
    }

    @Override
    public final Object invoke() {
        GlUtils.release(this.owner.getToolRunner().getTextureInfo(2));
        return Unit.INSTANCE;
    }
}
