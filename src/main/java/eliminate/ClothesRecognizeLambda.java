package eliminate;

import android.graphics.Bitmap;

import app.gl2.GlTextureInfo;

/** Draw-queue task: loads the input bitmap into the renderer's input texture and refits it. */
public final class ClothesRecognizeLambda implements Runnable {
    public final ChunkedUploadContinuation renderer;
    public final Bitmap bitmap;

    public ClothesRecognizeLambda(ChunkedUploadContinuation renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (renderer.input == null) renderer.input = new GlTextureInfo();
        renderer.input.loadBitmap(bitmap, false);
        renderer.adjustImageScaling();
    }
}
