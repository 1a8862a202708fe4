/*
 * Receives a Boolean result for the portrait menu. When the fragment is still added and not
 * detached, it posts a NotifyOnFinish runnable for true or a NoFaceDialogRunnable for false to the
 * fragment's handler. Otherwise it only clears the processing flag.
 */
package app.ui.edit;

import callback.ResultCallback;

import android.os.Handler;

public final class PostedCallback implements ResultCallback<Boolean> {

    public final PortraitMenuFragment fragment;
    public final ResultCallback callback;

    public PostedCallback(PortraitMenuFragment portraitMenuFragment, ResultCallback callback) {
        this.fragment = portraitMenuFragment;
        this.callback = callback;
    }

    @Override
    public final void accept(Boolean obj) {
        boolean booleanValue = obj.booleanValue();
        PortraitMenuFragment portraitMenuFragment = this.fragment;
        boolean isAdded = portraitMenuFragment.isAdded();
        Handler handler = portraitMenuFragment.handler;
        // When the fragment is gone the held callback is not passed on; only processing is reset.
        if (!isAdded || portraitMenuFragment.isDetached()) {
            portraitMenuFragment.setProcessing(false);
        } else if (booleanValue) {
            handler.post(new NotifyOnFinish(this.fragment, this.callback));
        } else {
            handler.post(new NoFaceDialogRunnable(this.fragment, this.callback));
        }
    }
}
