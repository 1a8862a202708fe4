/*
 * Click listener with two behaviours chosen by type. Type 0, for CutoutFragment, posts a
 * ProgressEvent with the fragment's selected and last positions on the event bus, gated by the
 * shared 300 ms TimingState debounce and by the fragment being neither pending hide nor
 * processing. Any other type, for AiProcessingDialogFragment, opens the pro page inside the
 * activity's business fragment container with slide animations and a bundle built from a fixed key
 * and value.
 */
package app.ui.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.k0_2;
import com.alnolix.midaza.utils.normal.TimingState;

import app.events.EventBus;
import app.events.model.ProgressEvent;
import app.navigation.FragmentNavigator;
import midaza.bodyeditor.faceapp.R;
import app.ui.aiprocessing.AiProcessingDialogFragment;
import purchase.ProPageFactory;

public final class FragmentClickListener3 implements View.OnClickListener {
    /**
     * 0 selects the cutout path and any other value the dialog path; the held fragment must match
     * or the cast throws.
     */
    public final int type;
    public final Fragment fragment;

    public FragmentClickListener3(Fragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CutoutFragment cutoutFragment = (CutoutFragment) this.fragment;
                long currentTimeMillis = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    // The timestamp is set before the fragment checks, so a click refused for
                    // pending hide or processing still starts a new 300 ms window.
                    TimingState.startTime = currentTimeMillis;
                    if (!cutoutFragment.isPendingHide && !cutoutFragment.getCutoutViewModel().processing) {
                        EventBus eventBus = EventBus.getInstance();
                        eventBus.post(new ProgressEvent(cutoutFragment.selectedPosition, cutoutFragment.lastPosition));
                        return;
                    }
                    return;
                }
                return;
            default:
                AiProcessingDialogFragment aiProcessingDialogFragment = (AiProcessingDialogFragment) this.fragment;
                Activity activity = aiProcessingDialogFragment.getActivity();
                // Without an activity, or without the container view, nothing is shown and the
                // click has no effect.
                if (activity != null) {
                    ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.business_fragment_container);
                    if (viewGroup != null) {
                        // The same bundle goes both to the pro page factory and to showFragment.
                        Bundle bundle = k0_2.a("Key_Pro_From", "RemoveMidazaPro");
                        // The page is placed in the container found above, addressed by its view
                        // id.
                        FragmentNavigator.showFragment(aiProcessingDialogFragment.getHostActivity(), ProPageFactory.create(bundle),
                                viewGroup.getId(), R.anim.slide_bottom_in_delay, R.anim.anim_default, R.anim.anim_default,
                                R.anim.slide_bottom_out, bundle, true, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
