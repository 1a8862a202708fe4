/*
 * Runs a global adjustment pass over a frame, then a selective pass that combines the adjusted
 * result with the original. When adjustParams is set, onDraw chains whichever of the vignette,
 * LUT, sharpen and color filters are enabled through pooled render targets via applyFilter. It
 * feeds that result to the SelectiveOutFilter and hands the output to the group's own draw.
 * updateSelectiveFilter and applyAdjust create filters on demand and push adjustParams values into
 * shader uniforms, so callers must store the filters they return.
 */
package app.filter2;

import android.content.Context;
import android.graphics.PointF;

import app.adjust2.SelectiveMask;
import app.filter.adjust.ColorFilter;
import app.filter.adjust.LutFilter;
import app.filter.adjust.SharpenFilter;
import app.filter.adjust.VignetteFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class AdjustFilter extends FilterGroup {
    public LutFilter lutFilter;
    public SharpenFilter sharpenFilter;
    public ColorFilter colorFilter;
    public VignetteFilter vignetteFilter;
    public SelectiveOutFilter selectiveFilter;
    public GlFilter outputTexture;
    public GlTextureInfo layoutInfo;
    public final GlRenderer renderer;

    /**
     * When null, onDraw skips every pass and draws the input unchanged.
     */
    public SelectiveMask adjustParams;
    /**
     * These flags choose which passes onDraw runs, and applyAdjust writes LUT uniforms only while
     * lutEnabled is true.
     */
    public boolean lutEnabled, sharpenEnabled, colorEnabled, vignetteEnabled;

    public AdjustFilter(Context context) {
        super(context);
        this.renderer = GlRenderer.getInstance(this.context);
    }

    @Override
    public final void onDestroy() {
        GlUtils.release(this.lutFilter);
        this.lutFilter = null;
        GlUtils.release(this.sharpenFilter);
        this.sharpenFilter = null;
        GlUtils.release(this.colorFilter);
        this.colorFilter = null;
        GlUtils.release(this.vignetteFilter);
        this.vignetteFilter = null;
        GlUtils.release(this.selectiveFilter);
        this.selectiveFilter = null;
        super.onDestroy();
        this.outputTexture = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (this.adjustParams == null) {
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
        } else {
            // Passes run in a fixed order: vignette, LUT, sharpen, color. Each pass reads the
            // previous pass's output, or the original texture if none has run yet. applyFilter
            // releases the target it consumed, so only the latest target stays held.
            RenderTarget2 adjustedTarget = null;
            if (this.vignetteEnabled) {
                adjustedTarget = this.applyFilter(textureId, null, this.vignetteFilter);
            }
            if (this.lutEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.lutFilter);
            }
            if (this.sharpenEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.sharpenFilter);
            }
            if (this.colorEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.colorFilter);
            }

            // If no pass is enabled, adjustedTarget stays null and the original texture is used.
            int inputInt = GlUtils.isAvailable(adjustedTarget) ? adjustedTarget.textureIds[0] : textureId;
            RenderTarget2 renderTarget = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
            this.selectiveFilter.setSize(this.width, this.height);
            // The selective pass takes the original texture as its main input and the adjusted
            // texture as its second. Its third is the layout texture, or the original texture when
            // the layout has none.
            this.selectiveFilter.setInputTexture(inputInt, true);
            int layoutTexId = GlUtils.hasTexture(this.layoutInfo) ? this.layoutInfo.texId : textureId;
            this.selectiveFilter.setThirdTexture(layoutTexId);
            this.renderer.draw(this.selectiveFilter, textureId, renderTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // Both targets are released only after the group draw, because that draw still samples
            // renderTarget's texture.
            super.onDraw(renderTarget.textureIds[0], vertexBuffer, texCoordBuffer);

            if (GlUtils.isAvailable(adjustedTarget)) {
                adjustedTarget.release();
            }

            if (GlUtils.isAvailable(renderTarget)) {
                renderTarget.release();
            }

        }
    }



    /**
     * Draws filter into a fresh pooled target at this group's size, reading from input's texture
     * when input is available and otherwise from textureId, then releases input. The caller owns
     * the returned target and must release it.
     */
    public final RenderTarget2 applyFilter(int textureId, RenderTarget2 input, GlFilter filter) {
        int srcTexId = GlUtils.isAvailable(input)? input.textureIds[0] : textureId;
        filter.setSize(this.width, this.height);
        RenderTarget2 output = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        this.renderer.draw(filter, srcTexId, output.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        if (GlUtils.isAvailable(input)) {
            input.release();
        }

        return output;
    }


    /**
     * Creates and initializes a SelectiveOutFilter when the given one is not valid, then writes
     * state (1 when flipped2 is set, else 0), center, and radius (taken from feather). It returns
     * the filter it wrote to, which may be new, so the caller must keep the result.
     */
    public final SelectiveOutFilter updateSelectiveFilter(SelectiveOutFilter filter, SelectiveMask adjustParams) {
        if (!GlUtils.isValid(filter)) {
            filter = new SelectiveOutFilter(this.context);
            filter.init();
        }

        filter.setFloat(adjustParams.flipped2 ? 1.0F : 0.0F, filter.stateLocation);
        PointF center = adjustParams.center;
        // The filter's own center array is reused across updates instead of a new array being
        // allocated each time.
        float[] filterCenter = filter.center;
        filterCenter[0] = center.x;
        filterCenter[1] = center.y;
        filter.setFloatVec2(filter.centerLocation, filterCenter);
        filter.setFloat(adjustParams.feather, filter.radiusLocation);
        return filter;
    }

    /**
     * Does nothing unless lutEnabled is true and then returns the filter unchanged, possibly null.
     * Otherwise it creates and initializes a LutFilter if needed and writes every adjustment
     * uniform.
     */
    public final LutFilter applyAdjust(LutFilter filter, SelectiveMask adjustParams) {
        if (this.lutEnabled) {
            if (!GlUtils.isValid(filter)) {
                filter = new LutFilter(this.context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", GPUImageNativeLibrary.getShader(this.context, 58));
                filter.init();
            }

            filter.setFloat(adjustParams.brightness, filter.brightnessLocation);
            filter.setFloat(adjustParams.saturation, filter.saturationLocation);
            // Contrast, grain and fade are shifted by one: a parameter of 0 reaches the shader as
            // 1.0, and -0.5 reaches it as 0.5.
            filter.setFloat(adjustParams.contrast + 1.0F, filter.contrastLocation);
            filter.setFloat(adjustParams.hue, filter.hueLocation);
            filter.setFloat(adjustParams.warmth, filter.warmthLocation);
            filter.setFloat(adjustParams.highlight, filter.highlightLocation);
            filter.setFloat(adjustParams.shadow, filter.shadowLocation);
            filter.setFloat(adjustParams.sharpness, filter.sharpnessLocation);
            filter.setFloat(adjustParams.grain + 1.0F, filter.grainLocation);
            filter.setFloat(adjustParams.fade + 1.0F, filter.fadeLocation);
            filter.setFloat(adjustParams.tint, filter.tintLocation);
        }

        return filter;
    }
}
