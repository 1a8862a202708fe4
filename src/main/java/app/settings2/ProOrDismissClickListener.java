/*
 * Click listener whose mode picks the action: mode 0 opens the pro purchase screen from settings,
 * and any other mode dismisses a preview dialog. The fragment must be a SettingFragment for mode 0
 * and a PreviewDialog otherwise, or the cast throws ClassCastException.
 */
package app.settings2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog4.PreviewDialog;
import app.purchase.ui.PermissionUtils;
import app.navigation.FragmentNavigator;
import midaza.bodyeditor.faceapp.R;

public final class ProOrDismissClickListener implements View.OnClickListener {

    public final Fragment fragment;
    public final int mode;

    public ProOrDismissClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SettingFragment f = (SettingFragment) fragment;
                // The source tag goes into the arguments before getProActivity reads them, and the
                // same bundle is then passed on to the navigation call.
                Bundle args = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("Key_Pro_From", "Settings"));
                Class<?> proActivity = PermissionUtils.getProActivity(args);
                FragmentNavigator.navigateTo(f.getHostActivity(), proActivity, R.id.fragment_container, R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.slide_bottom_in, R.anim.slide_bottom_out, args, true, false);
                break;
            }
            default: {
                ((PreviewDialog) fragment).dismiss();
                break;
            }

        }
    }
}
