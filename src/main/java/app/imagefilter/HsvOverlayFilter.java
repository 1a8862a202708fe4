/*
 * Renders one layer onto a frame: a brightness shift, a content pass chosen by layerProperty.type,
 * an effect pass, an optional mask, the layer alpha and a final premultiplied-over composite.
 * drawFrame chains these passes through pooled offscreen targets, each pass reading the previous
 * target's texture; the first target is held until the end, while later ones go back to the pool
 * once the next pass has read them. onSizeChanged lazily creates and sizes most filters;
 * effectFilter, the textures and layerProperty are public fields set from outside. loadBitmap
 * refreshes maskBitmap, whose validity drawFrame checks for non-zero types.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import adjust.HsvFilter;
import app.edit.LayerProperty;
import factory.ContextFilter;
import factory.EffectFilter;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.filter.gpu.GradientFilter;
import app.filter.gpu.IntensityBitmapFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class HsvOverlayFilter extends ContextFilter {
    public final GlRenderer renderer;
    /**
     * When valid, drawFrame adds an alpha-mask pass; for non-zero types it must be valid or
     * drawFrame returns false.
     */
    public GlTextureInfo maskTexture;
    /**
     * Content source for types other than 0 and 2; when null, that branch draws nothing.
     */
    public GlTextureInfo overlayTexture;
    public GradientFilter gradientFilter;
    public IntensityBitmapFilter intensityFilter;
    public AlphaMaskBlendFilter alphaMaskBlendFilter;
    public GlFilter copyFilter;
    public PremultipliedOverBlendFilter blendFilter;
    public AlphaFilter alphaFilter;
    public HsvFilter hsvFilter;
    /**
     * Not created anywhere in this class, so it must be set before drawFrame dereferences it.
     */
    public EffectFilter effectFilter;
    public Bitmap maskBitmap;
    /**
     * Drives every pass: type picks the content branch, rotation, offsetX and offsetY set the
     * brightness, lines feed the gradient and alpha sets layer opacity.
     */
    public LayerProperty layerProperty;

    public HsvOverlayFilter(Context context) {
        super(context);
        this.renderer = GlRenderer.getInstance(context);
    }

    @Override
    public final boolean drawFrame(int textureId, int targetId) {

        // Type 0 needs only a layerProperty; any other type also needs valid mask and layer
        // bitmaps and a valid mask texture, otherwise nothing is drawn and false is returned.
        if (layerProperty == null || (layerProperty.type != 0 && (!ImageUtils.isValid(maskBitmap) || !ImageUtils.isValid(layerProperty.bitmap) ||
                !GlUtils.isTextureValid(maskTexture)))) {
            return false;
        }

        // The first target holds the brightness-shifted input; the content and effect passes both
        // read it, so it is released only at the end.
        RenderTarget2 buffer = FramebufferPool.getInstance(context).obtain(this.width, this.height);
        int[] framebufferId = buffer.framebufferIds;
        int[] textureIds = buffer.textureIds;
        GlUtils.bindFramebuffer(framebufferId[0]);
        GLES20.glViewport(0, 0, this.width, this.height);
        HsvFilter hsvFilter = this.hsvFilter;
        // Maps offsetX from [-100, 100] onto the range [rotation, offsetY]
        float rotation = layerProperty.rotation;
        float range = layerProperty.offsetY - rotation;
        // With rotation -0.5 and offsetY 0.5 the range is 1, so offsetX -100 gives -0.5, 0 gives
        // 0.0 and 100 gives 0.5; the value is stored in brightness and sent to the shader.
        hsvFilter.setHsvValues(hsvFilter.brightness = (layerProperty.offsetX + 100.0f) * range / 200.0f + rotation,
                hsvFilter.brightnessLocation);
        hsvFilter.inputTexture = framebufferId[0];
        hsvFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        int hsvTexId = textureIds[0];
        RenderTarget2 buffer2 = FramebufferPool.getInstance(context).obtain(this.width, this.height);
        int[] framebufferId2 = buffer2.framebufferIds;
        GlUtils.bindFramebuffer(framebufferId2[0]);

        // Type 0 draws a gradient from layerProperty.lines over the HSV result, type 2 runs the
        // intensity filter over it, and any other value copies overlayTexture in without reading
        // the HSV result.
        int type = this.layerProperty.type;
        if (type == 0) {
            int outputId = framebufferId2[0];
            GlUtils.bindFramebuffer(outputId);
            GLES20.glViewport(0, 0, this.width, this.height);
            this.gradientFilter.setGradientColors(this.layerProperty.lines);
            this.gradientFilter.inputTexture = outputId;
            this.gradientFilter.onDraw(hsvTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else if (type == 2) {
            int outputId = framebufferId2[0];
            GlUtils.bindFramebuffer(outputId);
            GLES20.glViewport(0, 0, this.width, this.height);
            this.intensityFilter.inputTexture = outputId;
            this.intensityFilter.onDraw(hsvTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            GlTextureInfo item = this.overlayTexture;
            if (item != null) {
                int overlayTexId = item.texId;
                int outputId = framebufferId2[0];
                GlUtils.bindFramebuffer(outputId);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.copyFilter.inputTexture = outputId;
                this.copyFilter.onDraw(overlayTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
        }

        // sourceTexId is the same HSV texture as hsvTexId; the effect pass takes it as main input
        // and the content pass result as its second input.
        int sourceTexId = textureIds[0];
        RenderTarget2 buffer3 = FramebufferPool.getInstance(context).obtain(this.width, this.height);
        int[] framebufferId3 = buffer3.framebufferIds;
        GlUtils.bindFramebuffer(framebufferId3[0]);
        GLES20.glViewport(0, 0, this.width, this.height);
        this.effectFilter.setInputTexture(buffer2.textureIds[0], true);
        this.effectFilter.setOutputTexture(framebufferId3[0]);
        this.effectFilter.onDraw(sourceTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // The content target is released as soon as the effect pass has read it.
        buffer2.release();

        // With a mask, the effect result is masked into a new target and buffer3 is repointed to
        // it, so the alpha pass reads whichever result is current.
        if (GlUtils.isTextureValid(this.maskTexture)) {
            RenderTarget2 buffer4 = FramebufferPool.getInstance(context).obtain(this.width, this.height);
            int[] framebufferId4 = buffer4.framebufferIds;
            GlUtils.bindFramebuffer(framebufferId4[0]);
            GLES20.glViewport(0, 0, this.width, this.height);
            this.alphaMaskBlendFilter.setInputTexture(this.maskTexture.texId, true);
            this.alphaMaskBlendFilter.inputTexture = framebufferId4[0];
            this.alphaMaskBlendFilter.onDraw(buffer3.textureIds[0], GlQuadBuffers.vertexBuffer,
                    GlQuadBuffers.texCoordBuffer);
            buffer3.release();
            buffer3 = buffer4;
        }

        RenderTarget2 buffer5 = FramebufferPool.getInstance(context).obtain(this.width, this.height);
        int[] framebufferId5 = buffer5.framebufferIds;
        GLES20.glBindFramebuffer(36160, framebufferId5[0]);
        GLES20.glViewport(0, 0, this.width, this.height);
        // The alpha target is cleared to transparent black first, since its output is later
        // blended over the input.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        AlphaFilter alphaFilter = this.alphaFilter;
        // Premultiplication is turned off on both the Java field and the shader uniform before
        // layerProperty.alpha is applied.
        alphaFilter.premultiplied = false;
        alphaFilter.setIntUniform(alphaFilter.premultipliedLocation, 0);
        this.alphaFilter.setAlpha(this.layerProperty.alpha);
        this.alphaFilter.inputTexture = framebufferId5[0];
        this.alphaFilter.onDraw(buffer3.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        buffer3.release();

        this.blendFilter.setInputTexture(buffer5.textureIds[0], true);
        // The composite uses the original textureId as its base, not the HSV result, and writes
        // into targetId.
        this.renderer.render(this.blendFilter, textureId, targetId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

        // The first target is released only now, and buffer5 only after the blend has read it;
        // once the guard passes, the method returns true.
        buffer.release();
        buffer5.release();
        return true;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // An unchanged size returns early, so filters created here appear only after the first
        // real size change.
        if (this.width == width && this.height == height)
            return;
        // IntensityBitmapFilter.create receives the current instance, which is null on the first
        // call.
        this.intensityFilter = IntensityBitmapFilter.create(this.context, this.intensityFilter);

        if (this.alphaMaskBlendFilter == null) {
            this.alphaMaskBlendFilter = new AlphaMaskBlendFilter(this.context);
            this.alphaMaskBlendFilter.init();
        }


        if (this.copyFilter == null) {
            this.copyFilter = new GlFilter(this.context);
            this.copyFilter.init();

        }

        if (this.alphaFilter == null) {
            this.alphaFilter = new AlphaFilter(this.context);
            this.alphaFilter.init();
        }
        this.alphaFilter.outputWidth = this.width;
        this.alphaFilter.outputHeight = this.height;

        if (this.gradientFilter == null) {
            this.gradientFilter = new GradientFilter(this.context);
            this.gradientFilter.init();
        }
        if (this.blendFilter == null) {
            this.blendFilter = new PremultipliedOverBlendFilter(this.context);
            this.blendFilter.init();
        }

        if (this.hsvFilter == null) {
            // Built from inline shaders: the vertex shader applies uMVPMatrix to position, and the
            // fragment shader adds the brightness uniform to r, g and b while leaving alpha as
            // sampled.
            HsvFilter hsvFilter = new HsvFilter(this.context,
                    "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "////// Fragment Shader\nprecision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float alpha;\nuniform float brightness;\n\nvec3 rgb2hsv(vec3 c){\n    vec4 K=vec4(0., -1./3., 2./3., -1.);\n    vec4 p=c.g<c.b?vec4(c.bg, K.wz):vec4(c.gb, K.xy);\n    vec4 q=c.r<p.x?vec4(p.xyw, c.r):vec4(c.r, p.yzx);\n    float d=q.x-min(q.w, q.y);\n    float e=1.e-10;\n    return vec3(abs(q.z+(q.w-q.y)/(6.*d+e)), d/(q.x+e), q.x);\n}\n\nvoid main()\n{\n    vec2 uv = textureCoordinate;\n    vec4 col = texture2D(inputImageTexture, uv);\n\n\n\n    col.r = col.r +brightness;\n    col.g = col.g+brightness;\n    col.b = col.b+brightness;\n\n\n    gl_FragColor = col;\n}");
            hsvFilter.alpha = 1f;
            this.hsvFilter = hsvFilter;
            hsvFilter.init();
        }
        // Some filters are sized through onOutputSizeChanged and others by direct outputWidth and
        // outputHeight writes; width and height are stored last, so the early-return check
        // compares against the size just applied.
        this.intensityFilter.onOutputSizeChanged(width, height);
        this.alphaMaskBlendFilter.onOutputSizeChanged(width, height);
        this.copyFilter.outputWidth = width;
        this.copyFilter.outputHeight = height;
        this.gradientFilter.outputWidth = width;
        this.gradientFilter.outputHeight = height;
        this.hsvFilter.outputWidth = width;
        this.hsvFilter.outputHeight = height;
        this.blendFilter.onOutputSizeChanged(width, height);
        this.alphaFilter.outputWidth = width;
        this.alphaFilter.outputHeight = height;
        this.width = width;
        this.height = height;
    }

    /**
     * Recycles the current mask bitmap, loads a new one using layerProperty.fontName with type 2
     * passed as a flag, and keeps a mutable ARGB_8888 copy; an invalid load returns before
     * assigning maskBitmap.
     */
    public final void loadBitmap(LayerProperty layerProperty) {
        if (ImageUtils.isValid(maskBitmap))
            maskBitmap.recycle();
        String fontName = layerProperty.fontName;
        boolean isIntensity = layerProperty.type == 2;
        Bitmap bitmap = BitmapLoader.load(1, 512, context, fontName, isIntensity);
        if (!ImageUtils.isValid(bitmap)) {
            return;
        }
        maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public final void release() {
        if (this.intensityFilter != null)
            this.intensityFilter.release();

        if (this.effectFilter != null)
            this.effectFilter.release();

        if (this.alphaMaskBlendFilter != null)
            this.alphaMaskBlendFilter.release();

        if (this.copyFilter != null)
            this.copyFilter.release();

        if (this.gradientFilter != null)
            this.gradientFilter.release();

        if (this.hsvFilter != null)
            this.hsvFilter.release();

        if (this.blendFilter != null)
            this.blendFilter.release();

        if (this.alphaFilter != null)
            this.alphaFilter.release();
    }
}
