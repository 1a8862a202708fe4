/*
 * Renders an image layer for a text or sticker effect. A file named by the config is decoded to a
 * texture, redrawn at this filter's size with an alpha, and bound as the extra texture of the
 * current effect filter before the group draws the input. decodeToTexture and applyMaskPass form a
 * two-step chain: each returns a pooled target, and applyMaskPass releases the one it is given.
 * useAltUri, set by the caller, picks which config path and which alpha value are used. Apart from
 * drawFilter, which is created lazily, the filter fields are assigned from outside and released in
 * onDestroy.
 */
package app.render.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.text.TextUtils;

import base.FilterGroup;
import base.GlFilter;

import app.edit.FaceDetectProperty;
import app.edit.TextProperty;

import factory.BlurFilter;
import factory.EffectFilter;

import geometry2.GlQuadBuffers;

import app.gl.GlUtils;

import gpu.FramebufferPool;
import gpu.RenderTarget2;

import app.filter.gpu.AlphaFilter;
import app.filter.gpu.MultiplyBlendFilter;
import app.filter.gpu.NativeShaderFilter;

import app.image.CacheFolderUtils;
import app.image.ImageUtils;

import app.imagefilter.BitmapFilterFactory;

import app.gl2.GlTextureInfo;

import java.nio.FloatBuffer;

public final class StickerFilter extends FilterGroup {

    /**
     * Created on the first decodeToTexture call and reused; it copies the uploaded bitmap texture
     * into a pooled target.
     */
    public BlurFilter drawFilter;

    /**
     * Used only by drawFilter in decodeToTexture, unlike the shared quad buffers the other passes
     * use.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public MultiplyBlendFilter blendFilter;
    public AlphaFilter colorFilter;
    public EffectFilter effectFilter;
    public NativeShaderFilter maskFilter;

    /**
     * True selects fontPath and scale, false selects text and angle.
     */
    public boolean useAltUri;

    public FaceDetectProperty transform;
    public TextProperty config;

    public StickerFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isValid(drawFilter)) {
            drawFilter.release();
            drawFilter = null;
        }

        if (GlUtils.isFilterValid(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }

        if (GlUtils.isFilterValid(blendFilter)) {
            GlUtils.release(blendFilter);
            blendFilter = null;
        }

        if (GlUtils.isFilterValid(effectFilter)) {
            GlUtils.release(effectFilter);
            effectFilter = null;
        }

        if (GlUtils.isFilterValid(colorFilter)) {
            GlUtils.release(colorFilter);
            colorFilter = null;
        }

        vertexBuffer = null;
        texCoordBuffer = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Nothing is drawn until the group is initialized.
        if (initialized) {
            if (!config.hasText() && !config.hasFontPath()) {
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            } else {
                final String uriSpec = useAltUri ? config.fontPath : config.text;

                // An empty chosen string leaves this frame undrawn.
                if (!TextUtils.isEmpty(uriSpec)) {

                    RenderTarget2 capture = applyMaskPass(decodeToTexture(uriSpec));

                    final EffectFilter blendFilter = effectFilter;

                    // Only a multiply blend effect gets the premultiplied flag; the uniform is set
                    // to 1 alongside the Java field so the shader matches it.
                    if (blendFilter instanceof MultiplyBlendFilter) {

                        final MultiplyBlendFilter blendFilter2 = (MultiplyBlendFilter) blendFilter;

                        blendFilter2.premultiplied = true;
                        blendFilter2.setUniformInt(blendFilter2.premultipliedLocation, 1);
                    }

                    {
                        int maskTexId = capture.textureIds[0];

                        // Binds the prepared layer as the effect filter's extra texture before the
                        // group draw samples it.
                        effectFilter.setTexture(maskTexId, true);


                        super.onDraw(textureId, cubeBuffer, textureBuffer);
                    }

                    // Released only after the group draw has used it.
                    capture.release();
                }

            }
        }
    }

    /**
     * Decodes the file at full resolution (inSampleSize 1) with its orientation applied, uploads
     * it, and draws it into a pooled target sized to this filter; the caller owns the returned
     * target.
     */
    public final RenderTarget2 decodeToTexture(String fileUrl) {
        if (!GlUtils.isValid(drawFilter)) {
            drawFilter = new BlurFilter();
            drawFilter.onInit();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Decode Bitmap
        Uri uri = CacheFolderUtils.toUri(fileUrl);

        final Context context = this.context;
        Bitmap loaded = ImageUtils.decodeUriWithOrientation(context, uri, options);

        GlTextureInfo glTextureInfo = BitmapFilterFactory.create(loaded, true);

        int texId = glTextureInfo.texId;

        // Convert to texture
        RenderTarget2 fboCtx = FramebufferPool.getInstance(context).obtain(width, height);

        final int framebufferId = fboCtx.framebufferIds[0];

        {
            // Draw to framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

            // viewport
            GLES20.glViewport(0, 0, width, height);

            // clear buffer
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            // A transparent clear keeps areas the bitmap does not cover transparent.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // draw
            drawFilter.onDraw(texId, vertexBuffer, texCoordBuffer);
        }

        // The uploaded texture is no longer needed once it has been drawn into the target.
        glTextureInfo.release();

        return fboCtx;
    }

    /**
     * Takes ownership of capt: draws it through colorFilter with an alpha from config, releases
     * capt, and returns a new target that the caller must release.
     */
    public final RenderTarget2 applyMaskPass(RenderTarget2 capt) {

        // draw mask
        RenderTarget2 outFboCtx = FramebufferPool.getInstance(context).obtain(width, height);

        final int framebufferId2 = outFboCtx.framebufferIds[0];

        {
            // Draw to framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId2);

            colorFilter.setAlpha(useAltUri ? config.scale : config.angle);

            GlFilter filter = colorFilter;

            // The size is written straight into the fields rather than through
            // onOutputSizeChanged.
            filter.width = width;
            filter.height = height;

            // viewport
            GLES20.glViewport(0, 0, width, height);

            // clear buffer
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // draw
            colorFilter.onDraw(capt.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }

        capt.release();

        return outFboCtx;
    }
}
