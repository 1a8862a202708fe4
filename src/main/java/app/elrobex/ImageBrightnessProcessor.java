/*
 * Runs textures through cached GPU filters into pooled render targets and measures the brightness
 * of an image inside a mask. blurPass and blendBlurPass each draw one texture into a pooled target
 * that the caller must release. readAverageBrightness sends the mask through one of those passes,
 * multiplies the image by it with an inline shader, reads the result back to a bitmap and averages
 * luma over the opaque pixels. EyeEffectFilter sets the view size and textures, fills textureCache
 * with results and disposes the filters.
 */
package app.elrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.gpu.PassThroughFilter;

import java.nio.FloatBuffer;
import java.util.HashMap;

import app.brush2.NodeInfoCache;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import factory.BlurFilter;
import factory.HorizontalFlipFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import logging.Logger2;

public final class ImageBrightnessProcessor {

    /**
     * Supplies the per-face region texture that EyeEffectFilter stores in applyBlur.
     */
    public NodeInfoCache frameRenderer;
    public int viewWidth;
    public int viewHeight;

    public HorizontalFlipFilter blendFilter;
    public BlurFilter blurFilter;
    public PassThroughFilter shaderFilter;
    public GlTextureInfo applyBlur;
    public GlTextureInfo applyBlendedBlur;
    /**
     * Raw map from boxed face id to a Pair of the two brightness reads.
     */
    public HashMap textureCache;
    public Context context;

