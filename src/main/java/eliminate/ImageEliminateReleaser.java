/*
 * Keeps one lazily built ImageEliminateApplyer behind a process-wide instance. blend runs the
 * applyer's three calls in the required order under the instance lock. release destroys the
 * applyer's filters and pixel buffer and drops it, so the next blend builds a new one.
 */
package eliminate;

import android.content.Context;
import android.graphics.Bitmap;

import app.model2.Scene;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import doodle.MosaicTouchHandler;
import base.GlFilter;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

public final class ImageEliminateReleaser {
    public ImageEliminateApplyer applyer;
    public final Context context;
    public Scene unusedFilter;

    private static ImageEliminateReleaser instance;

    public ImageEliminateReleaser(Context context) {
        this.context = context;
    }

    /** The one remove engine of the app. */
    public static synchronized ImageEliminateReleaser getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an activity.
            instance = new ImageEliminateReleaser(context.getApplicationContext());
        }
        return instance;
    }

    /** Lays backdrop over src where mask is set (the applyer's three-texture blend); null on failure. */
    public final synchronized Bitmap blend(Bitmap src, Bitmap mask, Bitmap backdrop) {
        if (applyer == null) {
            applyer = new ImageEliminateApplyer(context);
        }
        // The input must be set before the masks, because setMaskBitmaps reads the stored input's
        // size.
        applyer.setInputBitmap(src);
        applyer.setMaskBitmaps(mask, backdrop);
        return applyer.createBitmap();
    }

    /** The mask the user painted with the remove brush, or null when no brush is active. */
    public final Bitmap getMaskBitmap() {
        Object touch = GLTouchManager.getInstance().getTouchData();
        // Only a MosaicTouchHandler as touch data supplies a mask; any other object yields null.
        return touch instanceof MosaicTouchHandler ? ((MosaicTouchHandler) touch).renderer.renderMask() : null;
    }

    public final void release() {
        ImageEliminateApplyer applayer = applyer;
        if (applayer != null) {
            GlFilter filter = applayer.maskFilter;
            if (null != filter) {
                filter.destroy();
                applayer.maskFilter = null;
            }

            filter = applayer.eliminateFilter;
            if (null != filter) {
                filter.destroy();
                applayer.eliminateFilter = null;
            }

            filter = applayer.convertFilter;
            if (null != filter) {
                filter.destroy();
                applayer.convertFilter = null;
            }

            ChunkedUploadContinuation chunked = applayer.outputFilter;
            if (null != chunked) {
                // A cleanup task is queued on the output renderer before its wrapped filter is
                // destroyed and the reference dropped.
                chunked.runOnDraw(new BitmapTextureFactory(chunked));
                filter = chunked.filter;
                if (null != filter) {
                    filter.destroy();
                }
                applayer.outputFilter = null;
            }

            // The pixel buffer is destroyed last, after the filters.
            PixelBuffer renderer = applayer.blendRender;
            if (null != renderer) {
                renderer.destroy();
                applayer.blendRender = null;
            }
            applyer = null;
        }
    }

}
