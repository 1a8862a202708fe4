/*
 * Observer for hair color item updates. Once the view model is not loading and an item arrives, it
 * unlocks scrolling and refreshes that row, and if the item is downloaded and the fragment
 * visible, it selects the item while online.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;
import app.editor.adapter.HairColorAdapter;
import app.image.ColorUtils;
import app.locale.LocaleUtils;
import com.alnolix.midaza.utils.normal.ToastHelper;
import explore.config.EffectItem;
import midaza.bodyeditor.faceapp.R;

public final class NetworkResultObserver implements Observer {
    private final HairColorFragment fragment;

    public NetworkResultObserver(HairColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object item) {
        EffectItem effect = (EffectItem) item;
        HairColorFragment fragment = this.fragment;

        if (!fragment.getHairViewModel().isLoading() && effect != null) {
            HairColorAdapter adapter = fragment.hairColorAdapter;
            fragment.setScrollLocked(false);

            // An item that is neither selected nor downloaded shows the network error toast.
            if (!effect.getSelected() && !effect.isDownloaded(fragment.getAppContext())) {
                ToastHelper.showToast(fragment.getString(R.string.network_error));
            }

            // Only the first row equal to the item is refreshed.
            adapter.notifyItemChanged(adapter.itemIndexOfFirst(effect));

            if (effect.isDownloaded(fragment.getAppContext()) && fragment.isVisible()) {

                // Connectivity is checked again before selecting, and offline shows the no-network
                // toast without changing the selection.
                if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network));
                } else {
                    HairColorFragment.selectItem(fragment, effect, 6);
                }
            }
        }
    }
}
