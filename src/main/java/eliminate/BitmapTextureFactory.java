package eliminate;

/** Draw-queue task on release: frees the renderer's input texture. */
public final class BitmapTextureFactory implements Runnable {
    public final ChunkedUploadContinuation renderer;

    public BitmapTextureFactory(ChunkedUploadContinuation renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.input != null) {
            renderer.input.release();
            renderer.input = null;
        }
    }
}
