/*
 * Runs the enhance export fragment's positive action. With no network connection it only shows a
 * no-network toast. Otherwise it dismisses the dialog, updates the shared click timestamp, clears
 * the view model's pending result and launches an AiEnhanceExportTask in the view model's scope.
 */
package app.ui;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.utils.normal.ToastHelper;

import coroutines.CoroutineLauncher;
import app.image.ColorUtils;
import dialog.CommonDialog;
import app.edit.viewmodel.AiEnhanceExportTask;
import app.edit.viewmodel.EnhanceExportViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import logging.Logger2;
import app.locale.LocaleUtils;

public final class PositiveClickAction implements Function0 {
    public final EnhanceExportFragment owner;

    public PositiveClickAction(EnhanceExportFragment enhanceExportFragment) {
        owner = enhanceExportFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(midaza.bodyeditor.faceapp.R.string.no_network));
        } else {
            EnhanceExportFragment enhanceExportFragment = owner;
            // A null dialog is skipped, and the export still goes ahead.
            CommonDialog alertDialog = enhanceExportFragment.dialogDismissed;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // Records the click time once at least 300 ms have passed since the last recorded one.
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis;
            }
            Logger2.log("EnhanceExportFragment", "handlePositiveButtonClick");
            EnhanceExportViewModel aiViewModel = enhanceExportFragment.getAiViewModel();
            // Both pending-result fields are reset before launch, so values from an earlier run
            // are not left in the view model when the task starts.
            aiViewModel.pendingResult = null;
            aiViewModel.hasPendingResult = false;
            CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(aiViewModel), null, null, new AiEnhanceExportTask(aiViewModel, false, null), 3);
        }
        return Unit.INSTANCE;
    }
}
