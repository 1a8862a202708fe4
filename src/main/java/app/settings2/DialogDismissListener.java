/*
 * Clears the about screen's redeem state when its redeem dialog goes away. Pending Rx work is
 * disposed, and the dialog, binding, disposable and redeeming flag are reset.
 */
package app.settings2;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final MaterialDialog dialog;
    public final AboutFragment owner;

    public DialogDismissListener(AboutFragment owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface ignored) {
        AboutFragment about = owner;
        // Only the dialog still registered as current may reset state, so a late dismiss of an
        // older dialog leaves a newer one untouched.
        if (about.getRedeemDialog() == dialog) {
            Disposable disposable = about.getDisposable();
            if (disposable != null) {
                disposable.dispose();
            }
            about.setDisposable(null);
            about.setRedeemDialog(null);
            about.setRedeemBinding(null);
            about.setRedeeming(false);
        }
    }
}
