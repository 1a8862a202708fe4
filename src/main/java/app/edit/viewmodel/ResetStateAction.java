/*
 * Resets the AI skin view model. It clears every touch in its session, releases the model, then
 * posts a save UI state built from two false flags and posts true to the progress state.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final AiSkinViewModel viewModel;

    public ResetStateAction(AiSkinViewModel aiSkinViewModel) {
        this.viewModel = aiSkinViewModel;
    }

    @Override
    public final Object invoke() {
        AiSkinViewModel aiSkinViewModel = this.viewModel;
        aiSkinViewModel.getTouchSession().clearAll();
        aiSkinViewModel.release();
        aiSkinViewModel.getUiState().postValue(new BaseEditViewModel2.SaveUIState(false, false));
        aiSkinViewModel.progressState.postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
