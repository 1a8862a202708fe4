package app.selective;

import android.graphics.Bitmap;

import qp.a_2;

/**
 * Deferred call that runs the portrait model on the bitmap; the result is returned untyped.
 */
public final class ProcessFirstBitmapTask implements a_2 {
    public final AreaRecognitionAlgorithm processor;
    public final Bitmap bitmap;

    public ProcessFirstBitmapTask(AreaRecognitionAlgorithm processor, Bitmap bitmap) {
        this.processor = processor;
        this.bitmap = bitmap;
    }

    @Override
    public Object invoke() {
        return processor.portraitModel.process(bitmap);
    }
}
