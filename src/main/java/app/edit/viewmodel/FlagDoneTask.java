/*
 * Posts Boolean.TRUE to the AI-remove view model's finished value when invoked, through postValue
 * rather than setValue.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagDoneTask implements Function0 {
    public final AIRemoveViewModel model;

    public FlagDoneTask(AIRemoveViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Object invoke() {
        this.model.getFinished().postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
