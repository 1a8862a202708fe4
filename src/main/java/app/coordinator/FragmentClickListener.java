/*
 * Click listener serving three screens, picked by kind. Kind 0 applies a face adjustment, with
 * clicks debounced through the shared TimingState.startTime stamp. Kind 1 closes the explore-apps
 * screen and raises a toggle event on the message queue of its base view model. Other kinds log a
 * cancel selection for the retain prompt and notify that prompt's listener.
 */
package app.coordinator;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.AppApplication;

import com.alnolix.midaza.utils.normal.TimingState;

import app.core.Analytics;

import app.settings2.ExploreAppsFragment;

import app.viewmodel3.HomeViewModel;

import app.dialog4.RetainPromptDialog;

import analytics.EventLogger;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a FaceAdjustFragment, kind 1 an ExploreAppsFragment and any other
        // kind a RetainPromptDialog.
        switch (kind) {
            case 0 :
                FaceAdjustFragment fragment = (FaceAdjustFragment) target;
                long currentTime = System.currentTimeMillis();
                // Only clicks at least 300 ms from the last accepted click are taken, counting
                // clicks on any listener that reads TimingState. Example: stamp 1000 and now 1250
                // gives 250, so nothing happens. Now 1300 is accepted and becomes the new stamp.
                // Math.abs also accepts a clock that has moved back by 300 ms or more.
                if (Math.abs(currentTime - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTime;
                    fragment.getViewModel().setAdjusting(false);
                    fragment.getViewModel().applyAdjust();
                    // applyAdjust has already run for both branches. When isPro is true the apply
                    // event is set; otherwise only a Face_Adjust analytics track is sent, along
                    // with the event bus instance.
                    if (fragment.isPro()) {
                        fragment.getViewModel().getApplyEvent().setValue(Boolean.TRUE);
                        return;
                    } else {
                        Analytics.track("Face_Adjust", app.events.EventBus.getInstance());
                        return;
                    }
                }
                return;
            case 1 :
                ExploreAppsFragment fragment2 = (ExploreAppsFragment) target;
                app.navigation.FragmentNavigator.removeFragment(fragment2.getHostActivity(), ExploreAppsFragment.class);
                fragment2.getBaseViewModel().getMessageQueue().getToggleEvent().setValue(Boolean.TRUE);
                return;
            default :
                RetainPromptDialog fragment3 = (RetainPromptDialog) target;
                // Nothing is logged or notified unless the dialog reports that it is shown. The
                // listener is optional and is skipped when null.
                if (fragment3.getShown()) {
                    EventLogger.logSelectContent(AppApplication.appContext, "Retain_Prompt", "cancel");
                    RetainPromptDialog.RetainPromptListener retainPromptListener = fragment3.getListener();
                    if (retainPromptListener != null) {
                        retainPromptListener.onCancel();
                    }
                }
        }
    }

}
