/*
 * Uploads a freshly produced bitmap as the RemoveHistoryManager's preview texture, but only if the
 * manager's auto counter still equals the version captured when the work started. A newer request
 * bumps that counter. The stale bitmap is then recycled and the preview is left untouched.
 */
package app.history;

import android.graphics.Bitmap;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.BitmapFilterFactory;
import kotlin.Unit;

public final class ApplyFirstBitmapTask implements kotlin.jvm.functions.Function0 {

    public final int expectedVersion;
    public final RemoveHistoryManager manager;
    public final Bitmap pendingBitmap;

    public ApplyFirstBitmapTask(int expectedVersion, RemoveHistoryManager removeHistoryManager, Bitmap bitmap) {
        this.expectedVersion = expectedVersion;
        this.manager = removeHistoryManager;
        this.pendingBitmap = bitmap;
    }

    @Override
    public final Object invoke() {

        RemoveHistoryManager history = manager;

        // The counter is read at run time, so any increment after this task was created marks the
        // task as stale.
        int current = history.getAutoCounter().get();
        int currentMoonPhase = expectedVersion;
        Bitmap moonBitmap = pendingBitmap;
        // Stale result: drop the bitmap instead of uploading it
        if (currentMoonPhase != current) {
            ImageUtils.recycleBitmap(moonBitmap);
            return Unit.INSTANCE;
        }
        // The new texture is built before the old one is released. The preview field is set only
        // after the release, so it never points at a freed texture.
        GlTextureInfo textureInfo = BitmapFilterFactory.create(moonBitmap, true);
        GlUtils.releaseTexture(history.getPreviewBitmap());
        history.setPreviewBitmap(textureInfo);
        return Unit.INSTANCE;

    }
}
