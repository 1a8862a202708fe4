package app.collage;

import com.alnolix.midaza.ui.activity.MainActivity;

import app.ui.edit.AIEditExpandFragment;
import app.util2.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serving unrelated callers: kind picks the branch, and target must have that branch's
 * type.
 */
public final class ItemFlagOrAcceptDialog implements Function0 {
    public final int kind;
    public final Object target;

    public ItemFlagOrAcceptDialog(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 takes the dialog branch, so target must then be a
        // MainActivity.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeFilter) this.target).getDisplayConfig().isLastItem();
            // Locks animation and returns Unit; no value is produced.
            case 1:
                ((AIEditExpandFragment) this.target).setAnimationLocked(true);
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.DEFAULT_REQUEST;
                // A new builder on every call; it is returned after configuration for the caller
                // to use.
                com.afollestad.materialdialogs.MaterialDialog materialDialogBuilder = new com.afollestad.materialdialogs.MaterialDialog(mainActivity, com.afollestad.materialdialogs.MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
                materialDialogBuilder.positiveButton(DialogHelper.applyCornerRadius(
                                midaza.bodyeditor.faceapp.R.dimen.dp_8,
                                materialDialogBuilder,
                                midaza.bodyeditor.faceapp.R.string.accept
                        ), null, null);
                materialDialogBuilder.negativeButton(midaza.bodyeditor.faceapp.R.string.cancel, null, null);
                materialDialogBuilder.cancelOnTouchOutside(true);
                return materialDialogBuilder;
        }
    }
}
