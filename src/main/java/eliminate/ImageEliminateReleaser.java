package eliminate;

import android.content.Context;

import app.model2.Scene;
import gpu.OffscreenRenderer;

public final class ImageEliminateReleaser {
    public ImageEliminateApplyer applyer;
    public final Context context;
    public Scene unusedFilter;

    public ImageEliminateReleaser(Context context) {
        this.context = context;
    }

    /**
     * Destroys each filter and the renderer, then sets each field to null. A second call finds
     * applyer null and does nothing.
     */
    public final void release() {
        ImageEliminateApplyer applayer = applyer;
        if (applayer != null) {
            GpuFilterBase filter = applayer.maskFilter;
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
                // The task is queued on the draw queue and is not run here.
                chunked.runOnDraw(new BitmapTextureFactory(chunked));
                filter = chunked.filter;
                if (null != filter) {
                    filter.destroy();
                }
                applayer.outputFilter = null;
            }

            OffscreenRenderer renderer = applayer.blendRender;
            if (null != renderer) {
                renderer.destroy();
                applayer.blendRender = null;
            }
            applyer = null;
        }
    }

}
