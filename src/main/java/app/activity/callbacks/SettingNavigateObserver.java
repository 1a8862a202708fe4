/*
 * A LiveData observer that opens SettingFragment in fragment_container, using slide-left-in and
 * slide-right-out animations, whenever it receives Boolean true. Null or false values are ignored,
 * so posting false has no visible effect.
 */
package app.activity.callbacks;

import androidx.lifecycle.Observer;

import com.alnolix.midaza.ui.activity.SettingActivity;

import app.navigation.FragmentNavigator;

import app.settings2.SettingFragment;

import midaza.bodyeditor.faceapp.R;

public final class SettingNavigateObserver implements Observer {
    public final SettingActivity activity;

    public SettingNavigateObserver(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool2 = (Boolean) obj;
        int code = SettingActivity.DEFAULT_VALUE;
        if (bool2 != null && bool2.booleanValue()) {
            FragmentNavigator.showFragment(
                    this.activity,
                    SettingFragment.class,
                    R.id.fragment_container,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    null,
                    false,
                    true
            );
        }
    }
}
