/*
 * Applies a hair edit item only when the device is online. When offline, it shows the no-network
 * toast, sends the base init event and returns without applying anything.
 */
package app.ui.edit;

import com.alnolix.midaza.utils.normal.ToastHelper;
import app.curve.HairEditOptions;
import app.locale.LocaleUtils;
import midaza.bodyeditor.faceapp.R;
import app.image.ColorUtils;

public final class RequireNetworkRunnable implements Runnable {
    public final HairEditFragment host;
    public final HairEditOptions.HairEditItem item;
    public final int code;
    public RequireNetworkRunnable(HairEditFragment host, HairEditOptions.HairEditItem item, int code) {
        this.host = host; this.item = item; this.code = code;
    }
    @Override public void run() {
        HairEditFragment f = host;
        boolean connected = ColorUtils.isNetworkConnected(f.getAppContext());
        if (!connected) {
            String msg = LocaleUtils.getStringById(R.string.no_network);
            ToastHelper.showToast(msg);
            BaseFragment.sendInitEvent();
            return;
        }
        // The code passed to the constructor reaches applyItem unchanged.
        f.applyItem(item, code);
    }
}
