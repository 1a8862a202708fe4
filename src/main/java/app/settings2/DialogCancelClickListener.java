package app.settings2;

import android.view.View;

import dialogs.MaterialDialogBuilder;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final MaterialDialogBuilder dialog;
    public final AboutFragment owner;

    public DialogCancelClickListener(AboutFragment owner, MaterialDialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel is ignored while redeeming is true, which keeps the dialog open.
        if (!owner.redeeming) {
            dialog.dismiss();
        }
    }
}
