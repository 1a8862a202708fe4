/*
 * Result callback that, while the portrait menu fragment is still attached, posts a NotifyOnFinish
 * with the wrapped callback to the fragment's handler, and otherwise only clears the processing
 * flag.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class ResultPostCallback implements ResultCallback<Boolean> {
    public final PortraitMenuFragment fragment;
    public final ResultCallback callback;

    public ResultPostCallback(PortraitMenuFragment portraitMenuFragment, ResultCallback resultCallback) {
        this.fragment = portraitMenuFragment;
        this.callback = resultCallback;
    }

    @Override // app.callback.ResultCallback
    public final void accept(Boolean obj) {
        PortraitMenuFragment portraitMenuFragment = this.fragment;
        if (portraitMenuFragment.isAdded() && !portraitMenuFragment.isDetached()) {
            portraitMenuFragment.handler.post(new NotifyOnFinish(portraitMenuFragment, this.callback));
        } else {
            // On a detached fragment the wrapped callback is never called.
            portraitMenuFragment.setProcessing(false);
        }
    }
}
