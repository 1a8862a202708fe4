/*
 * Handles a boolean result for the body editing flow. False is passed straight on to the wrapped
 * callback as false. True frees the view model's original bitmap and hands a transform listener to
 * the shared renderer, and that listener reports through a BitmapResultCallback.
 * ConditionalCallback passes this consumer to the fragment's ensureEngineReady.
 */
package app.ui.edit;

import callback.ResultCallback;

import android.graphics.Bitmap;
import app.util2.AnalyticsLogger;
import app.capture2.AdWrapperListener;
import app.capture2.CaptureHolder;
import app.events.EventBus;
import app.render2.ImageTextureRender;
import app.image.ImageUtils;
import app.edit.viewmodel.BitmapTransformListener;
import app.edit.viewmodel.RetouchViewModel;

public final class BitmapReleaseConsumer implements androidx.core.util.Consumer {
    public final ResultCallback callbackWrapper;
    public final BodyRouteFragment host;
    public BitmapReleaseConsumer(ResultCallback callbackWrapper, BodyRouteFragment host) {
        this.callbackWrapper = callbackWrapper;
        this.host = host;
    }
    @Override public void accept(Object obj) {
        ResultCallback fallback;
        if (!((Boolean) obj)) {
            fallback = this.callbackWrapper;
            fallback.accept(false);
            return;
        }
        final ResultCallback resultWrapper = callbackWrapper;
        BodyRouteFragment editFragment = host;
        RetouchViewModel viewModel = editFragment.getEditViewModel();
        BitmapResultCallback resultCallback = new BitmapResultCallback(resultWrapper, editFragment);
        Bitmap resetBitmap = null;
        // The bitmap is read and its field set to null under the view model's lock, so other code
        // that takes that lock cannot fetch the bitmap once it is recycled below.
        synchronized(viewModel.getLock()) {
            resetBitmap = viewModel.getOriginalBitmap();
            viewModel.setOriginalBitmap(null);
        }
        ImageUtils.recycleBitmap(resetBitmap);
        BitmapTransformListener listener = new BitmapTransformListener(viewModel, resultCallback);
        try {
            ImageTextureRender imageTextureRender = CaptureHolder.renderer;
            if (imageTextureRender != null) {
                AdWrapperListener wrapper = new AdWrapperListener(listener);
                // The wrapped listener replaces any listener already waiting on the renderer. When
                // no renderer is set, the listener is not installed at all.
                synchronized (imageTextureRender) {
                    imageTextureRender.pendingFrame = wrapper;
                }
            }
        } catch (Throwable th) {
        }
        EventBus bus = EventBus.getInstance();
        AnalyticsLogger.log(3, bus);
    }
}
