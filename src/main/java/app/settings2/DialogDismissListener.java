package app.settings2;

import android.content.DialogInterface;

import io.reactivex.internal.disposables.DisposableHelper;
import app.reactive.internal.ResultCallbackObserver;
import dialogs.MaterialDialogBuilder;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final MaterialDialogBuilder dialog;
    public final AboutFragment owner;

    public DialogDismissListener(AboutFragment owner, MaterialDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface ignored) {
        AboutFragment about = owner;
        // Only the current dialog cleans up, so dismissing a stale dialog cannot clear a newer
        // one's state.
        if (about.redeemDialog == dialog) {
            ResultCallbackObserver disposable = about.disposable;
            if (disposable != null) {
                // Disposes any pending redeem request, then resets every field so the next dialog
                // starts fresh.
                DisposableHelper.dispose(disposable);
            }
            about.disposable = null;
            about.redeemDialog = null;
            about.redeemBinding = null;
            about.redeeming = false;
        }
    }
}
