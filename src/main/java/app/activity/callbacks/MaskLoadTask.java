/*
 * Unlike the surface callback, this task does not create a renderer; it reuses the one already
 * stored on the activity. It returns Unit so it can be passed where a Kotlin no-argument function
 * is expected.
 */
package app.activity.callbacks;

import android.graphics.Bitmap;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.gl.GlUtils;

import kotlin.Unit;

import app.gl2.GlTextureInfo;

import app.render2.FentaRelRenderer;
import app.render2.ImageTextureRender;

import app.image.ImageUtils;

import midaza.bodyeditor.faceapp.R;

import kotlin.jvm.functions.Function0;

/**
 * Rebuilds the two mask textures and swaps them into the current renderer's FentaRelRenderer. One
 * comes from the mask drawable and the other from the given bitmap.
 */
public final class MaskLoadTask implements Function0 {
    public final ImageEditActivity activity;
    public final Bitmap bitmap;

    public MaskLoadTask(ImageEditActivity imageEditActivity, Bitmap bitmap) {
        this.activity = imageEditActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        int code = ImageEditActivity.defaultCode;
        // If decoding fails, the empty texture made below is still installed as the ad mask.
        Bitmap decodeResourceSafely = ImageUtils.decodeResourceSafely(this.activity.getResources(), R.drawable.mask);
        GlTextureInfo glTextureInfo = new GlTextureInfo();
        if (ImageUtils.isValid(decodeResourceSafely)) {
            glTextureInfo.loadBitmap(decodeResourceSafely, false);
        }
        GlTextureInfo glTextureInfo2 = new GlTextureInfo();
        if (ImageUtils.isValid(this.bitmap)) {
            glTextureInfo2.loadBitmap(this.bitmap, true);
        }
        ImageTextureRender parseTemplateFile = this.activity.parseTemplateFile;
        // If the activity has no renderer yet, or that renderer has no base renderer, nothing is
        // swapped.
        if (parseTemplateFile != null) {
            FentaRelRenderer fentaRelRenderer = parseTemplateFile.baseRender;
            if (fentaRelRenderer != null) {
                GlTextureInfo glTextureInfo3 = fentaRelRenderer.getMaskTexture();
                // Identity check: the current texture is released only when it is not the object
                // about to be installed.
                if (glTextureInfo3 != glTextureInfo2) {
                    GlUtils.release(glTextureInfo3);
                }
                GlTextureInfo glTextureInfo4 = fentaRelRenderer.getAdMaskTexture();
                if (glTextureInfo4 != glTextureInfo) {
                    GlUtils.release(glTextureInfo4);
                }
                // The setters run after the releases, so the getters above still returned the
                // previous textures.
                fentaRelRenderer.setMaskTexture(glTextureInfo2);
                fentaRelRenderer.setAdMaskTexture(glTextureInfo);
            }
        }
        return Unit.INSTANCE;
    }
}
