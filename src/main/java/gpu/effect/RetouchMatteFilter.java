/*
 * Builds a matte look from one averaged color. On the first usable draw, matteStage renders the
 * input with averageTexture as its second texture. The frame is read back and reduced to an opaque
 * average color, logged, and uploaded into colorTexture. Each draw then chains three full-size
 * passes: a Gaussian blur of the input, toneStage combining the input with that blur, and
 * sharpenStage combining the tone result with the color texture. The last output goes to
 * FilterGroup's own draw, and every intermediate target is released.
 */
package gpu.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.gpu.PassThroughFilter2;
import app.filter.gpu.EdgeWidthFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.PremultipliedFilter3;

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
import logging.Logger2;

public final class RetouchMatteFilter extends FilterGroup {
    public GlFilter outputFilter;
    /**
     * Second texture for the averaging pass; it must be valid before the color can be computed.
     */
    public GlTextureInfo averageTexture;
    public GlTextureInfo colorTexture;
    /**
     * When set, colorTexture is released after each use; nothing here resets the flag.
     */
    public boolean needsRelease;
    public EdgeWidthFilter matteStage;
    public GaussianBlurFilter smoothStage;
    public PremultipliedFilter3 toneStage;
    public PassThroughFilter2 sharpenStage;

    public RetouchMatteFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroy(this.matteStage);
        GlUtils.destroy(this.smoothStage);
        GlUtils.destroy(this.toneStage);
        GlUtils.destroy(this.sharpenStage);
        // Releases colorTexture only if it is non-null; the stages are destroyed either way and
        // averageTexture is left alone.
        if (this.colorTexture != null) {
            this.colorTexture.release();
        }
    }

    /**
     * Draws the input through the matte chain once a color texture exists, or passes it through
     * unchanged.
     */
    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        GlTextureInfo glTextureInfo = this.colorTexture;
        // The solid color texture is created once from the average color of the matte
        if (!GlUtils.isTextureValid(glTextureInfo) && GlUtils.isTextureValid(this.averageTexture)) {
            int i2 = this.averageTexture.texId;
            int i3 = this.width;
            int i4 = this.height;
            // Scratch target for the readback, released once the color has been uploaded.
            RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(i3, i4);
            GLES20.glBindFramebuffer(36160, obtain.framebufferIds[0]);
            this.matteStage.setTexture(i2, true);
            this.matteStage.onOutputSizeChanged(i3, i4);
            GLES20.glViewport(0, 0, i3, i4);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.matteStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            Bitmap cropToBitmap = BitmapCropper.cropToBitmap(obtain, this.width, this.height, 0, 0);
            Bitmap calculateAverageColorBitmap;
            try {
                // Averages the readback after it is scaled to 100 pixels wide, and forces alpha to
                // 255 so the color is fully opaque. i4 is reused to hold that color.
                i4 = Color.HSVToColor(255, ImageUtils.averageHsv(ImageUtils.scaleToEvenWidth(cropToBitmap, 100.0f)));
                // Logs the averaged color and its red, green and blue parts at level 3.
                Logger2.log(3, "GPUImageRetouchMatteFilter", "calculateAverageColorBitmap: " + i4 + " red: " + Color.red(i4) + " green " + Color.green(i4) + " blue " + Color.blue(i4));
                calculateAverageColorBitmap = ImageUtils.createSolidBitmap(i4, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
                calculateAverageColorBitmap = null;
            }
            // Loads the solid bitmap, or null if averaging threw, into the same object
            // colorTexture refers to.
            glTextureInfo.loadBitmap(calculateAverageColorBitmap, false);
            ImageUtils.recycleBitmap(cropToBitmap);
            ImageUtils.recycleBitmap(calculateAverageColorBitmap);
            obtain.release();
        }
        if (GlUtils.isTextureValid(glTextureInfo)) {
            int i4 = this.width;
            int i5 = this.height;
            RenderTarget2 obtain2 = FramebufferPool.getInstance(this.context).obtain(i4, i5);
            int[] iArr = obtain2.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr[0]);
            // Blur size 4 is set on every draw before the pass.
            this.smoothStage.setBlurSize(4.0f);
            this.smoothStage.onOutputSizeChanged(i4, i5);
            this.smoothStage.framebufferId = iArr[0];
            GLES20.glViewport(0, 0, i4, i5);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.smoothStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            int i6 = obtain2.textureIds[0];
            int i7 = this.width;
            int i8 = this.height;
            RenderTarget2 obtain3 = FramebufferPool.getInstance(this.context).obtain(i7, i8);
            int[] iArr2 = obtain3.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr2[0]);
            // toneStage reads the raw input as its main texture and the blurred copy as its
            // second, with its premultiplied uniform held at 0.
            this.toneStage.setTexture(i6, true);
            this.toneStage.onOutputSizeChanged(i7, i8);
            this.toneStage.framebufferId = iArr2[0];
            GLES20.glViewport(0, 0, i7, i8);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.toneStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            int i9 = obtain3.textureIds[0];
            int i10 = this.width;
            int i11 = this.height;
            RenderTarget2 obtain4 = FramebufferPool.getInstance(this.context).obtain(i10, i11);
            int[] iArr3 = obtain4.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr3[0]);
            // sharpenStage reads the tone result as its main texture and the solid color as its
            // second.
            this.sharpenStage.setTexture(glTextureInfo.texId, true);
            this.sharpenStage.onOutputSizeChanged(i10, i11);
            this.sharpenStage.framebufferId = iArr3[0];
            GLES20.glViewport(0, 0, i10, i11);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.sharpenStage.onDraw(i9, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // All three targets stay alive until FilterGroup's draw has consumed the last one.
            super.onDraw(obtain4.textureIds[0], floatBuffer, floatBuffer2);
            obtain2.release();
            obtain3.release();
            obtain4.release();
            if (this.needsRelease) {
                glTextureInfo.release();
                return;
            }
            return;
        }
        // Reached when no color texture could be built: the input is drawn unchanged.
        super.onDraw(i, floatBuffer, floatBuffer2);
    }
}
