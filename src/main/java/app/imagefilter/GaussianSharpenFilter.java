/*
 * Produces a sharpened, tinted, edge-blended frame from one input texture by chaining GPU filter
 * passes through pooled offscreen render targets. drawFrame blurs the input, feeds the blur and
 * the input to a sharpen shader, tints the blurred image twice through applyTint, runs an edge
 * pass over the tinted result and the sharpened image, and composites that over the input with a
 * premultiplied-over blend. onSizeChanged lazily builds the blur and sharpen filters, while the
 * tint, edge and blend filters are public fields that must be assigned before drawFrame runs.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.jalralin.process.R;

import adjust.EdgeFilter;
import adjust.TintFilter;
import app.edit.ImageProperty;
import factory.ContextFilter;
import app.filter.gpu.BasicFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class GaussianSharpenFilter extends ContextFilter {
    public GaussianBlurFilter blurFilter;
    public BasicFilter sharpenFilter;
    /**
     * When valid, replaces the texture passed to drawFrame as the image that every pass reads.
     */
    public GlTextureInfo sourceTexture;
    public TintFilter tintFilter;
    public EdgeFilter edgeFilter;
    public PremultipliedOverBlendFilter blendFilter;

    /**
     * Second input of the tint pass in applyTint; freed in release().
     */
    public final GlTextureInfo tintTexture = new GlTextureInfo();

    /**
     * type holds a packed color int and scale becomes the fourth tint component; both are read on
     * every applyTint call.
     */
    public ImageProperty colorConfig = new ImageProperty();
    public final GlRenderer renderer;

    public GaussianSharpenFilter(Context context) {
        super(context);
        this.renderer = GlRenderer.getInstance(context);
    }

    @Override
    public final boolean drawFrame(final int textureId, final int target) {
        // Prefers sourceTexture over the argument: a valid sourceTexture with texId 7 makes every
        // pass read texture 7 and ignores textureId.
        int targetId = textureId;
        if (GlUtils.isTextureValid(this.sourceTexture)) {
            targetId = this.sourceTexture.texId;
        }
        final RenderTarget2 buffer = FramebufferPool.getInstance(context).obtain(this.width, this.height);
        // Blur size is fixed at 4 on every frame; the result lands in buffer's texture, which both
        // the sharpen and the tint passes read.
        blurFilter.setBlurSize(4f);
        blurFilter.onOutputSizeChanged(width, height);
        this.renderer.renderToTarget(blurFilter, targetId, buffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Binding framebuffer 0 returns to the default framebuffer before the next target is
        // obtained.
        GLES20.glBindFramebuffer(36160, 0);
        final RenderTarget2 buffer2 = FramebufferPool.getInstance(context).obtain(this.width, height);
        this.sharpenFilter.onOutputSizeChanged(width, height);
        // Sharpen takes the original image as main input and the blurred texture as its second
        // input.
        this.sharpenFilter.setInputTexture(buffer.textureIds[0], true);
        this.renderer.renderToTarget(this.sharpenFilter, targetId, buffer2.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        // Tint runs twice on the blurred image, the second pass reading the first one's output;
        // each call returns a pooled target that drawFrame releases at the end.
        final RenderTarget2 tinted = this.applyTint(buffer.textureIds[0]);
        final RenderTarget2 tinted2 = this.applyTint(tinted.textureIds[0]);
        final RenderTarget2 buffer3 = FramebufferPool.getInstance(context).obtain(this.width, height);
        this.edgeFilter.onOutputSizeChanged(width, height);
        // Edge pass combines the twice-tinted blur as main input with the sharpened image as
        // second input.
        this.edgeFilter.setInputTexture(buffer2.textureIds[0], true);
        this.renderer.renderToTarget(this.edgeFilter, tinted2.textureIds[0], buffer3.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        this.blendFilter.setInputTexture(buffer3.textureIds[0], true);
        this.blendFilter.onOutputSizeChanged(width, height);
        // The final pass writes straight into target, compositing the edge result over the source
        // image.
        this.renderer.render(this.blendFilter, targetId, target, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // All five pooled targets go back only after the final render, since each is read by a
        // later pass.
        buffer.release();
        buffer2.release();
        tinted.release();
        tinted2.release();
        buffer3.release();
        return true;
    }

    @Override
    public final void onSizeChanged(final int width, final int height) {
        // An unchanged size skips everything, so filters are built only on a real size change.
        if (this.width == width && this.height == height) {
            return;
        }
        if (!GlUtils.isFilterValid(this.blurFilter)) {
            (this.blurFilter = new GaussianBlurFilter(this.context)).init();
        }
        // The sharpen filter is a BasicFilter whose fragment shader is read from a raw resource.
        if (!GlUtils.isFilterValid(this.sharpenFilter)) {
            (this.sharpenFilter = new BasicFilter(this.context, GlUtils.readRawResource(R.raw.gpu_gaussian_sharpen_fragment_filter, this.context))).init();
        }
        this.blurFilter.onOutputSizeChanged(width, height);
        this.sharpenFilter.onOutputSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Renders textureId through the tint filter into a freshly obtained pooled target and returns
     * that target, which the caller must release. The color comes from colorConfig: Color.rgb(255,
     * 128, 0) with scale 0.5 becomes {1.0, 0.502, 0.0, 0.5}, each channel divided by 255.
     */
    public final RenderTarget2 applyTint(final int textureId) {
        final RenderTarget2 buffer = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        this.tintFilter.onOutputSizeChanged(this.width, this.height);
        final TintFilter tint = this.tintFilter;
        final ImageProperty colorConfig = this.colorConfig;
        final int type = colorConfig.type;
        final float scale = colorConfig.scale;
        tint.setColor(tint.colorLocation, new float[]{Color.red(type) / 255.0f, Color.green(type) / 255.0f, Color.blue(type) / 255.0f, scale});
        this.tintFilter.setInputTexture(this.tintTexture.texId, false);
        this.renderer.renderToTarget(this.tintFilter, textureId, buffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return buffer;
    }

    @Override
    public final void release() {
        // Releases in reverse of drawFrame's pass order and nulls each filter, so a later
        // onSizeChanged rebuilds blur and sharpen; sourceTexture is not released here.
        GlUtils.releaseFilter(this.blendFilter);
        this.blendFilter = null;
        GlUtils.releaseFilter(this.edgeFilter);
        this.edgeFilter = null;
        GlUtils.releaseFilter(this.tintFilter);
        this.tintFilter = null;
        GlUtils.releaseFilter(this.sharpenFilter);
        this.sharpenFilter = null;
        GlUtils.releaseFilter(this.blurFilter);
        this.blurFilter = null;
        GlUtils.releaseTexture(this.tintTexture);
    }
}
