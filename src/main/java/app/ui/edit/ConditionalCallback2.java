/*
 * Routes a Boolean answer: true starts face detection on the fragment with the held callback,
 * false passes false to that callback at once.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class ConditionalCallback2 implements androidx.core.util.Consumer<Boolean> {
    public final PortraitMenuFragment fragment;
    public final ResultCallback callback;

    public ConditionalCallback2(PortraitMenuFragment portraitMenuFragment, ResultCallback callback) {
        this.fragment = portraitMenuFragment;
        this.callback = callback;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Boolean obj) {
        // Unboxing means a null argument throws here.
        boolean booleanValue = obj.booleanValue();
        ResultCallback callback = this.callback;
        if (booleanValue) {
            this.fragment.startFaceDetect(callback);
        } else {
            callback.accept(Boolean.FALSE);
        }
    }
}
