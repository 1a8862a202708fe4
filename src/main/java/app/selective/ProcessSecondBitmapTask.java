/*
 * Deferred call that, when invoked, runs the AreaRecognitionAlgorithm's skinModel on the bitmap
 * captured at construction and returns the result as an Object.
 */
package app.selective;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

public final class ProcessSecondBitmapTask implements Function0 {
    public final AreaRecognitionAlgorithm processor;
    public final Bitmap bitmap;

    public ProcessSecondBitmapTask(AreaRecognitionAlgorithm processor, Bitmap bitmap) {
        this.processor = processor;
        this.bitmap = bitmap;
    }

    @Override
    public Object invoke() {
        return processor.skinModel.process(bitmap);
    }
}
