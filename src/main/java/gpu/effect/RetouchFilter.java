/*
 * Tints the input with one solid color taken from the matte. On the first usable draw, maskStage
 * renders the input with matteTexture as its second texture, and the frame is read back to a
 * bitmap. It is scaled, its average HSV is taken, and that color is uploaded as a solid bitmap
 * into colorTexture. Each draw then renders blendStage with that color texture over the input, and
 * the result goes to FilterGroup's own draw. Without a valid color texture, the input passes
 * through unchanged.
 */
package gpu.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.gpu.DarkenBlendFilter;
import app.filter.gpu.EdgeWidthFilter;

import base.FilterGroup;
import base.GlFilter;

import java.nio.FloatBuffer;

import app.gl2.GlTextureInfo;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import app.image.ImageUtils;

public final class RetouchFilter extends FilterGroup {
    public GlFilter outputFilter;
    /**
     * Must be a non-null object even before it holds a texture, because onDraw loads the averaged
     * color bitmap into it.
     */
    public GlTextureInfo colorTexture;
    /**
     * When set, colorTexture is released right after each use; onDestroy clears the flag.
     */
    public boolean needsRelease;
    public GlTextureInfo matteTexture;
    public EdgeWidthFilter maskStage;
    public DarkenBlendFilter blendStage;

    public RetouchFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.releaseTexture(this.colorTexture);
        GlUtils.destroy(this.maskStage);
        GlUtils.destroy(this.blendStage);
        this.needsRelease = false;
    }

    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        GlTextureInfo glTextureInfo = this.colorTexture;
        // The solid color texture is created once from the average color of the matte
        if (!GlUtils.isTextureValid(glTextureInfo) && GlUtils.isTextureValid(this.matteTexture)) {
            int i2 = this.matteTexture.texId;
            int i3 = this.width;
            int i4 = this.height;
            // Temporary full-size target used only for the readback and released at the end of
            // this block.
            RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(i3, i4);
            GLES20.glBindFramebuffer(36160, obtain.framebufferIds[0]);
            this.maskStage.setTexture(i2, true);
            this.maskStage.onOutputSizeChanged(i3, i4);
            GLES20.glViewport(0, 0, i3, i4);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.maskStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // Reads the rendered frame back from the GPU into a bitmap of the filter's full size.
            Bitmap cropToBitmap = BitmapCropper.cropToBitmap(obtain, this.width, this.height, 0, 0);
            Bitmap createSolidBitmap;
            try {
                // The scale step works on a bitmap 100 pixels wide before averaging. Any failure
                // leaves the bitmap null rather than throwing out of the draw.
                createSolidBitmap = ImageUtils.createSolidBitmap(Color.HSVToColor(ImageUtils.averageHsv(ImageUtils.scaleToEvenWidth(cropToBitmap, 100.0f))), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
                createSolidBitmap = null;
            }
            // Loads the solid bitmap, or null after a failure, into the same object colorTexture
            // refers to. Both bitmaps are recycled once the upload is done.
            glTextureInfo.loadBitmap(createSolidBitmap, false);
            ImageUtils.recycleBitmap(cropToBitmap);
            ImageUtils.recycleBitmap(createSolidBitmap);
            obtain.release();
        }
        // Checked again because the averaging step may not have produced a valid texture.
        if (GlUtils.isTextureValid(glTextureInfo)) {
            int i5 = this.width;
            int i6 = this.height;
            RenderTarget2 obtain2 = FramebufferPool.getInstance(this.context).obtain(i5, i6);
            GLES20.glBindFramebuffer(36160, obtain2.framebufferIds[0]);
            this.blendStage.setTexture(glTextureInfo.texId, true);
            this.blendStage.onOutputSizeChanged(i5, i6);
            GLES20.glViewport(0, 0, i5, i6);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.blendStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            super.onDraw(obtain2.textureIds[0], floatBuffer, floatBuffer2);
            obtain2.release();
            if (this.needsRelease) {
                glTextureInfo.release();
                return;
            }
            return;
        }
        // Reached when neither texture is valid: the input is drawn untouched.
        super.onDraw(i, floatBuffer, floatBuffer2);
    }
}
