/*
 * Posts Boolean.TRUE to the skin-tone view model's loading value when invoked, through postValue
 * rather than setValue.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MarkTrueTask implements Function0 {
    public final SkinToneViewModel model;

    public MarkTrueTask(SkinToneViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Object invoke() {
        this.model.getLoading().postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
