/*
 * Throttled click listener for two fragments, chosen by mode and sharing the 300 ms TimingState
 * window. Mode 0 adds the current mask item of a FilterMenuFragment's session to the layer item
 * manager and refreshes the preview. Any other mode opens a HelpFragment over a
 * ProDiscountFragment.
 */
package app.ui.edit;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import midaza.bodyeditor.faceapp.R;

import com.alnolix.midaza.utils.normal.TimingState;

import app.model2.SpacerItem;
import app.navigation.FragmentNavigator;
import app.purchase.ui.HelpFragment;
import app.purchase.ui.ProDiscountFragment;
import app.editor4.CloudStickerController;
import app.edit.viewmodel.FilterViewModel;

public final class ThrottledFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment target;

    public ThrottledFragmentClickListener(Fragment fragment, int i) {
        mode = i;
        target = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                FilterMenuFragment f0 = (FilterMenuFragment) target;
                long _now = System.currentTimeMillis();
                if (Math.abs(_now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = _now;
                    FilterViewModel vm = f0.getFilterViewModel();
                    CloudStickerController controller = vm.getSessionManager();
                    // Nothing is added without a session manager or a current mask item, or when
                    // hasNoStartTime is true for that item.
                    if (controller != null) {
                        SpacerItem spacerItem = CloudStickerController.getCurrentMaskItem();
                        if (spacerItem != null && !spacerItem.hasNoStartTime()) {
                            CloudStickerController editManager = controller;
                            editManager.getClass();
                            // getCurrentMaskItem and getLayerItemManager2 are static calls; the
                            // controller instance is used only for refreshPreview.
                            CloudStickerController.getLayerItemManager2().addItem(spacerItem, true);
                            editManager.refreshPreview();
                        }
                    }
                }
                return;
            }
            default: {
                ProDiscountFragment f1 = (ProDiscountFragment) target;
                long _now = System.currentTimeMillis();
                if (Math.abs(_now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = _now;
                    Bundle args = new Bundle();
                    args.putInt("guide_primary_key", 100);
                    args.putInt("guide_secondary_key", 101);
                    // HelpFragment goes into R.id.fragment_container with slide-bottom animations
                    // for enter, exit, pop enter and pop exit, and it receives the two guide keys
                    // as arguments.
                    FragmentNavigator.addFragment(f1, HelpFragment.class, R.id.fragment_container, R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.slide_bottom_in, R.anim.slide_bottom_out, args, true, false);
                }
                return;
            }
        }
    }
}
