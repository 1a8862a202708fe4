package app.collage;

import com.alnolix.midaza.ui.activity.MainActivity;

import text.TextUtils2;
import app.ui.edit.SliderOrClickHandler;
import app.util2.DialogHelper;

import kotlin.jvm.functions.Function0;

/**
 * Kind selects the branch and the type target must have; a mismatch throws ClassCastException.
 */
public final class FavoritesItemOrSettingsTask implements Function0 {
    public final int kind;
    public final Object target;

    public FavoritesItemOrSettingsTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 expects a BottomItemNodeFilter, kind 1 a MainActivity, and any other kind a
        // String.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeFilter) this.target).getFavoritesConfig().isFavoritesItem();
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.DEFAULT_REQUEST;
                com.afollestad.materialdialogs.MaterialDialog materialDialogBuilder = new com.afollestad.materialdialogs.MaterialDialog(mainActivity, com.afollestad.materialdialogs.MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
                // The builder gets g twice: first the resolved text, then a click handler.
                materialDialogBuilder.positiveButton(DialogHelper.applyCornerRadius(
                                midaza.bodyeditor.faceapp.R.dimen.dp_8,
                                materialDialogBuilder,
                                midaza.bodyeditor.faceapp.R.string.open_settings_1
                        ), null, null);
                // Set between the two g calls, so the later call sees it already applied.
                materialDialogBuilder.cancelOnTouchOutside(true);
                materialDialogBuilder.positiveButton(null, null, new SliderOrClickHandler(mainActivity, 2));
                return materialDialogBuilder;
            default:
                // Target must be a String here, or the cast throws ClassCastException.
                return TextUtils2.concat("start|", (String) this.target);
        }
    }
}