    //读取平均亮度
    public final float readAverageBrightness(
            GlTextureInfo imageTexInfo,
            GlTextureInfo maskInfo,
            boolean previewMode,
            int width,
            int height,
            FloatBuffer vertexBuffer,
            FloatBuffer texCoordBuffer
    ) {
        float averageBrightness = 0f;
        // previewMode true sends the mask through blendBlurPass, false through blurPass; the
        // returned target is released after readback.
        RenderTarget2 maskLayer = previewMode
                ? blendBlurPass(maskInfo.texId, width, height, vertexBuffer, texCoordBuffer)
                : blurPass(maskInfo.texId, width, height, vertexBuffer, texCoordBuffer);
        int maskTexId = maskLayer.textureIds[0];
        int imageTexId = imageTexInfo.texId;

        PassThroughFilter shader = this.shaderFilter;
        // The shader is created lazily and cached in shaderFilter for later reads.
        if (!GlUtils.isFilterReady(shader)) {
            shader = new PassThroughFilter(this.context,
                    "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                    "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvec4 unpremultiply(vec4 s) {\n    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n    return vec4(s.rgb * s.a, s.a);\n}\nvoid main()\n{\n    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n    float alpha = baseColor.r;\n    alpha=min(alpha, baseColor.a);\n    gl_FragColor=vec4(blendColor * alpha);\n}");
            shader.init();
        }
        this.shaderFilter = shader;
        shader.onOutputSizeChanged(this.viewWidth, this.viewHeight);
        RenderTarget2 masked = FramebufferPool.getInstance(this.context).acquire(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, masked.frameBufferIds[0]);
        this.shaderFilter.onOutputSizeChanged(width, height);
        // The mask is the drawn texture and the image is the second texture. The shader outputs
        // the image colour times min(mask red, mask alpha), so the output alpha is the image alpha
        // scaled by the mask.
        this.shaderFilter.setSecondTexture(imageTexId, true);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        this.shaderFilter.onDraw(maskTexId,
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Once the pixels are on the CPU, both pooled targets go back to the pool.
        Bitmap readback = BitmapCropper.toBitmap(masked, width, height, 0, 0);
        maskLayer.release();
        masked.release();

        // An invalid readback leaves the result at 0.
        if (ImageUtils.isValid(readback)) {
            float size = 100.0F;
            // The loops run over this scaled copy; the full readback is recycled right away.
            Bitmap tiny = ImageUtils.scaleToEvenWidth(readback, size);
            ImageUtils.recycleBitmap(readback);
            if (ImageUtils.isValid(tiny)) {
                float maxBrightness = Float.MIN_VALUE;
                float minBrightness = Float.MAX_VALUE;
                for (int i = 0; i < tiny.getHeight(); ++i) {
                    int w = tiny.getWidth();
                    int[] pixelRow = new int[w];
                    tiny.getPixels(pixelRow, 0, tiny.getWidth(), 0, i, tiny.getWidth(), 1);
                    for (int j = 0; j < pixelRow.length; ++j) {
                        int pix = pixelRow[j];
                        if (Color.alpha(pix) < 255) {
                            continue;
                        }

                        float aLast = Color.alpha(pix) / 255f;
                        if (aLast <= 0.0f) {
                            continue;
                        }
                        float lastRed = Color.red(pix) / 255f;
                        float lastGreen = Color.green(pix) / 255f;
                        float lastBlue = Color.blue(pix) / 255f;
                        float brightness =
                                (0.299f * lastRed + 0.587f * lastGreen + 0.114f * lastBlue);
                        if (brightness < minBrightness) {
                            minBrightness = brightness;
                        }
                        if (brightness > maxBrightness) {
                            maxBrightness = brightness;
                        }
                    }
                }
                averageBrightness = (minBrightness + maxBrightness) / 2;
                Logger2.log("ImageUtils", "readAverageBrightness: averageBrightness" + averageBrightness);

                // The returned value is the mean Rec. 601 luma over pixels with alpha 255.
                // Example: two such pixels with luma 0.2 and 0.6 give 0.4; a pure opaque red gives
                // 0.299.
                int w = tiny.getWidth();
                int h = tiny.getHeight();
                averageBrightness = 0f;
                long count = 0L;
                for (int i = 0; i < h; ++i) {
                    int[] pixelRow = new int[w];
                    tiny.getPixels(pixelRow, 0, w, 0, i, w, 1);
                    for (int j = 0; j < pixelRow.length; ++j) {
                        int pix = pixelRow[j];
                        // Pixels where the mask is not fully on, or the image is not opaque, fail
                        // this test; a mask red of 0.5 gives alpha at most 0.5 and is skipped.
                        if (Color.alpha(pix) < 255) {
                            continue;
                        }

                        float aLast = Color.alpha(pix) / 255f;
                        if (aLast <= 0.0f) {
                            continue;
                        }
                        // Only alpha 255 reaches here, so aLast is 1 and the division leaves each
                        // channel as read.
                        float lastRed = Color.red(pix) / 255f / aLast;
                        float lastGreen = Color.green(pix) / 255f / aLast;
                        float lastBlue = Color.blue(pix) / 255f / aLast;
                        averageBrightness +=
                                (0.299f * lastRed + 0.587f * lastGreen + 0.114f * lastBlue);
                        ++count;
                    }
                }
                // If no pixel is opaque, the result is 0 instead of dividing by zero.
                if (count == 0L) {
                    averageBrightness = 0.0f;
                } else {
                    averageBrightness /= count;
                }

            }
            ImageUtils.recycleBitmap(tiny);
        }

        return averageBrightness;
    }

    /**
     * Draws currentTexId through the cached HorizontalFlipFilter, created on first use, into a
     * pooled target of the given size. The framebuffer is unbound before the target is returned to
     * the caller, who must release it.
     */
    public final RenderTarget2 blendBlurPass(
            int currentTexId,
            int width,
            int height,
            FloatBuffer vertexBuffer,
            FloatBuffer texCoordBuffer
    ) {
        HorizontalFlipFilter filter = this.blendFilter;
        if (!GlUtils.isBlurFilterReady(filter)) {
            filter = new HorizontalFlipFilter();
            filter.setup();
        }
        this.blendFilter = filter;
        RenderTarget2 blurTarget = FramebufferPool.getInstance(
                        this.context)
                .acquire(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurTarget.frameBufferIds[0]);

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        this.blendFilter.draw(currentTexId, vertexBuffer, texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return blurTarget;
    }

    /**
     * Like blendBlurPass but with the BlurFilter; the field is replaced on every call by whatever
     * BlurFilter.prepare returns for the current instance.
     */
    public final RenderTarget2 blurPass(
            int currentTexId,
            int width,
            int height,
            FloatBuffer vertexBuffer,
            FloatBuffer texCoordBuffer
    ) {
        this.blurFilter = BlurFilter.prepare(this.blurFilter);

        RenderTarget2 blurTarget = FramebufferPool.getInstance(
                        this.context)
                .acquire(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurTarget.frameBufferIds[0]);

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        this.blurFilter.draw(currentTexId, vertexBuffer, texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return blurTarget;
    }

}
