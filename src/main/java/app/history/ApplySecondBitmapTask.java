/*
 * Uploads a bitmap as the RemoveHistoryManager's mask texture when the task counter still matches
 * the version this task was created with. Otherwise the bitmap is recycled and the current mask is
 * kept. It mirrors the preview path but uses the task counter and the mask field.
 */
package app.history;

import android.graphics.Bitmap;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.BitmapFilterFactory;
import kotlin.Unit;

public final class ApplySecondBitmapTask implements kotlin.jvm.functions.Function0 {

    public final int expectedVersion;
    public final RemoveHistoryManager host;
    public final Bitmap mBitmap;

    public ApplySecondBitmapTask(int expectedVersion, RemoveHistoryManager removeHistoryManager, Bitmap bitmap) {
        this.expectedVersion = expectedVersion;
        this.host = removeHistoryManager;
        this.mBitmap = bitmap;
    }

    @Override
    public final Object invoke() {

        RemoveHistoryManager manager = host;
        int i2 = manager.getTaskCounter().get();
        boolean a = expectedVersion == i2;
        Bitmap bitmap = mBitmap;
        // A mismatch means a newer task superseded this one, so its result is discarded.
        if (!a) {
            ImageUtils.recycleBitmap(bitmap);
            return Unit.INSTANCE;
        }
        // The old mask texture is released only after the replacement exists, and then the field
        // is swapped.
        GlTextureInfo textureInfo = BitmapFilterFactory.create(bitmap, true);
        GlUtils.releaseTexture(manager.getMaskBitmap());
        manager.setMaskBitmap(textureInfo);
        return Unit.INSTANCE;
    }
}
