/*
 * Releases the compare texture at index 1 the same way the plain release action does. It then sets
 * the view model's release state to true.
 */
package app.edit.viewmodel;

import app.filter3.LogHelper;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseCompareTextureNotifyAction implements Function0 {
    public final HairViewModel owner;

    public ReleaseCompareTextureNotifyAction(HairViewModel hairViewModel) {
        this.owner = hairViewModel;
    }

    @Override
    public final Object invoke() {
        HairViewModel hairViewModel = this.owner;
        GlTextureInfo textureInfo = hairViewModel.operationHistory.getTextureInfo(1);
        if (textureInfo != null) {
            LogHelper.log(textureInfo.texId, " release  CompareTextureInfo compare: ", hairViewModel.tag);
        }
        GlUtils.release(textureInfo);
        // Set only after GlUtils.release has returned, so the flag never turns true before the
        // release call has run.
        hairViewModel.releaseState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
