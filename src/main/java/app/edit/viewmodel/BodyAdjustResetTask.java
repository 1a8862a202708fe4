/*
 * Tears down body auto-adjust state: both point lists are emptied, the texture in layer state 2 is
 * released (it is logged first when present), and finished is set to TRUE last, after all cleanup
 * is done.
 */
package app.edit.viewmodel;

import app.filter3.LogHelper;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BodyAdjustResetTask implements Function0<Unit> {
    public final BodyAutoAdjustViewModel model;

    public BodyAdjustResetTask(BodyAutoAdjustViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Unit invoke() {
        BodyAutoAdjustViewModel viewModel = this.model;
        viewModel.getPointsA().clear();
        viewModel.getPointsB().clear();
        GlTextureInfo state = viewModel.getModelManager().getLayerState(2);
        if (state != null) {
            LogHelper.log(state.texId, " release  CompareTextureInfo compare: ", "BodyAutoAdjustViewModel");
        }
        // Called even when the state is null; only the log line above is guarded.
        GlUtils.releaseTexture(state);
        viewModel.getFinished().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
