/*
 * Action that checks network connectivity before running a refine. When offline, it refreshes the
 * selection unless a loading dialog is showing, then shows a no-network toast. When online, it
 * dismisses any loading dialog and records the part text and index as pending when flag is true,
 * or clears them to null and -1 otherwise. It then starts the refine with the text.
 */
package app.ui.edit;

import android.app.Dialog;

import com.alnolix.midaza.utils.normal.ToastHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import midaza.bodyeditor.faceapp.R;
import app.image.ColorUtils;

public final class NetworkCheckAction2 implements Function0<Unit> {
    public final RefineFragment owner;
    public final String text;
    public final boolean flag;
    public final int position;

    public /* synthetic */ NetworkCheckAction2(RefineFragment owner, String text, boolean flag, int position) {
        this.owner = owner;
        this.text = text;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final Unit invoke() {
        RefineFragment fragment = this.owner;
        boolean connected = ColorUtils.isNetworkConnected(fragment.getAppContext());
        if (!connected) {
            Dialog loadingDialog = fragment.loadingDialog;
            // A null dialog counts as not showing, so the selection is refreshed.
            boolean showing = false;
            if (loadingDialog != null) {
                showing = loadingDialog.isShowing();
            }
            if (!showing) {
               fragment.refreshSelection();
            }

            String message = fragment.getString(R.string.no_network);
            ToastHelper.showToast(message);
        } else {
            Dialog dialog = fragment.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            String text = this.text;
            boolean flag = this.flag;

            // With flag true and position 3, pendingPart becomes text and pendingIndex becomes 3.
            // With flag false they become null and -1.
            String pendingText = flag ? text : null;
            fragment.pendingPart = pendingText;

            Integer explicitPositionInteger = position;
            Integer boxedPosition = flag ? explicitPositionInteger : null;
            int pendingIndex = (boxedPosition != null) ? boxedPosition.intValue() : -1;
            fragment.pendingIndex = pendingIndex;

            // The pending fields are set before performRefine, so they are already in place when
            // it runs.
            fragment.performRefine(text, false);
        }
        return Unit.INSTANCE;
    }
}
