/*
 * Frees the skin-matting resources held by the retouch view model. The last matted bitmap is
 * recycled when valid and its reference cleared. The portrait matting engine is released when one
 * exists. The ready flag is set to false both before and after the release.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import com.android.algo.portraitmatting.PortraitMatting;

import app.image.ImageUtils;
import app.skin.SkinMattingManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleasePortraitTask implements Function0 {
    public final RetouchViewModel model;

    public ReleasePortraitTask(RetouchViewModel viewModel) {
        this.model = viewModel;
    }

    @Override
    public final Object invoke() {
        SkinMattingManager matting = this.model.getTextureHolder();
        boolean hasBitmap = ImageUtils.isValid(matting.getLastMattedBitmap());
        // Recycles only a bitmap that passes the validity check, but the reference below is
        // cleared in every case.
        if (hasBitmap) {
            Bitmap lastBitmap = matting.getLastMattedBitmap();
            if (lastBitmap != null) {
                lastBitmap.recycle();
            }
        }
        // Cleared after recycling, so later callers get null rather than a recycled bitmap.
        matting.setLastMattedBitmap(null);
        matting.setReady(false);
        PortraitMatting portraitMatting = matting.getMattingHolder().getMatting();
        if (portraitMatting != null) {
            portraitMatting.release();
        }
        matting.setReady(false);
        return Unit.INSTANCE;
    }
}
