/*
 * A click handler that, outside a 300 ms debounce window and when the activity is not processing,
 * launches a RequestImageSaveCoroutine in the edit view model's scope.
 */
package app.activity.callbacks;

import android.view.View;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;
import com.alnolix.midaza.utils.normal.TimingState;

import app.viewmodel3.ImageEditingViewModel;
import app.viewmodel3.RequestImageSaveCoroutine;

public final class EditOpenPageClick implements View.OnClickListener {
    public final ImageAIEditActivity activity;

    public EditOpenPageClick(ImageAIEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // TimingState.startTime is a static shared by the other debounced handlers, so a tap on
        // any of them within 300 ms blocks this one too.
        if(Math.abs(now - TimingState.startTime) >= 300L) {
            TimingState.startTime = now;
            // The timestamp is updated before the processing check, so a tap that is rejected
            // still restarts the 300 ms window.
            if(this.activity.isProcessing()) {
                return;
            }

            ImageEditingViewModel viewModel = this.activity.getEditViewModel();
            // Launch the save request in the view model's coroutine scope
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RequestImageSaveCoroutine(viewModel, null));
        }
    }
}
