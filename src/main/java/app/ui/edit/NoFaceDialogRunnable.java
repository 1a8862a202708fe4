/*
 * Runnable for the no-face case of the portrait menu: it ends processing, reports false to the
 * callback and then, only when the fragment is still attached and its activity is neither
 * finishing nor destroyed, shows the fragment's alert dialog with the no-face message.
 */
package app.ui.edit;

import android.app.Activity;

import callback.ResultCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import midaza.bodyeditor.faceapp.R;

public final class NoFaceDialogRunnable implements Runnable {
    public final PortraitMenuFragment fragment;
    public final ResultCallback callback;

    public NoFaceDialogRunnable(PortraitMenuFragment portraitMenuFragment, ResultCallback resultCallback) {
        this.fragment = portraitMenuFragment;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PortraitMenuFragment portraitMenuFragment = this.fragment;
        portraitMenuFragment.setProcessing(false);
        // The callback gets false before the lifecycle checks, so it is told even when no dialog
        // can be shown.
        this.callback.accept(Boolean.FALSE);
        if (portraitMenuFragment.isAdded() && !portraitMenuFragment.isDetached()) {
            Activity activity = portraitMenuFragment.getActivity();
            // A dialog needs a live window, so a finishing or destroyed activity skips it.
            if ((activity == null || activity.isFinishing()) ? false : true) {
                Activity activity2 = portraitMenuFragment.getActivity();
                if ((activity2 == null || activity2.isDestroyed()) ? false : true) {
                    MaterialDialog materialDialogBuilder = portraitMenuFragment.getAlertDialog();
                    if (materialDialogBuilder != null) {
                        materialDialogBuilder.message(R.string.no_face, null, null);
                        materialDialogBuilder.show();
                    }
                }
            }
        }
    }
}
