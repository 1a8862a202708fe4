/*
 * Renders the eye-shadow brush layer and blends it into the incoming frame. Stroke handling
 * follows the blush filter's scheme against the eye-shadow slot. The cached result is reused when
 * the layer version is unchanged. Otherwise renderStroke rebuilds it, and it is stored with a
 * committed "Eye Shadow" step. While previewing, it is rebuilt each frame from a frozen source.
 * Output takes two passes: multiplyFilter blends the stroke into the input, then smoothEdgeFilter
 * combines the input with that product. highlightFilter adds a third pass while a highlight
 * animation runs.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;
import app.brush2.BrushStrokeManager;
import app.filter.gpu.MultiplyBlendFilter;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.image.ImageUtils;
import app.makeup.LayerState;
import app.gl2.GlTextureInfo;

import java.nio.FloatBuffer;

public final class EyeShadowFilterGroup extends GlFilter {
    public ColorStrengthFilter colorFilter;
    public MaskBlendFilter maskFilter;
    public StrokeOverlayFilter strokeFilter;
    public MultiplyBlendFilter multiplyFilter;
    public SmoothEdgeFilter smoothEdgeFilter;
    public HighlightProgressFilter highlightFilter;
    public LayerState layer;
    public boolean highlightEnabled;
    public boolean enabled;
    public int targetWidth;
    public int targetHeight;
    /**
     * Taken from the eye-shadow slot, which owns it; this filter only nulls the reference.
     */
    public RenderTarget2 frozenSource;
    /**
     * Owned here and kept only for the current preview frame.
     */
    public RenderTarget2 previewTarget;
    public long lastTextureVersion = -1L;
    /**
     * -1 makes the first non-preview draw with a valid layer render the stroke.
     */
    public long renderedVersion = -1L;
    public boolean previewing = false;
    public final BrushStrokeManager strokeManager = BrushStrokeManager.InstanceHolder.instance;
    public GlTextureInfo strokeTexture = new GlTextureInfo();
    public GlTextureInfo highlightTexture = new GlTextureInfo();
    public long highlightVersion = -1L;
    /**
     * A value below 1.0, together with highlightEnabled and a valid highlight texture, selects the
     * three-pass highlight path.
     */
    public float progress = 1.0f;
    public int highlightColor = 0;
    public final GlRenderer renderer;

    public EyeShadowFilterGroup(Context context) {
        super(context);
        this.renderer = GlRenderer.getInstance(context);
    }

    @Override // base.GlFilter
    public final void release() {
        GlUtils.releaseTexture(this.strokeTexture);
        this.lastTextureVersion = -1L;
        this.strokeTexture = null;
        GlUtils.releaseTexture(this.highlightTexture);
        this.highlightTexture = null;
        this.frozenSource = null;
        GlUtils.releaseTarget(this.previewTarget);
        this.previewTarget = null;
        GlUtils.destroy(this.colorFilter);
        this.colorFilter = null;
        GlUtils.destroy(this.maskFilter);
        this.maskFilter = null;
        GlUtils.destroy(this.strokeFilter);
        this.strokeFilter = null;
        GlUtils.destroy(this.multiplyFilter);
        this.multiplyFilter = null;
        GlUtils.destroy(this.smoothEdgeFilter);
        this.smoothEdgeFilter = null;
        GlUtils.destroy(this.highlightFilter);
        this.highlightFilter = null;
    }

    @Override // base.GlFilter
    public final void onDetach() {
    }

    @Override // base.GlFilter
    public final void draw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        if (!this.enabled) {
            super.draw(i, floatBuffer, floatBuffer2);
            return;
        }
        LayerState layerState = this.layer;
        BrushStrokeManager brushStrokeManager = this.strokeManager;
        RenderTarget2 strokeTarget;
        // Without a layer holding a valid bitmap, no stroke is rendered and the cached slot result
        // is used as it is.
        if (layerState != null && ImageUtils.isValid(layerState.bitmap)) {
            if (this.previewing) {
                // While previewing, keep rendering from the source captured when the preview started
                if (this.frozenSource == null) {
                    this.frozenSource = brushStrokeManager.eyeShadowSlot.resource;
                }
                // Dropping the last preview first keeps at most one preview target alive.
                GlUtils.releaseTarget(this.previewTarget);
                strokeTarget = renderStroke(this.frozenSource);
                this.previewTarget = strokeTarget;
            } else {
                this.frozenSource = null;
                GlUtils.releaseTarget(this.previewTarget);
                this.previewTarget = null;
                // Matching versions mean the slot already holds this layer's result.
                if (this.renderedVersion == this.layer.version) {
                    strokeTarget = brushStrokeManager.eyeShadowSlot.resource;
                } else {
                    strokeTarget = renderStroke(brushStrokeManager.eyeShadowSlot.resource);
                    // A failed render leaves renderedVersion unchanged, so the next draw tries
                    // again, and this frame passes the input through.
                    if (GlUtils.isValidTarget(strokeTarget)) {
                        brushStrokeManager.eyeShadowSlot.setResource(strokeTarget);
                        LayerState renderedLayer = this.layer;
                        this.renderedVersion = renderedLayer.version;
                        // Commits the step to the stroke manager under the layer's timestamp with
                        // the label "Eye Shadow".
                        brushStrokeManager.commitStep(renderedLayer.timestamp, "Eye Shadow");
                    }
                }
            }
        } else {
            this.frozenSource = null;
            GlUtils.releaseTarget(this.previewTarget);
            this.previewTarget = null;
            strokeTarget = brushStrokeManager.eyeShadowSlot.resource;
        }
        // With nothing to composite, for example an empty slot before the first stroke, the input
        // is drawn unchanged.
        if (!GlUtils.isValidTarget(strokeTarget)) {
            super.draw(i, floatBuffer, floatBuffer2);
            return;
        }
        if (this.highlightEnabled && this.progress < 1.0f && GlUtils.isValidTexture(this.highlightTexture)) {
            int i2 = strokeTarget.textureIds[0];
            // multiplyFilter blends input texture i with the stroke texture into an offscreen
            // target.
            this.multiplyFilter.setSize(this.outputWidth, this.outputHeight);
            this.multiplyFilter.setSecondTexture(i2, true);
            RenderTarget2 g3 = this.renderer.renderToTarget(this.multiplyFilter, i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            RenderTarget2 g5;
            if (!GlUtils.isValidTarget(g3)) {
                g5 = RenderTarget2.EMPTY;
            } else {
                // smoothEdgeFilter reads input i as its first texture and the multiplied result as
                // its second.
                this.smoothEdgeFilter.setSize(this.outputWidth, this.outputHeight);
                this.smoothEdgeFilter.setSecondTexture(g3.textureIds[0], true);
                this.smoothEdgeFilter.setEdges(0.0f, 0.5686275f, 1.0f);
                g5 = this.renderer.renderToTarget(this.smoothEdgeFilter, i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                // The multiply result is freed once the smooth-edge pass has consumed it; g5 now
                // holds the combined image.
                g3.release();
            }
            // If either pass failed, g5 is EMPTY and the input is drawn unchanged.
            if (!GlUtils.isValidTarget(g5)) {
                super.draw(i, floatBuffer, floatBuffer2);
            } else {
                this.highlightFilter.setSize(this.outputWidth, this.outputHeight);
                this.highlightFilter.setProgress(this.progress);
                this.highlightFilter.setHighlightColor(this.highlightColor);
                this.highlightFilter.setSecondTexture(g5.textureIds[0], true);
                this.highlightFilter.setThirdTexture(this.highlightTexture.texId);
                this.renderer.drawToFramebuffer(this.highlightFilter, i, this.outputFramebuffer, floatBuffer, floatBuffer2);
            }
            // g5 is released whether or not the highlight pass ran.
            GlUtils.releaseTarget(g5);
        } else {
            // Non-highlight path: the same two passes, except that the smooth-edge pass draws
            // straight into the output framebuffer instead of an offscreen target.
            int i2 = strokeTarget.textureIds[0];
            this.multiplyFilter.setSize(this.outputWidth, this.outputHeight);
            this.multiplyFilter.setSecondTexture(i2, true);
            RenderTarget2 g3 = this.renderer.renderToTarget(this.multiplyFilter, i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            if (GlUtils.isValidTarget(g3)) {
                this.smoothEdgeFilter.setSize(this.outputWidth, this.outputHeight);
                this.smoothEdgeFilter.setSecondTexture(g3.textureIds[0], true);
                this.smoothEdgeFilter.setEdges(0.0f, 0.5686275f, 1.0f);
                this.renderer.drawToFramebuffer(this.smoothEdgeFilter, i, this.outputFramebuffer, floatBuffer, floatBuffer2);
            } else {
                super.draw(i, floatBuffer, floatBuffer2);
            }
            // The multiply target is freed after the final pass, and also when that pass was
            // skipped.
            GlUtils.releaseTarget(g3);
        }
        // A preview result is discarded after each frame, so the next frame rebuilds it from
        // frozenSource.
        if (this.previewing) {
            GlUtils.releaseTarget(this.previewTarget);
            this.previewTarget = null;
        }
        // Restores the default framebuffer after the passes above.
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Falls back per axis to the output size, never below 1. For example, target 1080 by 0 with
     * output 540 by 960 gives 1080 by 960.
     */
    public final void applyTargetSize(GlFilter glFilter) {
        int i = this.targetWidth;
        if (i <= 0) {
            i = Math.max(1, this.outputWidth);
        }
        int i2 = this.targetHeight;
        if (i2 <= 0) {
            i2 = Math.max(1, this.outputHeight);
        }
        glFilter.setSize(i, i2);
    }

    /**
     * Returns a caller-owned target or RenderTarget2.EMPTY; the source target is read but never
     * released here.
     */
    public final RenderTarget2 renderStroke(RenderTarget2 renderTarget2) {
        // A mirrored layer ignores the stroke texture and only passes the existing result through
        // maskFilter.
        if (this.layer.mirrored) {
            if (!GlUtils.isValidTarget(renderTarget2)) {
                return RenderTarget2.EMPTY;
            }
            applyTargetSize(this.maskFilter);
            return this.renderer.renderToTarget(this.maskFilter, renderTarget2.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        RenderTarget2 colorTarget;
        if (!GlUtils.isValidTexture(this.strokeTexture)) {
            colorTarget = RenderTarget2.EMPTY;
        } else {
            applyTargetSize(this.colorFilter);
            colorTarget = this.renderer.renderToTarget(this.colorFilter, this.strokeTexture.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        // Without a colored stroke the result is EMPTY, even when an earlier result exists.
        if (!GlUtils.isValidTarget(colorTarget)) {
            return RenderTarget2.EMPTY;
        }
        if (!GlUtils.isValidTarget(renderTarget2)) {
            return colorTarget;
        }
        // Composite the colored stroke over the previous result
        applyTargetSize(this.strokeFilter);
        // The earlier result is the first texture and the colored stroke the second, so the stroke
        // is laid on top.
        this.strokeFilter.setSecondTexture(colorTarget.textureIds[0], true);
        RenderTarget2 combined = this.renderer.renderToTarget(this.strokeFilter, renderTarget2.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        colorTarget.release();
        return combined;
    }

    @Override // base.GlFilter
    public final void init() {
        super.init();
        Context context = this.context;
        this.colorFilter = ColorStrengthFilter.obtain(context, this.colorFilter);
        this.maskFilter = MaskBlendFilter.obtain(context, this.maskFilter);
        this.strokeFilter = StrokeOverlayFilter.obtain(context, this.strokeFilter);
        MultiplyBlendFilter multiplyBlendFilter = this.multiplyFilter;
        if (!GlUtils.isInitialized(multiplyBlendFilter)) {
            multiplyBlendFilter = new MultiplyBlendFilter(context);
            multiplyBlendFilter.ensureInitialized();
        }
        this.multiplyFilter = multiplyBlendFilter;
        // Premultiplied mode is forced on and its uniform set to 1 on every init, including when a
        // live filter is reused.
        multiplyBlendFilter.premultiplied = true;
        multiplyBlendFilter.setInteger(multiplyBlendFilter.premultipliedLocation, 1);
        this.smoothEdgeFilter = SmoothEdgeFilter.obtain(context, this.smoothEdgeFilter);
        // These edges match the ones draw applies before each smooth-edge pass.
        this.smoothEdgeFilter.setEdges(0.0f, 0.5686275f, 1.0f);
        this.highlightFilter = HighlightProgressFilter.obtain(context, this.highlightFilter);
    }

    @Override // base.GlFilter
    public final void setSize(int width, int height) {
        // The output size is stored before resizeFilters, because applyTargetSize falls back to
        // it.
        this.outputWidth = width;
        this.outputHeight = height;
        resizeFilters();
        // The multiply, smooth-edge and highlight filters use the output size; the three stroke
        // filters use the target size.
        if (GlUtils.isInitialized(this.multiplyFilter)) {
            this.multiplyFilter.setSize(this.outputWidth, this.outputHeight);
        }
        if (GlUtils.isInitialized(this.smoothEdgeFilter)) {
            this.smoothEdgeFilter.setSize(this.outputWidth, this.outputHeight);
        }
        if (GlUtils.isInitialized(this.highlightFilter)) {
            this.highlightFilter.setSize(this.outputWidth, this.outputHeight);
        }
    }

    /**
     * Only initialized stroke helpers are resized, so this can run before init without building
     * anything.
     */
    public final void resizeFilters() {
        if (GlUtils.isInitialized(this.colorFilter)) {
            applyTargetSize(this.colorFilter);
        }
        if (GlUtils.isInitialized(this.maskFilter)) {
            applyTargetSize(this.maskFilter);
        }
        if (GlUtils.isInitialized(this.strokeFilter)) {
            applyTargetSize(this.strokeFilter);
        }
    }
}
