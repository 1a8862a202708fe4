/*
 * Releases the hair view model's compare texture, the one stored under index 1 in its operation
 * history. Before releasing, it logs the texture id with the model's tag.
 */
package app.edit.viewmodel;

import app.filter3.LogHelper;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseCompareTextureAction implements Function0 {
    public final HairViewModel owner;

    public ReleaseCompareTextureAction(HairViewModel hairViewModel) {
        this.owner = hairViewModel;
    }

    @Override
    public final Object invoke() {
        HairViewModel hairViewModel = this.owner;
        GlTextureInfo textureInfo = hairViewModel.operationHistory.getTextureInfo(1);
        // Logging needs texId, so it is skipped for a null texture. Release is still called with
        // whatever came back, including null.
        if (textureInfo != null) {
            LogHelper.log(textureInfo.texId, " release  CompareTextureInfo compare: ", hairViewModel.tag);
        }
        GlUtils.release(textureInfo);
        return Unit.INSTANCE;
    }
}
