/*
 * Click listener serving two screens by index. Index 0 submits the search in a
 * FunctionSearchSheet. Any other index opens HelpFragment from a ProFreeTrailFragment.
 */
package app.ui.edit;

import android.os.Bundle;
import android.view.View;

import app.navigation.FragmentNavigator;
import app.purchase.ui.HelpFragment;
import app.purchase.ui.ProFreeTrailFragment;
import app.ui.base.BaseFragment;

import com.alnolix.midaza.utils.normal.TimingState;

import midaza.bodyeditor.faceapp.R;

public final class NavigationClickListener2 implements View.OnClickListener {
    public final int index;
    public final BaseFragment target;

    public NavigationClickListener2(BaseFragment baseFragment, int index) {
        this.index = index;
        this.target = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        BaseFragment baseFragment = this.target;
        switch (i) {
            case 0:
                FunctionSearchSheet functionSearchSheet = (FunctionSearchSheet) baseFragment;
                kotlin.text.Regex pattern = FunctionSearchSheet.digitPattern;
                // Search submits on every tap; only the help navigation below is debounced.
                functionSearchSheet.submitSearch();
                return;
            default:
                ProFreeTrailFragment proFreeTrailFragment = (ProFreeTrailFragment) baseFragment;
                long currentTimeMillis = System.currentTimeMillis();
                // The help navigation uses the shared 300 ms TimingState window, so a tap within
                // 300 ms of any tracked tap is ignored.
                if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) {
                    return;
                }
                TimingState.startTime = currentTimeMillis;
                // The bundle passes 100 and 101 under the two guide keys to the opened
                // HelpFragment.
                Bundle bundle = new Bundle();
                bundle.putInt("guide_primary_key", 100);
                bundle.putInt("guide_secondary_key", 101);
                // HelpFragment is shown in fragment_container. The slide_bottom in/out pair is
                // passed twice, so both pairs of animation arguments use the same slide.
                FragmentNavigator.navigate(
                        proFreeTrailFragment,
                        HelpFragment.class,
                        R.id.fragment_container,
                        R.anim.slide_bottom_in,
                        R.anim.slide_bottom_out,
                        R.anim.slide_bottom_in,
                        R.anim.slide_bottom_out,
                        bundle,
                        true,
                        false);
                return;
        }
    }
}
