package eliminate;

import base.GlFilter;

/**
 * Draw-queue task run on the first input: the renderer draws through the given filter from then
 * on (initialised here, at the renderer's size). The earlier filter is kept for its owner to free.
 */
public final class GuideBounds implements Runnable {
    public final ChunkedUploadContinuation renderer;
    public final GlFilter filter;

    public GuideBounds(ChunkedUploadContinuation renderer, GlFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        if (!filter.isInitialized) filter.init();
        filter.onOutputSizeChanged(renderer.outputWidth, renderer.outputHeight);
        renderer.filter = filter;
    }
}
