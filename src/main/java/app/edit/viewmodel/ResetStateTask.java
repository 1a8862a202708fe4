/*
 * Resets relight state: the bitmap input is released, then the config manager is reset, and only
 * after both has completed been posted TRUE.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateTask implements Function0<Unit> {
    public final RelightViewModel model;

    public ResetStateTask(RelightViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Unit invoke() {
        RelightViewModel viewModel = this.model;
        viewModel.getBitmapInput().release();
        viewModel.getConfigManager().reset();
        viewModel.getCompleted().postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
