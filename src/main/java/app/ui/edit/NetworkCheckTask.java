/*
 * Runnable that selects a hair color item only while the network is connected. Offline, it shows a
 * no-network toast and sends the base init event instead.
 */
package app.ui.edit;

import app.editor.adapter.HairColorAdapter;
import app.image.ColorUtils;
import app.locale.LocaleUtils;
import com.alnolix.midaza.utils.normal.ToastHelper;
import explore.config.EffectItem;
import midaza.bodyeditor.faceapp.R;

public final class NetworkCheckTask implements Runnable {
    private final HairColorFragment fragment;

    private final EffectItem item;

    public NetworkCheckTask(HairColorFragment fragment, EffectItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        HairColorFragment fragment = this.fragment;

        if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network));
            BaseFragment.sendInitEvent();
            return;
        }

        HairColorAdapter adapter = fragment.hairColorAdapter;
        EffectItem item = this.item;
        // The item's first matching index is recorded as the previous selection before selectItem
        // is called with argument 6.
        adapter.setPrevSelectedPosition(adapter.itemIndexOfFirst(item));
        HairColorFragment.selectItem(fragment, item, 6);
    }
}
