/*
 * Kotlin callback that refreshes and then hides the export fragment's unlock card, closes its
 * dialog and returns Unit.
 */
package app.ui;

import dialog.CommonDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final EnhanceExportFragment owner;

    public DismissDialogAction(EnhanceExportFragment enhanceExportFragment) {
        owner = enhanceExportFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EnhanceExportFragment enhanceExportFragment = owner;
        enhanceExportFragment.refreshUnlockCard();
        enhanceExportFragment.hideUnlockCard();
        CommonDialog alertDialog = enhanceExportFragment.dialogDismissed;
        // The dialog field can be null, in which case only the two card steps run.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        return Unit.INSTANCE;
    }
}
