/*
 * Composites an eyeliner layer over the input frame on the GPU. draw takes the layer from the
 * shared BrushStrokeManager eyeliner slot in one of three ways. It can reuse the slot's target as
 * it is. It can rebuild the target through runChain, write it back and commit a step. In
 * cached-chain mode it re-runs the chain every frame from a source captured once, and never
 * touches the slot. blendProgram then mixes the layer over the input, and when a partial opacity
 * and an overlay mask are set, overlayFilter also runs before drawing into framebufferId. init
 * must run before draw so that the helper filters exist.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import app.brush2.BrushStrokeManager;
import app.image.ImageUtils;
import base.GlFilter;

import java.nio.FloatBuffer;

public final class EyelinerFilter extends GlFilter {

    /**
     * Process-wide instance whose eyelinerSlot holds the current layer target; draw reads and
     * replaces that target but does not release it.
     */
    public final BrushStrokeManager sharedState;
    public final gpu.GlRenderer renderer;
    public ColorStrengthFilter firstFilter;
    public MaskBlendFilter secondFilter;
    public StrokeOverlayFilter thirdFilter;
    public app.filter.gpu.PremultipliedShaderFilter blendProgram;
    public HighlightProgressFilter overlayFilter;
    public boolean enabled;
    public boolean opacityEnabled;
    public long cachedFrameId = -1L;
    /**
     * Version of currentFrame whose chain output was last stored in the slot; -1 until the first
     * successful run, and a matching version lets draw skip the chain.
     */
    public long lastFrameId = -1L;
    /**
     * Slot target captured on the first cached-chain frame and used as the chain input after that;
     * it belongs to the slot, so it is only ever nulled here.
     */
    public gpu.RenderTarget2 cachedSourceTexture;
    /**
     * Chain output owned by this filter in cached-chain mode; it is released before each rerun and
     * again at the end of draw.
     */
    public gpu.RenderTarget2 processedTexture;
    /**
     * When true, draw renders the chain fresh each frame from cachedSourceTexture and neither
     * writes the slot nor commits a step.
     */
    public boolean usesCachedChain = false;
    public app.gl2.GlTextureInfo maskTexture = new app.gl2.GlTextureInfo();
    public app.gl2.GlTextureInfo overlayMask = new app.gl2.GlTextureInfo();
    public long lastUpdateId = -1L;
    /**
     * A value below 1.0, together with opacityEnabled and a valid overlayMask, routes drawing
     * through overlayFilter, which receives it as its progress value.
     */
    public float opacity = 1.0f;
    /**
     * Passed unchanged to overlayFilter.setHighlightColor.
     */
    public int blendMode = 0;
    public app.makeup.LayerState currentFrame;
    /**
     * Chain filter size when positive; zero or less falls back to the output size, as applySize
     * shows.
     */
    public int fixedWidth;
    public int fixedHeight;

    public EyelinerFilter(Context context) {
        super(context);
        sharedState = BrushStrokeManager.InstanceHolder.instance;
        renderer = gpu.GlRenderer.getInstance(context);
    }

    @Override
    public final void release() {
        app.gl.GlUtils.releaseTexture(maskTexture);
        cachedFrameId = -1;
        maskTexture = null;
        app.gl.GlUtils.releaseTexture(overlayMask);
        overlayMask = null;
        cachedSourceTexture = null;
        app.gl.GlUtils.releaseTarget(processedTexture);
        processedTexture = null;
        app.gl.GlUtils.releaseFilter(firstFilter);
        firstFilter = null;
        app.gl.GlUtils.releaseFilter(secondFilter);
        secondFilter = null;
        app.gl.GlUtils.releaseFilter(thirdFilter);
        thirdFilter = null;
        app.gl.GlUtils.releaseFilter(blendProgram);
        blendProgram = null;
        app.gl.GlUtils.releaseFilter(overlayFilter);
        overlayFilter = null;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void draw(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // When disabled, the input is drawn through unchanged.
        if (!enabled) {
            super.draw(inputTexture, vertexBuffer, texCoordBuffer);
            return;
        }

        gpu.RenderTarget2 finalLayer = null;
        // A frame with a usable bitmap may require the layer to be rebuilt; without one, draw
        // shows whatever the slot already holds.
        if (currentFrame != null && ImageUtils.isValid(currentFrame.bitmap)) {
            if (usesCachedChain) {
                // The source is captured once, so later frames keep feeding the same target to the
                // chain even if the slot changes.
                if (cachedSourceTexture == null) {
                    cachedSourceTexture = sharedState.eyelinerSlot.resource;
                }
                // The previous frame's output is freed before it is replaced, so each frame holds
                // at most one chain result.
                app.gl.GlUtils.releaseTarget(processedTexture);
                processedTexture = runChain(cachedSourceTexture);
                finalLayer = processedTexture;
            } else {
                // Leaving cached-chain mode drops the captured source and frees the owned output.
                cachedSourceTexture = null;
                app.gl.GlUtils.releaseTarget(processedTexture);
                processedTexture = null;
                // If the version matches the stored result, the slot already holds the chain
                // output and nothing is rendered. For example, with version 7 stored, a draw with
                // version 7 reuses it, while version 8 reruns the chain.
                if (lastFrameId == currentFrame.version) {
                    finalLayer = sharedState.eyelinerSlot.resource;
                } else {
                    gpu.RenderTarget2 resourceTex = sharedState.eyelinerSlot.resource;
                    gpu.RenderTarget2 chainResult = runChain(resourceTex);
                    finalLayer = chainResult;
                    // Only a valid result replaces the slot content and records the version, so a
                    // failed run is tried again on the next draw.
                    if (app.gl.GlUtils.isTargetValid(chainResult)) {
                        sharedState.eyelinerSlot.setResource(chainResult);
                        lastFrameId = currentFrame.version;
                        sharedState.commitStep(currentFrame.timestamp, "Eyeliner");
                    }
                }
            }
        } else {
            cachedSourceTexture = null;
            app.gl.GlUtils.releaseTarget(processedTexture);
            processedTexture = null;
            finalLayer = sharedState.eyelinerSlot.resource;
        }

        // With no valid layer, such as an empty slot or a failed chain, the input is drawn
        // unchanged.
        if (!app.gl.GlUtils.isTargetValid(finalLayer)) {
            super.draw(inputTexture, vertexBuffer, texCoordBuffer);
            return;
        }

        // With partial opacity, the layer is first mixed over the input into a temporary target.
        // overlayFilter then combines that target with the input and overlayMask at the opacity as
        // progress. The temporary target is released afterwards in either branch.
        if (opacityEnabled && opacity < 1.0f && app.gl.GlUtils.isTextureValid(overlayMask)) {
            int layerTexId = finalLayer.textureIds[0];
            blendProgram.setSize(width, height);
            blendProgram.setInputTexture(layerTexId, true);
            gpu.RenderTarget2 blendedResult = renderer.render(blendProgram, inputTexture, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
            if (app.gl.GlUtils.isTargetValid(blendedResult)) {
                overlayFilter.setSize(width, height);
                overlayFilter.setProgress(opacity);
                overlayFilter.setHighlightColor(blendMode);
                overlayFilter.setInputTexture(blendedResult.textureIds[0], true);
                overlayFilter.setThirdTexture(overlayMask.texId);
                renderer.draw(overlayFilter, inputTexture, framebufferId, vertexBuffer, texCoordBuffer);
            } else {
                super.draw(inputTexture, vertexBuffer, texCoordBuffer);
            }
            app.gl.GlUtils.releaseTarget(blendedResult);
        } else {
            // At full opacity, the layer is mixed over the input straight into framebufferId.
            blendProgram.setSize(width, height);
            blendProgram.setInputTexture(finalLayer.textureIds[0], true);
            renderer.draw(blendProgram, inputTexture, framebufferId, vertexBuffer, texCoordBuffer);
        }

        // In cached-chain mode the output is rebuilt every frame, so it is freed right after use.
        if (usesCachedChain) {
            app.gl.GlUtils.releaseTarget(processedTexture);
            processedTexture = null;
        }
        // Rebinds the default framebuffer once drawing is done.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public final void init() {
        super.init();
        firstFilter = ColorStrengthFilter.obtain(context, firstFilter);
        secondFilter = MaskBlendFilter.obtain(context, secondFilter);
        thirdFilter = StrokeOverlayFilter.obtain(context, thirdFilter);
        app.filter.gpu.PremultipliedShaderFilter localBlendProgram = blendProgram;
        if (!app.gl.GlUtils.isFilterValid(localBlendProgram)) {
            // The shader mixes inputImageTexture2 over inputImageTexture by the second texture's
            // alpha and keeps the base alpha. In premultiplied mode both colours are
            // unpremultiplied first and the result is premultiplied again. For example, an opaque
            // straight red base and a straight blue blend at alpha 0.5 give rgb (0.5, 0, 0.5) with
            // alpha 1.
            String vertexShader = "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";
            String fragmentShader = "precision highp float;\nvarying  vec2 textureCoordinate;\nvarying  vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int premultiplied;\n\nvec4 unpremultiply(vec4 s) {\n   return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n   return vec4(s.rgb * s.a, s.a);\n}\n\nvoid main()\n{\n    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n    if (premultiplied == 1) {\n        vec4 straightBaseColor = unpremultiply(baseColor);\n        vec4 straightBlendColor = unpremultiply(blendColor);\n        vec3 resultRgb = mix(straightBaseColor.rgb, straightBlendColor.rgb, straightBlendColor.a);\n        gl_FragColor = premultiply(vec4(resultRgb, straightBaseColor.a));\n    } else {\n        vec3 resultRgb = mix(baseColor.rgb, blendColor.rgb, blendColor.a);\n        gl_FragColor = vec4(resultRgb, baseColor.a);\n    }\n}";
            localBlendProgram = new app.filter.gpu.PremultipliedShaderFilter(context, vertexShader, fragmentShader);
            localBlendProgram.premultiplied = false;
            localBlendProgram.initialize();
        }
        blendProgram = localBlendProgram;
        // Whether the program was just built or reused, init leaves it in premultiplied mode with
        // the uniform set to 1.
        localBlendProgram.premultiplied = true;
        localBlendProgram.setIntUniform(localBlendProgram.premultipliedLocation, 1);
        overlayFilter = HighlightProgressFilter.obtain(context, overlayFilter);
    }

    @Override
    public final void setSize(int w, int h) {
        // Chain filters follow applySize and so keep the fixed size if one is set, while the blend
        // and overlay programs render at the output size.
        width = w;
        height = h;
        resizeFilters();
        if (app.gl.GlUtils.isFilterValid(blendProgram)) {
            blendProgram.setSize(width, height);
        }
        if (app.gl.GlUtils.isFilterValid(overlayFilter)) {
            overlayFilter.setSize(width, height);
        }
    }

    // Uses the fixed size when set, otherwise the current output size (at least 1).
    public final void applySize(GlFilter filter) {
        // For example, fixedWidth 0 with width 0 gives 1, so a filter never receives a zero size,
        // and fixedWidth 512 gives 512 whatever the output size.
        int filterWidth = fixedWidth > 0 ? fixedWidth : Math.max(1, width);
        int filterHeight = fixedHeight > 0 ? fixedHeight : Math.max(1, height);
        filter.setSize(filterWidth, filterHeight);
    }

    /**
     * Builds the eyeliner layer from input and returns either a new target owned by the caller or
     * RenderTarget2.EMPTY; input itself is never returned or released. Requires currentFrame to be
     * non-null, which draw ensures.
     */
    public final gpu.RenderTarget2 runChain(gpu.RenderTarget2 input) {
        gpu.RenderTarget2 currentResult;
        // For mirrored frames, the input only passes through secondFilter.
        if (currentFrame.mirrored) {
            if (!app.gl.GlUtils.isTargetValid(input)) {
                return gpu.RenderTarget2.EMPTY;
            }
            applySize(secondFilter);
            return renderer.render(secondFilter, input.textureIds[0], geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
        } else {
            // Otherwise firstFilter renders maskTexture, and without a valid mask the chain
            // produces nothing.
            if (!app.gl.GlUtils.isTextureValid(maskTexture)) {
                currentResult = gpu.RenderTarget2.EMPTY;
            } else {
                applySize(firstFilter);
                currentResult = renderer.render(firstFilter, maskTexture.texId, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
            }

            if (app.gl.GlUtils.isTargetValid(currentResult)) {
                gpu.RenderTarget2 combined;
                // With no valid input, the firstFilter output alone becomes the result.
                if (!app.gl.GlUtils.isTargetValid(input)) {
                    combined = currentResult;
                } else {
                    // thirdFilter draws the input with the firstFilter output as its second
                    // texture, and that intermediate is released once the two are combined.
                    applySize(thirdFilter);
                    thirdFilter.setInputTexture(currentResult.textureIds[0], true);
                    combined = renderer.render(thirdFilter, input.textureIds[0], geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
                    currentResult.release();
                }
                return combined;
            } else {
                return gpu.RenderTarget2.EMPTY;
            }
        }
    }

    public final void resizeFilters() {
        if (app.gl.GlUtils.isFilterValid(firstFilter)) {
            applySize(firstFilter);
        }
        if (app.gl.GlUtils.isFilterValid(secondFilter)) {
            applySize(secondFilter);
        }
        if (app.gl.GlUtils.isFilterValid(thirdFilter)) {
            applySize(thirdFilter);
        }
    }
}
