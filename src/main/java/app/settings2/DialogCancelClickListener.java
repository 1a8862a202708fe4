/*
 * Cancel button handler for the redeem dialog: it dismisses the dialog only while the about screen
 * is not redeeming, so an ongoing redeem keeps the dialog open.
 */
package app.settings2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final MaterialDialog dialog;
    public final AboutFragment owner;

    public DialogCancelClickListener(AboutFragment owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.getRedeeming()) {
            dialog.dismiss();
        }
    }
}
