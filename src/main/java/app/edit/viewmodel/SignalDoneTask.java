/*
 * Calls the completed field's j method with Boolean.TRUE when invoked; no other state is touched.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SignalDoneTask implements Function0 {
    public final CutoutEffectViewModel model;

    public SignalDoneTask(CutoutEffectViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Object invoke() {
        this.model.completed.j(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
