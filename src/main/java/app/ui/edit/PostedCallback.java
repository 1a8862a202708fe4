package app.ui.edit;

import android.os.Handler;

/**
 * Forwards a Boolean result to the fragment's handler, so the callback runs on a later handler
 * turn rather than inline.
 */
public final class PostedCallback implements androidx.core.util.Consumer {

    public final PortraitMenuFragment fragment;
    public final androidx.core.util.Consumer callback;

    public PostedCallback(PortraitMenuFragment portraitMenuFragment, androidx.core.util.Consumer callback) {
        this.fragment = portraitMenuFragment;
        this.callback = callback;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        PortraitMenuFragment portraitMenuFragment = this.fragment;
        boolean isAdded = portraitMenuFragment.isAdded();
        Handler handler = portraitMenuFragment.handler;
        // If the fragment is gone, only the loading indicator is hidden and the callback is never
        // posted.
        if (!isAdded || portraitMenuFragment.isDetached()) {
            portraitMenuFragment.setLoadingVisible(false);
        } else if (booleanValue) {
            // True and false post different tasks, but both receive the same fragment and
            // callback.
            handler.post(new com.applovin.impl.v9_2(2, this.fragment, this.callback));
        } else {
            handler.post(new PortraitCallbackTask(this.fragment, this.callback));
        }
    }
}
