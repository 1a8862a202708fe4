/*
 * Callback for a hair detection result. It hides the panel, stores whether hair was detected in
 * the controls view model and, when nothing was detected, shows a toast saying so.
 */
package app.ui.edit;

import callback.ResultCallback;
import com.alnolix.midaza.utils.normal.ToastHelper;
import midaza.bodyeditor.faceapp.R;

public final class HairDetectConsumer implements ResultCallback {
    public final HairEditFragment owner;

    public HairDetectConsumer(HairEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object p0) {
        boolean detected = ((Boolean) p0).booleanValue();
        HairEditFragment fragment = this.owner;

        Float duration = null;
        fragment.animatePanel(false, duration);

        // The flag is stored before the early return, so a true result also updates the view
        // model.
        fragment.getControlsViewModel().setFaceDetected(detected);

        if (detected) return;

        String message = fragment.getString(R.string.no_hair_part_detected);
        ToastHelper.showToast(message);
    }
}
