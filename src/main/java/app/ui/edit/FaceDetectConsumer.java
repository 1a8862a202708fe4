/*
 * Wraps a face-detect result callback for the portrait menu. It clears the fragment's processing
 * flag, logs whether a face was found, and then hands the same Boolean to the delegate.
 */
package app.ui.edit;

import callback.ResultCallback;
import logging.Logger;

public final class FaceDetectConsumer implements ResultCallback<Boolean> {
    public final PortraitMenuFragment owner;
    public final ResultCallback delegate;

    public FaceDetectConsumer(PortraitMenuFragment portraitMenuFragment, ResultCallback resultCallback) {
        this.owner = portraitMenuFragment;
        this.delegate = resultCallback;
    }

    @Override
    public final void accept(Boolean object) {
        Boolean hasFace = object;
        // Unboxing here means a null result throws NullPointerException before the processing flag
        // is cleared.
        boolean bl = hasFace;
        this.owner.setFaceDetectProcessing(false);
        Logger.debug("PortraitMenuFragment", "prepareFaceDetectProcess wrappedConsumer hasFace " + bl);
        this.delegate.accept(hasFace);
    }
}
