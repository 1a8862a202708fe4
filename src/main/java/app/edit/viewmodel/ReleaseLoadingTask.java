/*
 * Releases the retouch view model's adjustment repository and then sets finished to TRUE, so
 * observers see completion only after the release has happened.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseLoadingTask implements Function0<Unit> {
    public final RetouchViewModel2 model;

    public ReleaseLoadingTask(RetouchViewModel2 viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Unit invoke() {
        RetouchViewModel2 viewModel = this.model;
        viewModel.getAdjustmentRepository().release();
        viewModel.getFinished().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
