/*
 * Action with two behaviours chosen by mode. Mode 0 locks the expand fragment's bar. Any other
 * mode starts an enhance-export request if the device is online. Offline, it shows the no-network
 * toast and calls the fragment's onNetworkUnavailable. Online, it clears the view model's pending
 * result and launches EnhanceLaunchBlock.
 */
package app.ui.edit;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.ToastHelper;

import app.ui.EnhanceExportFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import app.locale.LocaleUtils;
import app.network.NetworkUtils;
import midaza.bodyeditor.faceapp.R;
import app.edit.viewmodel.EnhanceExportViewModel;
import viewmodel.EnhanceLaunchBlock;

public final class NetworkAction implements Function0 {
    public final int mode;
    public final Fragment host;

    public NetworkAction(Fragment fragment, int n) {
        this.mode = n;
        this.host = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ((AiExpandFragment)this.host).setBarLocked(true);
                return Unit.INSTANCE;
            }
            default: {
                EnhanceExportFragment enhanceExportFragment = (EnhanceExportFragment)this.host;
                Unit result;
                if (!NetworkUtils.isNetworkConnected(AppApplication.appContext)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network));
                    enhanceExportFragment.onNetworkUnavailable();
                    result = Unit.INSTANCE;
                } else {
                    EnhanceExportViewModel enhanceExportViewModel = enhanceExportFragment.getAiViewModel();
                    // Both pending fields are cleared before the launch, so the coroutine starts
                    // with no pending result set.
                    enhanceExportViewModel.setPendingResult(null);
                    enhanceExportViewModel.setHasPendingResult(false);
                    // The empty context and default start schedule the block on the scope's own
                    // dispatcher. Because the scope is the view model's, the work is cancelled
                    // when that view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(enhanceExportViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EnhanceLaunchBlock(enhanceExportViewModel, false, null));
                    result = Unit.INSTANCE;
                }
                return result;
            }
        }
    }
}
