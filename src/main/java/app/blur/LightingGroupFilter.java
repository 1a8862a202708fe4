/*
 * Relights an image on the GPU in up to four passes. A light map is drawn from a normal texture
 * and the light parameters. If softness is set, the map is shrunk and blurred. It is then combined
 * with the input under a temperature value, and the result masks a final composite into the
 * group's output framebuffer. updateParams must supply parameters and a ready texture target
 * first; without one, onDraw only copies the input through. Filters are built lazily and
 * intermediate framebuffers are reused until the size changes or onDestroy releases them.
 */
package app.blur;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;

import app.edit.RelightCustomProperty;
import app.edit.TextureTarget;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.MaskCompositeFilter;
import app.gl.GlUtils;
import app.util2.FrameBufferAllocator;

import base.FilterGroup;
import base.GlFilter;
import base.Vec3UniformSetter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class LightingGroupFilter extends FilterGroup {
    public LightingFilter normalLightFilter = null;
    public GaussianBlurFilter blurFilter = null;
    public TemperatureFilter passthroughFilter = null;
    public MaskCompositeFilter outputFilter = null;
    /**
     * Used both for the plain copy path and for the downscale pass, so its output size is set
     * again before every use.
     */
    public GlFilter currentFilter = null;
    /**
     * Full-size light map; resizeBuffer and blurBuffer below use the scaled size.
     */
    public FrameBuffer lightBuffer = null;
    public FrameBuffer resizeBuffer = null;
    public FrameBuffer blurBuffer = null;
    public final RelightCustomProperty lightParams = new RelightCustomProperty();
    /**
     * Source of the normal texture and both input textures; only read while lightEnabled is true.
     */
    public TextureTarget config = null;
    public boolean lightEnabled = false;
    public final GlRenderer renderer;
    /**
     * Size last handled by updateScaledSize; -1 forces a recompute on first use.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    public int scaledWidth = 0;
    public int scaledHeight = 0;
    public float blurScale = 0.0f;
    /**
     * Softness that blurRadius was last derived from. NaN never compares equal to a real value
     * under Float.compare, so resetting it to NaN forces a recompute.
     */
    public float lastBlurRadius = Float.NaN;
    public float blurRadius = 0.0f;

    /**
     * Returns the given framebuffer when it is valid and exactly width by height. Otherwise it
     * releases the old one if still valid and allocates a new one, so callers must store the
     * result in place of their old reference.
     */
    public static FrameBuffer ensureBuffer(int width, int height, FrameBuffer frameBuffer) {
        if (frameBuffer == null || !frameBuffer.isValid() || frameBuffer.width != width || frameBuffer.height != height) {
            if (frameBuffer != null && frameBuffer.isValid()) {
                frameBuffer.release();
            }
            return FrameBufferAllocator.allocate(width, height);
        }
        return frameBuffer;
    }

    /**
     * Blurs inputTexture into frameBuffer at width by height, creating the blur filter first if it
     * is missing or invalid.
     */
    public final void renderBlur(FrameBuffer frameBuffer, int inputTexture, float softness, int width, int height) {
        if (!GlUtils.isValid(this.blurFilter)) {
            GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(this.context);
            this.blurFilter = gaussianBlurFilter;
            gaussianBlurFilter.init();
        }
        // blurRadius changes only when softness differs from the cached value or updateScaledSize
        // cleared the cache; e.g. softness 0.5 with blurScale 20 gives a blur size of 10.
        if (Float.compare(softness, this.lastBlurRadius) != 0) {
            this.lastBlurRadius = softness;
            this.blurRadius = softness * this.blurScale;
        }
        this.blurFilter.setBlurSize(this.blurRadius);
        this.blurFilter.onOutputSizeChanged(width, height);
        this.renderer.draw(this.blurFilter, inputTexture, frameBuffer.colorTextureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Draws the light map into frameBuffer from config.buffer2, with the normal texture from
     * config.lutHolder; brightness and size feed the intensity and radius uniforms. config must be
     * non-null, which onDraw guarantees by checking lightEnabled.
     */
    public final void renderLight(FrameBuffer frameBuffer) {
        ensureNormalLightFilter();
        RelightCustomProperty relightCustomProperty = this.lightParams;
        // Without a stored light position the light sits at (0, -0.2); z is always -1.
        float lightX = relightCustomProperty.hasLightPosition() ? relightCustomProperty.lightX : 0.0f;
        float lightY = relightCustomProperty.hasLightPosition() ? relightCustomProperty.lightY : -0.2f;
        LightingFilter lightingFilter = this.normalLightFilter;
        lightingFilter.width = this.width;
        lightingFilter.height = this.height;
        lightingFilter.normalTextureId = this.config.lutHolder.textureIds[0];
        int lightPosLocation = lightingFilter.lightPosLocation;
        float[] lightPos = {lightX, lightY, -1.0f};
        // A negative location means the shader has no lightPos uniform, so no setter is queued.
        if (lightPosLocation >= 0) {
            lightingFilter.runOnDraw(new Vec3UniformSetter(lightPosLocation, lightPos));
        }
        this.normalLightFilter.setFloat(relightCustomProperty.brightness, this.normalLightFilter.lightIntensityLocation);
        this.normalLightFilter.setFloat(relightCustomProperty.size, this.normalLightFilter.lightRadiusLocation);
        this.renderer.draw(this.normalLightFilter, this.config.buffer2.texId, frameBuffer.colorTextureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Draws inputTexture, with the light texture as second input, into a pooled full-size target
     * and returns it. The caller owns that target and must release it, as onDraw does in its
     * finally block.
     */
    public final RenderTarget2 renderPass(int inputTexture, int lightTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ensurePassthroughFilter();
        this.passthroughFilter.onOutputSizeChanged(this.width, this.height);
        TemperatureFilter temperatureFilter = this.passthroughFilter;
        // The shader receives the stored temperature plus 0.2, so a temperature of 0 arrives as
        // 0.2.
        temperatureFilter.setFloat(this.lightParams.temperature + 0.2f, temperatureFilter.temperatureLocation);
        this.passthroughFilter.setTexture(lightTexture, true);
        RenderTarget2 target = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        this.renderer.draw(this.passthroughFilter, inputTexture, target.colorTextureIds[0], cubeBuffer, textureBuffer);
        return target;
    }

    /**
     * Composites inputTexture into the group's output framebuffer, using maskTexture as the mask
     * with readAlphaFromMask set to 1 and layerIndex as the third texture.
     */
    public final void renderToOutput(int inputTexture, int maskTexture, int layerIndex) {
        MaskCompositeFilter compositeFilter = MaskCompositeFilter.create(this.context, this.outputFilter);
        this.outputFilter = compositeFilter;
        compositeFilter.onOutputSizeChanged(this.width, this.height);
        MaskCompositeFilter maskCompositeFilter = this.outputFilter;
        maskCompositeFilter.readAlphaFromMask = 1;
        maskCompositeFilter.setUniform(maskCompositeFilter.readAlphaFromMaskLocation, EnumOrdinals.ordinalOf(1));
        this.outputFilter.setTexture(maskTexture, true);
        this.outputFilter.setThirdTexture(layerIndex);
        this.renderer.draw(this.outputFilter, inputTexture, this.outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Copies the light parameters into the owned lightParams, with a copy of lightState, or with
     * null resets them to zero and the position to NaN. Lighting is enabled only for a non-null
     * target whose isReady returns true; otherwise onDraw takes the copy path.
     */
    public final void updateParams(RelightCustomProperty relightCustomProperty, TextureTarget textureTarget) {
        RelightCustomProperty params = this.lightParams;
        if (relightCustomProperty != null) {
            params.lightState = relightCustomProperty.lightState.copy();
            params.brightness = relightCustomProperty.brightness;
            params.size = relightCustomProperty.size;
            params.temperature = relightCustomProperty.temperature;
            params.softness = relightCustomProperty.softness;
            params.lightX = relightCustomProperty.lightX;
            params.lightY = relightCustomProperty.lightY;
        } else {
            params.lightState.reset();
            params.brightness = 0.0f;
            params.size = 0.0f;
            params.temperature = 0.0f;
            params.softness = 0.0f;
            params.lightX = Float.NaN;
            params.lightY = Float.NaN;
        }
        this.config = textureTarget;
        this.lightEnabled = textureTarget != null && textureTarget.isReady();
    }

    // Blur works on a copy scaled down to at most 512 px on the longer side.
    public final void updateScaledSize(int width, int height) {
        // Non-positive sizes are ignored and an unchanged size keeps the cached values. E.g.
        // 4000x3000 gives factor 512/4000 = 0.128 and a 512x384 result, while 300x200 stays as it
        // is.
        if (width > 0 && height > 0 && (this.lastWidth != width || this.lastHeight != height)) {
            int newWidth;
            int newHeight;
            if (width <= 512 && height <= 512) {
                newWidth = width;
                newHeight = height;
            } else {
                float max = 512.0f / Math.max(width, height);
                // Math.max(1, ...) stops a thin side from rounding to zero, e.g. 5000x4 gives
                // 512x1 rather than 512x0.
                newWidth = Math.max(1, Math.round(width * max));
                newHeight = Math.max(1, Math.round(height * max));
            }
            this.lastWidth = width;
            this.lastHeight = height;
            this.scaledWidth = newWidth;
            this.scaledHeight = newHeight;
            // The longer scaled side is at most 512, so this comes to 512 * 20 / 512 = 20 in both
            // branches.
            this.blurScale = (Math.max(Math.max(newWidth, newHeight), 512.0f) * 20.0f) / 512.0f;
            // Clearing the cached softness makes the next renderBlur recompute blurRadius with the
            // new blurScale.
            this.lastBlurRadius = Float.NaN;
        }
    }

    /**
     * Builds the temperature filter if it is missing or invalid; its vertex shader passes a second
     * texture coordinate set alongside the first.
     */
    public final void ensurePassthroughFilter() {
        if (!GlUtils.isValid(this.passthroughFilter)) {
            TemperatureFilter temperatureFilter = new TemperatureFilter(this.context,
                    "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                    GPUImageNativeLibrary.getShader(this.context, 37));
            this.passthroughFilter = temperatureFilter;
            temperatureFilter.init();
        }
    }

    public final void ensureNormalLightFilter() {
        if (!GlUtils.isValid(this.normalLightFilter)) {
            LightingFilter lightingFilter = new LightingFilter(this.context,
                    "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    GPUImageNativeLibrary.getShader(this.context, 18));
            this.normalLightFilter = lightingFilter;
            // Set before init so that bindExtraTexture binds nothing until renderLight supplies
            // the normal texture.
            lightingFilter.normalTextureId = -1;
            this.normalLightFilter.init();
        }
    }

    public LightingGroupFilter(Context context) {
        super(context);
        this.renderer = GlRenderer.create(context);
    }

    /**
     * Destroys every filter and releases every owned framebuffer, then restores the size and blur
     * caches to their initial values, so a later init and draw rebuild everything.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroy(this.normalLightFilter);
        this.normalLightFilter = null;
        GlUtils.destroy(this.blurFilter);
        this.blurFilter = null;
        GlUtils.destroy(this.passthroughFilter);
        this.passthroughFilter = null;
        GlUtils.destroy(this.outputFilter);
        this.outputFilter = null;
        GlUtils.destroy(this.currentFilter);
        this.currentFilter = null;
        FrameBuffer frameBuffer = this.lightBuffer;
        if (frameBuffer != null && frameBuffer.isValid()) {
            frameBuffer.release();
        }
        this.lightBuffer = null;
        FrameBuffer resizeFrameBuffer = this.resizeBuffer;
        if (resizeFrameBuffer != null && resizeFrameBuffer.isValid()) {
            resizeFrameBuffer.release();
        }
        this.resizeBuffer = null;
        FrameBuffer blurFrameBuffer = this.blurBuffer;
        if (blurFrameBuffer != null && blurFrameBuffer.isValid()) {
            blurFrameBuffer.release();
        }
        this.blurBuffer = null;
        this.lastWidth = -1;
        this.lastHeight = -1;
        this.scaledWidth = 0;
        this.scaledHeight = 0;
        this.blurScale = 0.0f;
        this.lastBlurRadius = Float.NaN;
        this.blurRadius = 0.0f;
    }

    /**
     * Creates all filters up front; the draw paths still recreate any that are found invalid.
     */
    @Override
    public final void onInit() {
        super.onInit();
        this.currentFilter = InputSizeFilter.getOrCreate(this.context, this.currentFilter);
        ensureNormalLightFilter();
        if (!GlUtils.isValid(this.blurFilter)) {
            GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(this.context);
            this.blurFilter = gaussianBlurFilter;
            gaussianBlurFilter.init();
        }
        ensurePassthroughFilter();
        this.outputFilter = MaskCompositeFilter.create(this.context, this.outputFilter);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Besides recording the new size, this primes the scaled size used by the blur path.
        updateScaledSize(width, height);
    }

    @Override
    public final void onDraw(int inputTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Nothing is drawn until a positive output size is known.
        if (this.width > 0 && this.height > 0) {
            // Without a ready texture target the input is copied straight into the output
            // framebuffer.
            if (!this.lightEnabled) {
                GlFilter filter = InputSizeFilter.getOrCreate(this.context, this.currentFilter);
                this.currentFilter = filter;
                filter.setOutputTexture(this.outputFramebuffer);
                this.currentFilter.onOutputSizeChanged(this.width, this.height);
                this.currentFilter.onDraw(inputTexture, cubeBuffer, textureBuffer);
                return;
            }
            RenderTarget2 renderTarget = null;
            try {
                // The light map is always drawn at full output size.
                FrameBuffer lightTarget = ensureBuffer(this.width, this.height, this.lightBuffer);
                this.lightBuffer = lightTarget;
                renderLight(lightTarget);
                int lightTexture = this.lightBuffer.textureIds[0];
                // Negative softness counts as zero, which skips both the downscale and the blur.
                float max = Math.max(0.0f, this.lightParams.softness);
                if (max > 0.0f) {
                    updateScaledSize(this.width, this.height);
                    // The downscale pass runs only when a side exceeds 512 px; otherwise the light
                    // map is blurred at its full size.
                    if (this.scaledWidth != this.width || this.scaledHeight != this.height) {
                        this.resizeBuffer = ensureBuffer(this.scaledWidth, this.scaledHeight, this.resizeBuffer);
                        GlFilter resizeFilter = InputSizeFilter.getOrCreate(this.context, this.currentFilter);
                        this.currentFilter = resizeFilter;
                        resizeFilter.onOutputSizeChanged(this.scaledWidth, this.scaledHeight);
                        this.renderer.draw(this.currentFilter, lightTexture, this.resizeBuffer.colorTextureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        lightTexture = this.resizeBuffer.textureIds[0];
                    }
                    this.blurBuffer = ensureBuffer(this.scaledWidth, this.scaledHeight, this.blurBuffer);
                    renderBlur(this.blurBuffer, lightTexture, max, this.scaledWidth, this.scaledHeight);
                    lightTexture = this.blurBuffer.textureIds[0];
                }
                // The blurred or raw light map is combined with the input, and that result then
                // masks a second composite of the input.
                renderTarget = renderPass(inputTexture, lightTexture, cubeBuffer, textureBuffer);
                renderToOutput(inputTexture, renderTarget.textureIds[0], this.config.buffer1.texId);
            } finally {
                if (renderTarget != null) {
                    renderTarget.release();
                }
                // Runs even if a pass throws: the pooled target is returned, and framebuffer 0,
                // the default, is bound again so later drawing does not land in an intermediate
                // buffer.
                GLES20.glBindFramebuffer(36160, 0);
            }
        }
    }
}
