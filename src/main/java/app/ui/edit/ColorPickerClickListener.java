/*
 * Click listener for two fragment types chosen by id. Id 0 opens the color palette over a brush
 * fragment: after the shared 300 ms debounce it releases any open picker, syncs the color list and
 * navigates to ColorPaletteFragment with the current brush color, a source tag and a bottom
 * margin. Any other id treats the target as a retain free-trial dialog, logs a cancel event and
 * forwards onCancel to its callback.
 */
package app.ui.edit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import analytics.EventLogger;
import app.curve.BrushColorItem;
import app.dialog4.RetainFreeTrialDialog;
import app.image.DisplayUtils;
import app.navigation.FragmentNavigator;
import app.purchase.ui.ProFreeTrailFragment;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.TimingState;
import midaza.bodyeditor.faceapp.R;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final /* synthetic */ int id;
    public final /* synthetic */ Fragment target;

    /**
     * target must be a BrushFragment for id 0 and a RetainFreeTrialDialog for any other id; a
     * wrong pairing throws ClassCastException on click.
     */
    public /* synthetic */ ColorPickerClickListener(Fragment fragment, int id) {
        this.id = id;
        this.target = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialColor;
        String str;
        switch (this.id) {
            case 0:
                BrushFragment brushFragment = (BrushFragment) this.target;
                // Clicks before the fragment has been shown are dropped without touching the
                // shared debounce timestamp.
                if (brushFragment.wasShown) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = currentTimeMillis - TimingState.startTime;
                    if (elapsed < 0) {
                        elapsed = -elapsed;
                    }
                    if (elapsed >= 300) {
                        TimingState.startTime = currentTimeMillis;
                        brushFragment.releaseColorPicker();
                        brushFragment.syncColorListSelection();
                        ViewGroup viewGroup = (ViewGroup) brushFragment.getHostActivity().findViewById(R.id.business_fragment_container);
                        BrushColorItem brushColor = brushFragment.getColorAdapter().getSelectedItem();
                        // With no selected item or no color string the initial color is 0;
                        // otherwise the string goes through Color.parseColor, which throws
                        // IllegalArgumentException for a string it cannot parse.
                        if (brushColor == null || (str = brushColor.getColor()) == null) {
                            initialColor = 0;
                        } else {
                            initialColor = Color.parseColor(str);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("initialColor", initialColor);
                        bundle.putString("from", "brushColor");
                        // 210 dp converted to pixels for the device density, e.g. 630 px at
                        // density 3.0.
                        bundle.putInt("paletteBottomMargin", DisplayUtils.dpToPx(brushFragment.getAppContext(), 210.0f));
                        // Without the business container there is nowhere to host the palette, so
                        // the click ends here, after the picker has already been released.
                        if (viewGroup != null) {
                            FragmentNavigator.navigate(brushFragment.getHostActivity(), ColorPaletteFragment.class, viewGroup.getId(), R.anim.anim_default, R.anim.anim_default, R.anim.anim_default, R.anim.anim_default, bundle, true, false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                RetainFreeTrialDialog retainFreeTrialDialog = (RetainFreeTrialDialog) this.target;
                // Only a dialog that is currently shown reacts; the cancel is logged even when no
                // callback is set.
                if (retainFreeTrialDialog.isShown) {
                    EventLogger.logSelectContent(AppApplication.appContext, "Retain_Prompt", "cancel");
                    ProFreeTrailFragment proFreeTrailFragment = retainFreeTrialDialog.callback;
                    if (proFreeTrailFragment != null) {
                        proFreeTrailFragment.onCancel();
                    }
                    return;
                }
                return;
        }
    }
}
