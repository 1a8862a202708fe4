/*
 * Renders a highlight effect for a layer and composites it onto the input texture. draw first
 * obtains a source target. In highlight mode it reruns runFilters every frame on a snapshot taken
 * from the shared stroke manager's slot. Otherwise it reruns them only when the layer version
 * changes, writes the result back to the slot and commits a step labelled "High Light". The target
 * then passes through edgeFilter and edgeFilterAlt, and optionally highlightFilter with the blend
 * texture and opacity, into outputFramebuffer. queryLocations must run before draw because it
 * creates the sub-filters.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.brush2.BrushStrokeManager;
import app.filter.gpu.PremultipliedFilter2;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.makeup.LayerState;
import base.GlFilter;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class HighlightFilterGroup extends GlFilter {
  /**
   * When positive, width and height replace the output size for the first, second and third
   * filters through sizeFilter.
   */
  public int height;
  public SmoothEdgeFilter edgeFilterAlt;
  public PremultipliedFilter2 edgeFilter;
  public ColorStrengthFilter firstFilter;
  public MaskBlendFilter secondFilter;
  public boolean blendEnabled;
  public boolean enabled;
  /**
   * Passed to highlightFilter.setHighlightColor in the blend branch of draw.
   */
  public int blendMode = 0;
  public GlTextureInfo blendTexture;
  /**
   * Owned by this group; it holds the highlight-mode result and is released both before it is
   * replaced and at the end of each highlight-mode draw.
   */
  public RenderTarget2 frameTarget;
  public boolean highLightMode = false;
  /**
   * Borrowed from the manager's slot, so it is only nulled here and never released.
   */
  public RenderTarget2 highLightTarget;
  public HighlightProgressFilter highlightFilter;

  /**
   * -1 makes the first non-highlight draw always run the filters.
   */
  public long lastVersion = -1L;
  public LayerState layer;
  public GlTextureInfo maskTexture;
  public float opacity = 1.0F;
  public final GlRenderer renderer;
  public StrokeOverlayFilter thirdFilter;
  public int width;
  public long lastStep = -1L;
  public long lastSyncTime = -1L;
  /**
   * Shared instance, so the highLightSlot contents outlive this group.
   */
  public final BrushStrokeManager strokeManager = BrushStrokeManager.InstanceHolder.instance;
  
  public HighlightFilterGroup(Context context) {
    super(context);
    this.renderer = GlRenderer.getInstance(context);
    this.maskTexture = new GlTextureInfo();
    this.blendTexture = new GlTextureInfo();
  }
  
  @Override
  public final void recycle() {
    // Releases every texture, target and sub-filter this group owns; a later draw needs
    // queryLocations to rebuild the sub-filters.
    GlUtils.releaseTexture(this.maskTexture);
    this.lastSyncTime = -1L;
    this.maskTexture = null;
    GlUtils.releaseTexture(this.blendTexture);
    this.blendTexture = null;
    this.highLightTarget = null;
    GlUtils.releaseTarget(this.frameTarget);
    this.frameTarget = null;
    GlUtils.releaseFilter(this.firstFilter);
    this.firstFilter = null;
    GlUtils.releaseFilter(this.secondFilter);
    this.secondFilter = null;
    GlUtils.releaseFilter(this.thirdFilter);
    this.thirdFilter = null;
    GlUtils.releaseFilter(this.edgeFilter);
    this.edgeFilter = null;
    GlUtils.releaseFilter(this.edgeFilterAlt);
    this.edgeFilterAlt = null;
    GlUtils.releaseFilter(this.highlightFilter);
    this.highlightFilter = null;
  }
  
  @Override
  public final void draw(final int textureId, FloatBuffer position, FloatBuffer texCoord) {
    // When disabled, the input texture passes straight through.
    if (!this.enabled) {
      super.draw(textureId, position, texCoord);
      return;
    }
    
    RenderTarget2 target;
    final LayerState state = this.layer;
    BrushStrokeManager vm = this.strokeManager;
    
    if (state != null && ImageUtils.isValid(state.bitmap)) {
      if (this.highLightMode) {
        // The snapshot is taken only on the first highlight-mode frame, so later frames filter the
        // same base instead of stacking results; it is cleared once highlight mode ends.
        if (this.highLightTarget == null) {
          this.highLightTarget = vm.highLightSlot.resource;
        }
        GlUtils.releaseTarget(this.frameTarget);
        target = runFilters(this.highLightTarget);
        this.frameTarget = target;
      } else {
        this.highLightTarget = null;
        GlUtils.releaseTarget(this.frameTarget);
        this.frameTarget = null;
        
        // If the layer version is unchanged, the slot already holds the filtered result, so the
        // work is skipped.
        if (this.lastVersion == this.layer.version) {
          target = vm.highLightSlot.resource;
        } else {
          target = runFilters(vm.highLightSlot.resource);
          // The result is stored and the version advanced only when it is valid, so a failed pass
          // retries on the next frame.
          if (GlUtils.isTargetValid(target)) {
            vm.highLightSlot.setResource(target);
            this.lastVersion = this.layer.version;
            vm.commitStep(this.layer.timestamp, "High Light");
          }
        }
      }
    } else {
      // Without a valid layer bitmap, the slot's current contents are shown unchanged.
      this.highLightTarget = null;
      GlUtils.releaseTarget(this.frameTarget);
      this.frameTarget = null;
      target = vm.highLightSlot.resource;
    }
    
    if (!GlUtils.isTargetValid(target)) {
      super.draw(textureId, position, texCoord);
      return;
    }
    
    int input = target.textureIds[0];
    
    // The highlight pass needs all three conditions. For example, opacity 1.0 takes the else
    // branch and skips highlightFilter.
    if (this.blendEnabled && this.opacity < 1.0F && GlUtils.isTextureValid(this.blendTexture)) {
      this.edgeFilter.resize(this.outputWidth, this.outputHeight);
      this.edgeFilter.setInputTexture(input, true);
      
      // The edge shader hard-light blends its second texture onto the base and outputs transparent
      // black where base alpha is at most 0.00001. draw's textureId is the main input and the
      // highlight target is set through setInputTexture.
      RenderTarget2 edgeTarget = this.renderer.renderToTarget(this.edgeFilter, textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
      RenderTarget2 blendTarget = RenderTarget2.EMPTY;
      
      if (GlUtils.isTargetValid(edgeTarget)) {
        this.edgeFilterAlt.resize(this.outputWidth, this.outputHeight);
        this.edgeFilterAlt.setInputTexture(edgeTarget.textureIds[0], true);
        this.edgeFilterAlt.setEdges(0.8156863F, 1.0F, 1.0F);
        
        blendTarget = this.renderer.renderToTarget(this.edgeFilterAlt, textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // The intermediate is released as soon as edgeFilterAlt has consumed it; blendTarget is
        // released after the final draw, including the EMPTY case.
        edgeTarget.release();
      }
      
      if (GlUtils.isTargetValid(blendTarget)) {
        this.highlightFilter.resize(this.outputWidth, this.outputHeight);
        this.highlightFilter.setProgress(this.opacity);
        this.highlightFilter.setHighlightColor(this.blendMode);
        this.highlightFilter.setInputTexture(blendTarget.textureIds[0], true);
        this.highlightFilter.setThirdTexture(this.blendTexture.texId);
        
        // Only this final pass writes to outputFramebuffer; every earlier pass renders into
        // temporary targets.
        this.renderer.drawToFramebuffer(this.highlightFilter, textureId, this.outputFramebuffer, position, texCoord);
      } else {
        super.draw(textureId, position, texCoord);
      }
      
      GlUtils.releaseTarget(blendTarget);
    } else {
      // The same chain without the opacity pass: edgeFilterAlt writes straight to the output.
      this.edgeFilter.resize(this.outputWidth, this.outputHeight);
      this.edgeFilter.setInputTexture(input, true);
      
      RenderTarget2 edgeTarget = this.renderer.renderToTarget(this.edgeFilter, textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
      
      if (GlUtils.isTargetValid(edgeTarget)) {
        this.edgeFilterAlt.resize(this.outputWidth, this.outputHeight);
        this.edgeFilterAlt.setInputTexture(edgeTarget.textureIds[0], true);
        this.edgeFilterAlt.setEdges(0.8156863F, 1.0F, 1.0F);
        
        this.renderer.drawToFramebuffer(this.edgeFilterAlt, textureId, this.outputFramebuffer, position, texCoord);
      } else {
        super.draw(textureId, position, texCoord);
      }
      
      GlUtils.releaseTarget(edgeTarget);
    }

    // In highlight mode the result is never stored in the slot, so it is freed here rather than
    // kept.
    if (this.highLightMode) {
      GlUtils.releaseTarget(this.frameTarget);
      this.frameTarget = null;
    }
    
    // Rebinds framebuffer 0 so later GL work does not draw into a sub-filter's framebuffer.
    GLES20.glBindFramebuffer(36160, 0);
  }

  @Override
  public final void noop() {}
  
  @Override
  public final void queryLocations() {
    super.queryLocations();
    // Each obtain call reuses the existing filter if there is one, so repeated calls do not
    // rebuild programs.
    this.firstFilter = ColorStrengthFilter.obtain(this.context, this.firstFilter);
    this.secondFilter = MaskBlendFilter.obtain(this.context, this.secondFilter);
    this.thirdFilter = StrokeOverlayFilter.obtain(this.context, this.thirdFilter);
    
    if (!GlUtils.isNonNull(this.edgeFilter)) {
      // Compiled once with premultiplied off.
      this.edgeFilter = new PremultipliedFilter2(this.context, "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int premultiplied;\n\nvec4 unpremultiply(vec4 s) {\n   return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n   return vec4(s.rgb * s.a, s.a);\n}\n\nvec4 normalBlend(vec4 Cb, vec4 Cs) {\n   vec4 dst = premultiply(Cb);\n   vec4 src = premultiply(Cs);\n   return unpremultiply(src  +dst * (1.0 - src.a));\n}\n\nvec3 saturate(vec3 v) {\n   return clamp(v, 0.0, 1.0);\n}\n\nvec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {\n   vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);\n   return normalBlend(Cb, Cr);\n}\nfloat overlayBlendSingleChannel(float b, float s) {\n   return b < 0.5 ? (2.0 * s * b) : (1.0 - 2.0 * (1.0 - b) * (1.0 - s));\n}\n\nvec4 overlayBlend(vec4 Cb, vec4 Cs) {\n   vec4 B =  vec4(overlayBlendSingleChannel(Cb.r, Cs.r), overlayBlendSingleChannel(Cb.g, Cs.g), overlayBlendSingleChannel(Cb.b, Cs.b), Cs.a);\n   return blendBaseAlpha(Cb, Cs, B);\n}\n\nvec4 hardLightBlend(vec4 Cb, vec4 Cs) {\n   return overlayBlend(Cs, Cb);\n}\n\nvoid main()\n{\n   vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n   vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n\n   if (premultiplied == 1) {\n        baseColor = unpremultiply(baseColor);\n        blendColor = unpremultiply(blendColor);\n   }\n   \n   if (baseColor.a <=0.00001){\n       gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n   } else {\n       vec4 resultColor = hardLightBlend(baseColor, blendColor * baseColor.a);\n       if (premultiplied == 1) {\n           gl_FragColor = premultiply(vec4(resultColor.rgb, baseColor.a));\n       } else {\n           gl_FragColor = vec4(resultColor.rgb, baseColor.a);\n       }\n   }\n}");
      this.edgeFilter.premultiplied = false;
      this.edgeFilter.createProgram();
    }
    
    // Every call switches the filter to premultiplied mode, so its shader unpremultiplies both
    // inputs and premultiplies the output.
    this.edgeFilter.premultiplied = true;
    this.edgeFilter.setUniform1i(this.edgeFilter.premultipliedLocation, 1);
    
    this.edgeFilterAlt = SmoothEdgeFilter.obtain(this.context, this.edgeFilterAlt);
    this.edgeFilterAlt.setEdges(0.8156863F, 1.0F, 1.0F);
    
    this.highlightFilter = HighlightProgressFilter.obtain(this.context, this.highlightFilter);
  }
  
  @Override
  public final void resize(int width, int height) {
    this.outputWidth = width;
    this.outputHeight = height;
    // The first, second and third filters honor the width/height override, while the edge and
    // highlight filters always match the output size.
    sizeAll();
    if (GlUtils.isNonNull(this.edgeFilter)) {
      this.edgeFilter.resize(this.outputWidth, this.outputHeight);
    }
    if (GlUtils.isNonNull(this.edgeFilterAlt)) {
      this.edgeFilterAlt.resize(this.outputWidth, this.outputHeight);
    }
    if (GlUtils.isNonNull(this.highlightFilter)) {
      this.highlightFilter.resize(this.outputWidth, this.outputHeight);
    }
  }
  
  public final void sizeFilter(GlFilter filter) {
    // For example, width 0 and outputWidth 0 give 1; width 300 gives 300 regardless of output
    // size.
    int targetW = this.width <= 0 ? Math.max(1, this.outputWidth) : this.width;
    int targetH = this.height <= 0 ? Math.max(1, this.outputHeight) : this.height;
    filter.resize(targetW, targetH);
  }
  
  public final RenderTarget2 runFilters(RenderTarget2 source) {
    // A mirrored layer ignores the mask and only runs secondFilter over the source.
    if (this.layer.mirrored) {
      if (!GlUtils.isTargetValid(source)) {
        return RenderTarget2.EMPTY;
      }
      sizeFilter(this.secondFilter);
      return this.renderer.renderToTarget(this.secondFilter, source.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }
    
    RenderTarget2 masked = RenderTarget2.EMPTY;
    // The mask texture goes through firstFilter first; without a valid mask the result is EMPTY,
    // even when the source is valid.
    if (GlUtils.isTextureValid(this.maskTexture)) {
      sizeFilter(this.firstFilter);
      masked = this.renderer.renderToTarget(this.firstFilter, this.maskTexture.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }
    
    if (!GlUtils.isTargetValid(masked)) {
      return RenderTarget2.EMPTY;
    }
    // With a mask but no source, the masked target is returned as is and the caller owns it.
    if (!GlUtils.isTargetValid(source)) {
      return masked;
    }
    
    sizeFilter(this.thirdFilter);
    this.thirdFilter.setInputTexture(masked.textureIds[0], true);
    RenderTarget2 result = this.renderer.renderToTarget(this.thirdFilter, source.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    
    // The masked intermediate is freed after compositing; the caller owns the returned result.
    masked.release();
    return result;
  }
  
  public final void sizeAll() {
    if (GlUtils.isNonNull(this.firstFilter)) {
      sizeFilter(this.firstFilter);
    }
    if (GlUtils.isNonNull(this.secondFilter)) {
      sizeFilter(this.secondFilter);
    }
    if (GlUtils.isNonNull(this.thirdFilter)) {
      sizeFilter(this.thirdFilter);
    }
  }
}
