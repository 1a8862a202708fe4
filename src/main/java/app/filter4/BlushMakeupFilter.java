/*
 * Renders the blush brush layer and composites it over the incoming frame. Each draw first settles
 * on a stroke result. If the layer version is unchanged, it reuses the cached texture in the
 * stroke manager's blush slot. Otherwise renderStroke colors the stroke texture with colorFilter
 * and lays it over the cached result with strokeFilter, or runs it through maskFilter when the
 * layer is mirrored. The new result is stored back in the slot and a step is committed. While
 * previewing, the result is rebuilt each frame from a frozen source and never stored. nativeFilter
 * produces the output, followed by highlightFilter while a highlight animation runs.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;
import app.brush2.BrushStrokeManager;
import app.filter.gpu.NativeShaderFilter;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.image.ImageUtils;
import app.makeup.LayerState;
import app.gl2.GlTextureInfo;

import java.nio.FloatBuffer;

public final class BlushMakeupFilter extends GlFilter {
    public ColorStrengthFilter colorFilter;
    public MaskBlendFilter maskFilter;
    public StrokeOverlayFilter strokeFilter;
    public NativeShaderFilter nativeFilter;
    public HighlightProgressFilter highlightFilter;
    public LayerState layer;
    public boolean highlightEnabled;
    public boolean enabled;
    public int targetWidth;
    public int targetHeight;
    /**
     * Borrowed from the blush slot, not owned here, so this filter only nulls the reference and
     * never releases it.
     */
    public RenderTarget2 frozenSource;
    /**
     * Preview-only result owned by this filter; it is released before each rebuild, at the end of
     * every previewing draw, and on any draw outside preview.
     */
    public RenderTarget2 previewTarget;
    public long lastTextureVersion = -1L;
    /**
     * Layer version last rendered into the blush slot; -1 forces a render on the first non-preview
     * draw with a valid layer.
     */
    public long renderedVersion = -1L;
    public boolean previewing = false;
    public GlTextureInfo strokeTexture = new GlTextureInfo();
    public GlTextureInfo highlightTexture = new GlTextureInfo();
    public long highlightVersion = -1L;
    public final BrushStrokeManager strokeManager = BrushStrokeManager.InstanceHolder.instance;
    /**
     * Highlight animation progress; the highlight pass runs only while this is below 1.0.
     */
    public float progress = 1.0f;
    public int highlightColor = 0;
    public final GlRenderer renderer;

    public BlushMakeupFilter(Context context) {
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
        GlUtils.destroy(this.nativeFilter);
        this.nativeFilter = null;
        GlUtils.destroy(this.highlightFilter);
        this.highlightFilter = null;
    }

    @Override // base.GlFilter
    public final void draw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // When disabled, the frame passes through the base filter unchanged.
        if (!this.enabled) {
            super.draw(i, floatBuffer, floatBuffer2);
            return;
        }
        LayerState layerState = this.layer;
        BrushStrokeManager brushStrokeManager = this.strokeManager;
        RenderTarget2 strokeTarget;
        // Stroke rendering happens only when a layer with a valid bitmap is set; otherwise the
        // cached slot result is drawn as it is.
        if (layerState != null && ImageUtils.isValid(layerState.bitmap)) {
            if (this.previewing) {
                // While previewing, keep rendering from the source captured when the preview started
                if (this.frozenSource == null) {
                    this.frozenSource = brushStrokeManager.blushSlot.resource;
                }
                // The previous frame's preview is released before it is replaced, so at most one
                // preview target is alive at a time.
                GlUtils.releaseTarget(this.previewTarget);
                strokeTarget = renderStroke(this.frozenSource);
                this.previewTarget = strokeTarget;
            } else {
                this.frozenSource = null;
                GlUtils.releaseTarget(this.previewTarget);
                this.previewTarget = null;
                // A matching version means the slot already holds this layer's result, so the
                // stroke passes are skipped.
                if (this.renderedVersion == this.layer.version) {
                    strokeTarget = brushStrokeManager.blushSlot.resource;
                } else {
                    strokeTarget = renderStroke(brushStrokeManager.blushSlot.resource);
                    // Only a valid result replaces the slot and advances renderedVersion. On
                    // failure the version stays stale, so the next draw retries, and this frame
                    // falls through to the pass-through below.
                    if (GlUtils.isValidTarget(strokeTarget)) {
                        brushStrokeManager.blushSlot.setResource(strokeTarget);
                        LayerState renderedLayer = this.layer;
                        this.renderedVersion = renderedLayer.version;
                        // Records the finished step in the stroke manager under the layer's
                        // timestamp with the label "Blush".
                        brushStrokeManager.commitStep(renderedLayer.timestamp, "Blush");
                    }
                }
            }
        } else {
            this.frozenSource = null;
            GlUtils.releaseTarget(this.previewTarget);
            this.previewTarget = null;
            strokeTarget = brushStrokeManager.blushSlot.resource;
        }
        // With no usable stroke result, for example an empty slot before the first stroke, the
        // input is drawn unchanged.
        if (!GlUtils.isValidTarget(strokeTarget)) {
            super.draw(i, floatBuffer, floatBuffer2);
            return;
        }
        // The highlight path needs the flag, progress below 1.0 and a valid highlight texture. At
        // progress 1.0 the single-pass path below is used.
        if (this.highlightEnabled && this.progress < 1.0f && GlUtils.isValidTexture(this.highlightTexture)) {
            this.nativeFilter.setSize(this.outputWidth, this.outputHeight);
            this.nativeFilter.setSecondTexture(strokeTarget.textureIds[0], true);
            // nativeFilter combines input texture i with the stroke texture into an offscreen
            // target, which becomes highlightFilter's second texture.
            RenderTarget2 nativeTarget = this.renderer.renderToTarget(this.nativeFilter, i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            if (!GlUtils.isValidTarget(nativeTarget)) {
                super.draw(i, floatBuffer, floatBuffer2);
            } else {
                this.highlightFilter.setSize(this.outputWidth, this.outputHeight);
                this.highlightFilter.setProgress(this.progress);
                this.highlightFilter.setHighlightColor(this.highlightColor);
                this.highlightFilter.setSecondTexture(nativeTarget.textureIds[0], true);
                this.highlightFilter.setThirdTexture(this.highlightTexture.texId);
                this.renderer.drawToFramebuffer(this.highlightFilter, i, this.outputFramebuffer, floatBuffer, floatBuffer2);
            }
            // The intermediate target is released whether or not the highlight pass ran.
            GlUtils.releaseTarget(nativeTarget);
        } else {
            this.nativeFilter.setSize(this.outputWidth, this.outputHeight);
            this.nativeFilter.setSecondTexture(strokeTarget.textureIds[0], true);
            this.renderer.drawToFramebuffer(this.nativeFilter, i, this.outputFramebuffer, floatBuffer, floatBuffer2);
        }
        // A preview result lives for this frame only; dropping it here makes the next frame
        // rebuild from frozenSource.
        if (this.previewing) {
            GlUtils.releaseTarget(this.previewTarget);
            this.previewTarget = null;
        }
        // Binding framebuffer 0 restores the default framebuffer, so later drawing does not land
        // in the last target used here.
        GLES20.glBindFramebuffer(36160, 0);
    }

    @Override // base.GlFilter
    public final void init() {
        super.init();
        Context context = this.context;
        // Each obtain call returns the given helper if it is still initialized and builds a new
        // one otherwise, so repeated init calls reuse live helpers.
        this.colorFilter = ColorStrengthFilter.obtain(context, this.colorFilter);
        this.maskFilter = MaskBlendFilter.obtain(context, this.maskFilter);
        this.strokeFilter = StrokeOverlayFilter.obtain(context, this.strokeFilter);
        NativeShaderFilter nativeShaderFilter = this.nativeFilter;
        if (!GlUtils.isInitialized(nativeShaderFilter)) {
            nativeShaderFilter = new NativeShaderFilter(context);
            nativeShaderFilter.ensureInitialized();
        }
        this.nativeFilter = nativeShaderFilter;
        this.highlightFilter = HighlightProgressFilter.obtain(context, this.highlightFilter);
    }

    @Override // base.GlFilter
    public final void setSize(int width, int height) {
        // The output size must be stored before resizeFilters, because applyTargetSize falls back
        // to it when no target size is set.
        this.outputWidth = width;
        this.outputHeight = height;
        resizeFilters();
        // nativeFilter and highlightFilter render at output size, while the three stroke filters
        // use the target size.
        if (GlUtils.isInitialized(this.nativeFilter)) {
            this.nativeFilter.setSize(this.outputWidth, this.outputHeight);
        }
        if (GlUtils.isInitialized(this.highlightFilter)) {
            this.highlightFilter.setSize(this.outputWidth, this.outputHeight);
        }
    }

    /**
     * Sizes a stroke filter to targetWidth by targetHeight, falling back per axis to the output
     * size, never below 1. For example, target 0 by 1080 with output 720 by 1280 gives 720 by
     * 1080, and target 0 with output 0 gives 1.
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
     * Returns a new target owned by the caller, or RenderTarget2.EMPTY when nothing could be
     * rendered; the target passed in is read but not released.
     */
    public final RenderTarget2 renderStroke(RenderTarget2 renderTarget2) {
        // Mirrored layers skip the stroke texture and only run the existing result through
        // maskFilter; with no existing result there is nothing to mask.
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
        // Without a colored stroke the result is EMPTY even when an older result exists, so on the
        // non-preview draw path the slot keeps its older result.
        if (!GlUtils.isValidTarget(colorTarget)) {
            return RenderTarget2.EMPTY;
        }
        // With no earlier result, the colored stroke itself is returned, and the caller owns it.
        if (!GlUtils.isValidTarget(renderTarget2)) {
            return colorTarget;
        }
        // Composite the colored stroke over the previous result
        applyTargetSize(this.strokeFilter);
        this.strokeFilter.setSecondTexture(colorTarget.textureIds[0], true);
        RenderTarget2 combined = this.renderer.renderToTarget(this.strokeFilter, renderTarget2.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // The colored intermediate is no longer needed once it has been merged into combined.
        colorTarget.release();
        return combined;
    }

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
