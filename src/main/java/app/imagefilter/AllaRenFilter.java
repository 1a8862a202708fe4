package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import app.bodyfilter.BodyAdjustProcessor;
import app.bodyfilter.BodyDeformer;
import app.body.BodyAutoAdjustProperty;
import app.body.AllaRenProperty;
import app.body.BodySegmentInfo;
import app.brush2.ContextReleaser;
import app.brush2.RegionInfoCache;
import app.brush2.TouchSessionCache;
import app.edit.FaceInfo2;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.gpu.EffectRenderer;
import app.gpu.ShaderFilter;
import app.image.ImageUtils;
import app.shape.outline.ArrayContainsPredicate;
import app.shape.outline.BodyControlPoints;
import app.shape.outline.FaceControlPoints;
import base.GlFilter;
import com.jalralin.process.R;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.taltenia.libshottools.entity.Segment;
import factory.ContextFilter;
import in.LineIntersection;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import logging.Logger2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * All state lives in public fields; convert and applyAutoAdjust use processor and frameState
 * without null checks, so both must be assigned before either runs, and release sets both to null.
 */
public final class AllaRenFilter extends ContextFilter {
    /**
     * Detect id of the last property passed to applyAutoAdjust; a property with a different id
     * drops the deformer's mask textures and swaps bodyInfo. As an int field it starts at 0, so a
     * first property whose detectId is 0 does not enter that branch.
     */
    public int currentDetectId;
    /**
     * Width in whole pixels of bodyInfo.boundsCopy, the same value given to the processor as
     * cropWidth.
     */
    public int outputWidth;
    public String logTag;
    /**
     * Color texture of the output target picked in the last convert, or -1 when that target was
     * missing and the source was drawn instead.
     */
    public int textureId;
    public BodyAdjustProcessor processor;
    /**
     * True makes convert show the processor's secondaryOutput (the reshape pass), false its
     * primaryOutput; copied from property.adjustedFlag.
     */
    public boolean flipped;
    /**
     * Set in convert from processor.primaryOutput when flipped is false, so it refers to the same
     * target, or null when that target is not valid.
     */
    public RenderTarget2 fallbackBuffer;
    /**
     * Set in convert from processor.secondaryOutput when flipped is true, so it refers to the same
     * target, or null when that target is not valid.
     */
    public RenderTarget2 resultBuffer;
    public GlRenderer renderer;
    /**
     * Filter for the final full-view draw into the caller's framebuffer; resize and every convert
     * set its output size to width by height.
     */
    public GlFilter renderTarget;
    /**
     * Deformer that owns maskTexture, segTexture, the filters freed in release and its own region
     * cache; convert rebuilds the two textures whenever they are not valid.
     */
    public BodyDeformer frameState;
    /**
     * Texture uploaded from property.previewBitmap; its id feeds both the blend and the protect
     * render.
     */
    public GlTextureInfo firstBitmap;
    /**
     * Texture uploaded from property.resultBitmap; only the protect render uses it.
     */
    public GlTextureInfo secondBitmap;
    /**
     * Map from detect id to BodySegmentInfo; applyAutoAdjust stores only ids of 0 or more and
     * reuses an entry only while it reports valid.
     */
    public TouchSessionCache bodyInfoCache;
    /**
     * Info for the current detect id, also handed to processor.bodyInfo at the end of
     * applyAutoAdjust.
     */
    public BodySegmentInfo bodyInfo;

    /**
     * Draws one frame from srcTexture into outputFramebuffer through stages whose results carry
     * over between frames: derived textures, mask textures, the primary region pass, the secondary
     * region and reshape pass, and the final draw. Stages whose inputs are missing are skipped,
     * and the method returns true even when every stage is skipped and only the source is drawn.
     */
    @Override
    public final boolean convert(int srcTexture, int outputFramebuffer) {
        Log.e(this.logTag, "......................convert....................");
        // Both one-time builds below read bodyInfo's index and bounds, so they wait until
        // applyAutoAdjust has set a valid info.
        if (this.bodyInfo != null && this.bodyInfo.isValid()) {
            // The derived textures need both uploaded bitmaps; while either is missing they are
            // not computed here, and the mask build and region passes below still run on the
            // source texture.
            if (GlUtils.isTextureValid(this.firstBitmap) && GlUtils.isTextureValid(this.secondBitmap)) {
                BodyAdjustProcessor processor = this.processor;
                int firstTexId = this.firstBitmap.texId;
                int secondTexId = this.secondBitmap.texId;
                // -1 means not yet computed; the blend result is kept in the processor so it runs
                // once instead of every frame. Without an effect renderer the source texture id
                // itself is stored.
                if (processor.primaryTextureId == -1) {
                    EffectRenderer effectRenderer = processor.effectRenderer;
                    int result;
                    if (effectRenderer != null) {
                        // The renderer is given the processor's full view size before each render.
                        effectRenderer.viewWidth = processor.width;
                        effectRenderer.viewHeight = processor.height;
                        result = effectRenderer.renderBlend(srcTexture, firstTexId);
                    } else {
                        result = srcTexture;
                    }
                    processor.primaryTextureId = result;
                }
                // Same caching as above, but the protect render takes the source and both bitmap
                // textures.
                if (processor.secondaryTextureId == -1) {
                    EffectRenderer effectRenderer = processor.effectRenderer;
                    int result;
                    if (effectRenderer != null) {
                        effectRenderer.viewWidth = processor.width;
                        effectRenderer.viewHeight = processor.height;
                        result = effectRenderer.renderProtect(srcTexture, firstTexId, secondTexId);
                    } else {
                        result = srcTexture;
                    }
                    processor.secondaryTextureId = result;
                }
            }

            // index is the detect id the info was built for and keys every region-cache slot used
            // below.
            int index = this.bodyInfo.index;
            BodyDeformer deformer = this.frameState;
            deformer.width = this.width;
            deformer.height = this.height;
            RectF bounds = this.bodyInfo.boundsCopy;
            RegionInfoCache regions = deformer.regionCache;
            GlTextureInfo maskTexture = deformer.maskTexture;
            // Built once and kept until freed; applyAutoAdjust frees it when the detect id
            // changes. It holds the source after applyRegions with false, cropped to boundsCopy,
            // e.g. boundsCopy (0, 30, 1080, 900) crops 1080 by 870 pixels starting at x 0, y 30.
            // Empty bounds load null.
            if (!GlUtils.isTextureValid(maskTexture)) {
                RenderTarget2 target = deformer.prepareTarget(srcTexture);
                ArrayList regionList = regions.getAll();
                if (GlUtils.isTargetValid(target)) {
                    deformer.applyRegions(index, target, regionList, false);
                    maskTexture.loadBitmap(bounds.isEmpty() ? null
                            : BitmapCropper.crop(target, (int) bounds.width(), (int) bounds.height(), (int) bounds.left, (int) bounds.top), true);
                    // The full-size temporary target is released once its crop has been copied
                    // into the texture.
                    target.release();
                }
                // Runs even when the target was not valid, so the cache records this index's
                // bounds either way.
                regions.updateRegion(bounds, index);
            }

            int primaryTexture = this.processor.primaryTextureId;
            // The segmentation texture takes the blended primary texture as input and applies the
            // regions with true; it needs both derived textures, so it is not built until the
            // bitmaps have been uploaded.
            if (primaryTexture != -1 && this.processor.secondaryTextureId != -1) {
                BodyDeformer segDeformer = this.frameState;
                RectF segBounds = this.bodyInfo.boundsCopy;
                RegionInfoCache segRegions = segDeformer.regionCache;
                GlTextureInfo segTexture = segDeformer.segTexture;
                if (!GlUtils.isTextureValid(segTexture)) {
                    RenderTarget2 target = segDeformer.prepareTarget(primaryTexture);
                    ArrayList regionList = segRegions.getAll();
                    if (GlUtils.isTargetValid(target)) {
                        segDeformer.applyRegions(index, target, regionList, true);
                        segTexture.loadBitmap(segBounds.isEmpty() ? null
                                : BitmapCropper.crop(target, (int) segBounds.width(), (int) segBounds.height(), (int) segBounds.left, (int) segBounds.top), true);
                        target.release();
                    }
                    segRegions.updateRegion(segBounds, index);
                }
            }
        }

        // Region pass on the source texture
        BodyAdjustProcessor processor = this.processor;
        GlTextureInfo maskTexture = this.frameState.maskTexture;
        // -1 when no mask texture exists yet, for example while bodyInfo is invalid; that id is
        // still passed to the auto-adjust render.
        int maskTextureId = GlUtils.isTextureValid(maskTexture) ? maskTexture.texId : -1;
        Context context = processor.context;
        RegionInfoCache regions = processor.regionCache;
        // The processor's info is the same object as this.bodyInfo once applyAutoAdjust has run,
        // but this check does not require it to be valid.
        BodySegmentInfo processorInfo = processor.bodyInfo;
        // This pass runs for any real source texture once body info is set. The full-size primary
        // output is allocated once and then reused.
        if (processorInfo != null && (processorInfo.isValid() || srcTexture != -1)) {
            // primaryOutput has the full view size and lives in the processor until release.
            if (!GlUtils.isTargetValid(processor.primaryOutput)) {
                processor.primaryOutput = FramebufferPool.getInstance(context).obtain(processor.width, processor.height);
            }
            // A crop-sized target is taken from the pool every frame and filled by the auto-adjust
            // filter from the mask texture. It becomes this index's region data, so the cache owns
            // it; the target it replaces is kept until after applyRegions and released at the end.
            RenderTarget2 cropTarget = FramebufferPool.getInstance(context).obtain(processor.cropWidth, processor.cropHeight);
            processor.renderer.render(processor.autoAdjustFilter, maskTextureId, cropTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            RenderTarget2 previousTarget = regions.getRegionData(processor.bodyInfo.index);
            regions.setRegionData(processor.bodyInfo.index, cropTarget);
            // A full-size copy of the source gets all regions applied with false, now including
            // the new crop, and the result is copied into primaryOutput before the temporary copy
            // is released.
            RenderTarget2 sourceTarget = processor.prepareTarget(srcTexture);
            processor.applyRegions(processor.bodyInfo.index, sourceTarget, regions.getAll(), false);
            processor.copyTo(sourceTarget.textureIds[0], processor.primaryOutput);
            if (GlUtils.isTargetValid(sourceTarget)) {
                sourceTarget.release();
            }
            // The previous crop target is released only after the new one has replaced it in the
            // cache.
            if (GlUtils.isTargetValid(previousTarget)) {
                previousTarget.release();
            }
        }

        // Region pass on the pre-processed texture, then the reshape shader
        int secondaryInput = processor.primaryTextureId;
        // Same steps as the primary pass, but on the blended primary texture, with the
        // segmentation texture, the alternate region slot and applyRegions with true, and with the
        // reshape shader run before the copy.
        if (secondaryInput != -1 && processor.secondaryTextureId != -1) {
            GlTextureInfo segTexture = this.frameState.segTexture;
            int segTextureId = GlUtils.isTextureValid(segTexture) ? segTexture.texId : -1;
            RegionInfoCache secondRegions = processor.regionCache;
            Context secondContext = processor.context;
            BodySegmentInfo secondInfo = processor.bodyInfo;
            // secondaryInput is already known not to be -1 here, so this test only needs
            // secondInfo to be non-null.
            if (secondInfo != null && (secondInfo.isValid() || secondaryInput != -1)) {
                if (!GlUtils.isTargetValid(processor.secondaryOutput)) {
                    // secondaryOutput has the full view size and lives in the processor until
                    // release.
                    processor.secondaryOutput = FramebufferPool.getInstance(secondContext).obtain(processor.width, processor.height);
                }
                RenderTarget2 cropTarget = FramebufferPool.getInstance(secondContext).obtain(processor.cropWidth, processor.cropHeight);
                FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
                FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;
                processor.renderer.render(processor.autoAdjustFilter, segTextureId, cropTarget.framebufferIds[0], vertexBuffer, texCoordBuffer);
                // The alternate slot keeps this pass's crop targets apart from the primary pass's,
                // so neither pass releases the other's target.
                RenderTarget2 previousTarget = secondRegions.getAltRegionData(processor.bodyInfo.index);
                secondRegions.setAltRegionData(processor.bodyInfo.index, cropTarget);
                RenderTarget2 sourceTarget = processor.prepareTarget(secondaryInput);
                processor.applyRegions(processor.bodyInfo.index, sourceTarget, secondRegions.getAll(), true);
                // Full-size target for the shader output; it is released after its content is
                // copied into secondaryOutput.
                RenderTarget2 outTarget = FramebufferPool.getInstance(secondContext).obtain(processor.width, processor.height);
                int sourceTexture = sourceTarget.textureIds[0];
                int secondaryTexture = processor.secondaryTextureId;
                int primaryTexture = processor.primaryTextureId;
                ShaderFilter reshapeFilter = processor.reshapeFilter;
                // The reshape filter is created and initialized on first use and kept on the
                // processor. Its vertex shader passes position through and copies three
                // texture-coordinate attributes to varyings; the fragment shader is read from a
                // raw resource.
                if (!GlUtils.isFilterReady(reshapeFilter)) {
                    reshapeFilter = new ShaderFilter(secondContext,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.readRawText(R.raw.gpu_reshape_out_fragment_filter, secondContext));
                    reshapeFilter.init();
                }
                processor.reshapeFilter = reshapeFilter;
                // outTarget is bound as the draw target. The regioned source is the main input,
                // secondaryTextureId the second texture and primaryTextureId the third, and the
                // full-view viewport and the clear to transparent black are set before the draw.
                GLES20.glBindFramebuffer(36160, outTarget.framebufferIds[0]);
                processor.reshapeFilter.setOutputSize(processor.width, processor.height);
                processor.reshapeFilter.setSecondTexture(secondaryTexture, true);
                processor.reshapeFilter.setThirdTexture(primaryTexture);
                GLES20.glViewport(0, 0, processor.width, processor.height);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                processor.reshapeFilter.draw(sourceTexture, vertexBuffer, texCoordBuffer);
                // Framebuffer 0 is rebound before copyTo, so the copy does not run with outTarget
                // still bound.
                GLES20.glBindFramebuffer(36160, 0);
                processor.copyTo(outTarget.textureIds[0], processor.secondaryOutput);
                // All three temporaries are released here; the crop target stays in the cache and
                // secondaryOutput stays in the processor.
                if (GlUtils.isTargetValid(sourceTarget)) {
                    sourceTarget.release();
                }
                if (GlUtils.isTargetValid(previousTarget)) {
                    previousTarget.release();
                }
                if (GlUtils.isTargetValid(outTarget)) {
                    outTarget.release();
                }
            }
        }

        // Only the field that matches flipped is updated; the other one keeps whatever an earlier
        // frame left in it.
        if (this.flipped) {
            this.resultBuffer = GlUtils.isTargetValid(this.processor.secondaryOutput) ? this.processor.secondaryOutput : null;
            this.textureId = this.resultBuffer != null ? this.resultBuffer.textureIds[0] : -1;
        } else {
            this.fallbackBuffer = GlUtils.isTargetValid(this.processor.primaryOutput) ? this.processor.primaryOutput : null;
            this.textureId = this.fallbackBuffer != null ? this.fallbackBuffer.textureIds[0] : -1;
        }

        // -1 means the chosen output does not exist yet, so the source is drawn unchanged; in both
        // branches renderTarget is sized to the view before the draw.
        if (this.textureId == -1) {
            this.renderTarget.setOutputSize(this.width, this.height);
            this.renderer.render(this.renderTarget, srcTexture, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            this.renderTarget.setOutputSize(this.width, this.height);
            this.renderer.render(this.renderTarget, this.textureId, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }

        return true;
    }

    /**
     * Acts only when the size changes and passes the new size to renderTarget. The processor's
     * sizes are not touched here; in this class they are set only by applyAutoAdjust.
     */
    @Override
    public final void resize(int newWidth, int newHeight) {
        if (this.width != newWidth || this.height != newHeight) {
            this.width = newWidth;
            this.height = newHeight;
            this.renderTarget.setOutputSize(newWidth, newHeight);
        }

    }

    public AllaRenFilter(Context context) {
        super(context);
    }

    /**
     * Frees GL objects in this order: the deformer's filters and textures; the processor's effect
     * renderer, outputs, filters and region cache; this filter's renderTarget, bitmap textures and
     * buffers; the current info; and every cached info. frameState and processor end up null, so a
     * later convert or applyAutoAdjust finds them null.
     */
    @Override
    public final void release() {
        Log.d(this.logTag, "release");
        BodyDeformer deformer = this.frameState;
        if (deformer != null) {
            // The deformer is dropped only after its three filters and both textures have been
            // freed.
            GlUtils.destroyFilter(deformer.filter);
            GlUtils.destroyFilter(deformer.bodyFilter);
            GlUtils.destroyFilter(deformer.warpFilter);
            GlUtils.releaseTexture(deformer.maskTexture);
            GlUtils.releaseTexture(deformer.segTexture);
            this.frameState = null;
        }

        BodyAdjustProcessor processor = this.processor;
        if (processor != null) {
            // The effect renderer produced the blend and protect textures, so it is released
            // together with the processor's other objects.
            EffectRenderer effectRenderer = processor.effectRenderer;
            if (effectRenderer != null) {
                effectRenderer.release();
                processor.effectRenderer = null;
            }
            // Each output is released only when valid and then set to null, so convert would
            // allocate a new one on its next use.
            if (GlUtils.isTargetValid(processor.primaryOutput)) {
                processor.primaryOutput.release();
                processor.primaryOutput = null;
            }
            if (GlUtils.isTargetValid(processor.secondaryOutput)) {
                processor.secondaryOutput.release();
                processor.secondaryOutput = null;
            }
            GlUtils.destroyFilter(processor.autoAdjustFilter);
            GlUtils.destroyFilter(processor.blurFilter);
            GlUtils.destroyFilter(processor.scratchFilter);
            GlUtils.destroyFilter(processor.inputSizeFilter);
            // Clearing the region cache covers the crop targets that the region passes stored in
            // it.
            processor.regionCache.clearAll();
            this.processor = null;
        }

        // renderTarget is destroyed and nulled only when it reports ready; otherwise the field is
        // left as it is.
        if (GlUtils.isFilterReady(this.renderTarget)) {
            GlUtils.destroyFilter(this.renderTarget);
            this.renderTarget = null;
        }

        GlUtils.releaseTexture(this.firstBitmap);
        GlUtils.releaseTexture(this.secondBitmap);
        // In convert these fields are assigned the processor's primaryOutput and secondaryOutput,
        // so they can refer to the same targets handled above.
        if (GlUtils.isTargetValid(this.fallbackBuffer)) {
            this.fallbackBuffer.release();
            this.fallbackBuffer = null;
        }

        if (GlUtils.isTargetValid(this.resultBuffer)) {
            this.resultBuffer.release();
            this.resultBuffer = null;
        }

        // -1 matches the value convert uses when there is no output texture.
        this.textureId = -1;
        // The current info is reset before it is dropped, which happens before the cache loop
        // below runs.
        if (this.bodyInfo != null) {
            this.bodyInfo.reset();
            this.bodyInfo = null;
        }

        // Each cache entry is passed to ContextReleaser before the map is emptied.
        HashMap entries = this.bodyInfoCache.entries;
        entries.forEach(new ContextReleaser());
        entries.clear();
    }

    /**
     * Applies one detection result. When property.detectId differs from currentDetectId, the
     * deformer's mask textures are freed so convert rebuilds them, bodyInfo becomes the cached
     * valid entry for that id or a newly built one, and the processor gets the view size and crop
     * size. After that, flipped is synced, both bitmaps are uploaded if not yet present, the id is
     * recorded and the property is passed to the processor.
     */
    public final void applyAutoAdjust(BodyAutoAdjustProperty property) {
        Log.d(this.logTag, "setAutoAdjustProperty: " + property.toString());
        int orientation = this.currentDetectId;
        // The local named orientation carries detect ids throughout this method.
        if (orientation != property.detectId) {
            BodyDeformer deformer = this.frameState;
            GlUtils.releaseTexture(deformer.maskTexture);
            GlUtils.releaseTexture(deformer.segTexture);
            orientation = property.detectId;
            TouchSessionCache cache = this.bodyInfoCache;
            HashMap entries = cache.entries;
            BodySegmentInfo info;
            // Reuse needs an id of 0 or more, a cached entry and that entry being valid; the
            // repeated check that follows is always true at that point, so info is the cached
            // entry.
            if (orientation >= 0 && entries.containsKey(orientation)
                    && ((BodySegmentInfo) entries.get(orientation)).isValid()) {
                if (orientation >= 0 && entries.containsKey(orientation)) {
                    info = (BodySegmentInfo) entries.get(orientation);
                } else {
                    info = null;
                }
                RectF boundsCopy = info.boundsCopy;
                // The same value is assigned again from the same bounds after this branch.
                this.outputWidth = (int) boundsCopy.width();
                boundsCopy.height();
            } else {
                // A new info is indexed by the detect id, so its region-cache slots in convert
                // follow that id.
                info = new BodySegmentInfo();
                info.index = orientation;
                FaceInfo2 faceInfo = property.faceDetectInfo;
                AllaRenProperty allaRenInfo = property.allaRenInfo;
                RectF rect = new RectF();
                // When both are valid the bounds cover the face and body rects together; when
                // neither is, rect stays empty at (0, 0, 0, 0), and convert then loads null mask
                // textures.
                if (property.faceValid && property.bodyValid) {
                    info.hasBody = true;
                    info.hasFace = true;
                    rect.set(faceInfo.faceRect);
                    rect.union(allaRenInfo.bodyRect);
                } else if (property.faceValid) {
                    info.hasBody = false;
                    info.hasFace = true;
                    rect.set(faceInfo.faceRect);
                } else if (property.bodyValid) {
                    info.hasBody = true;
                    info.hasFace = false;
                    rect.set(allaRenInfo.bodyRect);
                }

                // bounds keeps the raw detection rect, while boundsCopy, which convert and all
                // local coordinates use, is clamped to the view and reduced to whole pixels.
                info.bounds.set(rect);
                // Bounds clamped to the view and snapped to whole pixels
                RectF bodyOffsetRect = new RectF();
                bodyOffsetRect.set(rect);
                if (bodyOffsetRect.left < 0.0F) {
                    bodyOffsetRect.left = 0.0F;
                }

                if (bodyOffsetRect.top < 0.0F) {
                    bodyOffsetRect.top = 0.0F;
                }

                if (bodyOffsetRect.right > (float) this.width) {
                    bodyOffsetRect.right = (float) this.width;
                }

                if (bodyOffsetRect.bottom > (float) this.height) {
                    bodyOffsetRect.bottom = (float) this.height;
                }

                // The int cast truncates, e.g. rect (-12.7, 30.4, 1100.9, 900.2) in a 1080 by 1920
                // view clamps to (0, 30.4, 1080, 900.2) and becomes (0, 30, 1080, 900).
                Rect intRect = new Rect();
                intRect.set((int) bodyOffsetRect.left, (int) bodyOffsetRect.top, (int) bodyOffsetRect.right, (int) bodyOffsetRect.bottom);
                bodyOffsetRect.set(intRect);
                info.boundsCopy.set(bodyOffsetRect);
                // contourRange and centerRange are start-and-length pairs into landmarks; a copy
                // that throws is logged and leaves that array null.
                if (property.faceValid) {
                    PointF3D[] landmarks = faceInfo.landmarks;
                    int[] contourRange = FaceControlPoints.contourRange;
                    int contourStart = contourRange[0];
                    int contourLength = contourRange[1];
                    PointF3D[] contourPoints;
                    try {
                        contourPoints = new PointF3D[contourLength];
                        System.arraycopy(landmarks, contourStart, contourPoints, 0, contourLength);
                    } catch (Exception e) {
                        Log.e("BodyControlPointParser", "parseDetectData: ", e);
                        contourPoints = null;
                    }
                    int[] referenceRange = FaceControlPoints.centerRange;
                    int referenceStart = referenceRange[0];
                    int referenceLength = referenceRange[1];
                    PointF3D[] referencePoints;
                    try {
                        referencePoints = new PointF3D[referenceLength];
                        System.arraycopy(landmarks, referenceStart, referencePoints, 0, referenceLength);
                    } catch (Exception e) {
                        Log.e("BodyControlPointParser", "parseDetectData: ", e);
                        referencePoints = null;
                    }
                    // The face outline gets twelve points: contour entries 0, 2, 4, 7, 21, 24 and
                    // 26 go through expandPoint with centre point 3 as the reference, entries 10,
                    // 13, 14, 15 and 18 are used as they are, and every z is set to 0.
                    PointF reference = referencePoints[3].point2D;
                    PointF p0 = LineIntersection.expandPoint(contourPoints[0].point2D, reference);
                    PointF p1 = LineIntersection.expandPoint(contourPoints[2].point2D, reference);
                    PointF p2 = LineIntersection.expandPoint(contourPoints[4].point2D, reference);
                    PointF p3 = LineIntersection.expandPoint(contourPoints[7].point2D, reference);
                    PointF p4 = contourPoints[10].point2D;
                    PointF p5 = contourPoints[13].point2D;
                    PointF p6 = contourPoints[14].point2D;
                    PointF p7 = contourPoints[15].point2D;
                    PointF p8 = contourPoints[18].point2D;
                    PointF p9 = LineIntersection.expandPoint(contourPoints[21].point2D, reference);
                    PointF p10 = LineIntersection.expandPoint(contourPoints[24].point2D, reference);
                    PointF p11 = LineIntersection.expandPoint(contourPoints[26].point2D, reference);
                    PointF3D[] facePoints = new PointF3D[]{new PointF3D(p0.x, p0.y, 0.0F), new PointF3D(p1.x, p1.y, 0.0F), new PointF3D(p2.x, p2.y, 0.0F), new PointF3D(p3.x, p3.y, 0.0F), new PointF3D(p4.x, p4.y, 0.0F), new PointF3D(p5.x, p5.y, 0.0F), new PointF3D(p6.x, p6.y, 0.0F), new PointF3D(p7.x, p7.y, 0.0F), new PointF3D(p8.x, p8.y, 0.0F), new PointF3D(p9.x, p9.y, 0.0F), new PointF3D(p10.x, p10.y, 0.0F), new PointF3D(p11.x, p11.y, 0.0F)};
                    PointF3D[] faceArray = info.points3D;
                    // The array is allocated only when null or empty; an existing array of another
                    // length is left unchanged and only a message is logged.
                    if (faceArray == null || faceArray.length < 1) {
                        info.points3D = new PointF3D[12];
                    }

                    faceArray = info.points3D;
                    if (faceArray != null && facePoints.length == faceArray.length) {
                        System.arraycopy(facePoints, 0, faceArray, 0, facePoints.length);
                    } else {
                        Logger2.log("ParsedBodyInfo", " 检测数据异常 。。。 ");
                    }
                }

                // The body array is sized to the detected point count when absent; as with the
                // face points, a length mismatch only logs.
                if (property.bodyValid) {
                    PointF[] bodyPoints = allaRenInfo.points;
                    PointF[] points2D = info.points2D;
                    if (points2D == null || points2D.length < 1) {
                        info.points2D = new PointF[bodyPoints.length];
                    }

                    points2D = info.points2D;
                    if (points2D != null && bodyPoints.length == points2D.length) {
                        System.arraycopy(bodyPoints, 0, points2D, 0, bodyPoints.length);
                    } else {
                        Logger2.log("ParsedBodyInfo", " 检测数据异常 。。。 ");
                    }
                }

                // Copies of the points relative to the clamped bounds
                PointF3D[] points3D = info.points3D;
                RectF boundsCopy = info.boundsCopy;
                // Copies are shifted by the bounds' top-left corner, e.g. a point (250, 400) with
                // boundsCopy left 200 and top 300 becomes (50, 100); the stored arrays keep view
                // coordinates.
                if (points3D != null && points3D.length > 0) {
                    PointF3D[] copied3D;
                    if (points3D.length == 0) {
                        copied3D = null;
                    } else {
                        copied3D = new PointF3D[points3D.length];

                        for (int i = 0; i < points3D.length; ++i) {
                            PointF3D point = new PointF3D();
                            copied3D[i] = point;
                            point.set(points3D[i].x - boundsCopy.left, points3D[i].y - boundsCopy.top, points3D[i].z);
                        }
                    }

                    info.points3DCopy = copied3D;
                }

                PointF[] points2D = info.points2D;
                // Same shift for the 2D body points; these local copies feed every measurement and
                // segment below.
                if (points2D != null && points2D.length > 0) {
                    PointF[] copied2D;
                    if (points2D.length == 0) {
                        copied2D = null;
                    } else {
                        copied2D = new PointF[points2D.length];

                        for (int i = 0; i < points2D.length; ++i) {
                            PointF point = new PointF();
                            copied2D[i] = point;
                            point.x = points2D[i].x - boundsCopy.left;
                            point.y = points2D[i].y - boundsCopy.top;
                        }
                    }

                    info.points2DCopy = copied2D;
                }

                // Anchors are control points 67 and 72, and each radius is the largest distance
                // from its anchor to the points of its slice, e.g. anchor (100, 100) with points
                // (130, 140) and (100, 160) gives distances 50 and 60, so 60. Values stay in
                // pixels here.
                int[] lowerRange = BodyControlPoints.lowerRange;
                int[] waistRange = BodyControlPoints.waistRange;
                if (info.hasBody) {
                    PointF[] waistPoints = BodyControlPoints.sliceControlPoints(waistRange[0], waistRange[1], info.points2DCopy);
                    PointF anchorTop = BodyControlPoints.getPointOrDefault(info.points2DCopy, 67);
                    PointF[] lowerPoints = BodyControlPoints.sliceControlPoints(lowerRange[0], lowerRange[1], info.points2DCopy);
                    PointF anchorBottom = BodyControlPoints.getPointOrDefault(info.points2DCopy, 72);
                    float waistMaxRadius = 0.0F;
                    for (PointF point : waistPoints) {
                        waistMaxRadius = Math.max(waistMaxRadius, LineIntersection.distance(anchorTop, point));
                    }

                    float lowerMaxRadius = 0.0F;
                    for (PointF point : lowerPoints) {
                        lowerMaxRadius = Math.max(lowerMaxRadius, LineIntersection.distance(anchorBottom, point));
                    }

                    info.waistCenter = anchorTop;
                    info.lowerCenter = anchorBottom;
                    info.waistRadius = waistMaxRadius;
                    info.lowerRadius = lowerMaxRadius;
                }

                // Hip centre is the midpoint of points 17 and 45 divided by the bounds size, and
                // the radius is half their distance over the bounds width, e.g. (100, 500) and
                // (340, 500) in 600 by 900 bounds give centre (0.367, 0.556) and radius 240 / 2 /
                // 600 = 0.2.
                if (info.hasBody) {
                    PointF hipStart = BodyControlPoints.getPointOrDefault(info.points2DCopy, 17);
                    PointF hipEnd = BodyControlPoints.getPointOrDefault(info.points2DCopy, 45);
                    PointF hipCenter = LineIntersection.midpoint(hipStart, hipEnd);
                    hipCenter.x /= boundsCopy.width();
                    hipCenter.y /= boundsCopy.height();
                    float distance = LineIntersection.distance(hipStart, hipEnd) / 2.0F / boundsCopy.width();
                    info.hipCenter = hipCenter;
                    info.hipRadius = distance;
                }

                // Normalized values, only when no point of the range is marked unavailable
                Collection<Integer> detectIds = property.detectIds;
                if (info.hasBody) {
                    // detectIds is streamed here without a null check, while the segment code
                    // below does check the same list for null.
                    boolean shoulderExcluded = detectIds.stream().anyMatch(new ArrayContainsPredicate(BodyControlPoints.shoulderRange));
                    RectF bodyBounds = info.boundsCopy;
                    if (!shoulderExcluded) {
                        PointF[] points = info.points2DCopy;
                        PointF[] waistPoints = BodyControlPoints.sliceControlPoints(waistRange[0], waistRange[1], points);
                        PointF anchorTop = BodyControlPoints.getPointOrDefault(points, 67);
                        PointF[] lowerPoints = BodyControlPoints.sliceControlPoints(lowerRange[0], lowerRange[1], points);
                        PointF anchorBottom = BodyControlPoints.getPointOrDefault(points, 72);
                        float waistMaxRadius = 0.0F;
                        for (PointF point : waistPoints) {
                            waistMaxRadius = Math.max(waistMaxRadius, LineIntersection.distance(anchorTop, point));
                        }

                        float lowerMaxRadius = 0.0F;
                        for (PointF point : lowerPoints) {
                            lowerMaxRadius = Math.max(lowerMaxRadius, LineIntersection.distance(anchorBottom, point));
                        }

                        // An anchor is divided only when both coordinates are positive, so one at
                        // or beyond the top or left edge stays in pixels, while the radii are
                        // always divided by the bounds width, e.g. anchor (300, 450) in 600 by 900
                        // bounds becomes (0.5, 0.5) and a radius of 120 becomes 0.2.
                        if (anchorTop.x > 0.0F && anchorTop.y > 0.0F) {
                            anchorTop.x /= bodyBounds.width();
                            anchorTop.y /= bodyBounds.height();
                        }

                        waistMaxRadius /= bodyBounds.width();
                        if (anchorBottom.x > 0.0F && anchorBottom.y > 0.0F) {
                            anchorBottom.x /= bodyBounds.width();
                            anchorBottom.y /= bodyBounds.height();
                        }

                        lowerMaxRadius /= bodyBounds.width();
                        info.waistCenter = anchorTop;
                        info.lowerCenter = anchorBottom;
                        info.waistRadius = waistMaxRadius;
                        info.lowerRadius = lowerMaxRadius;
                        // waistValid is true only when both normalized radii are above zero.
                        info.waistValid = waistMaxRadius > 0.0F && lowerMaxRadius > 0.0F;
                    }

                    // The radius here uses 2.2 instead of 2, so the example pair above gives 240 /
                    // 2.2 / 600 ≈ 0.182 in place of 0.2.
                    if (!detectIds.stream().anyMatch(new ArrayContainsPredicate(BodyControlPoints.hipRange))) {
                        PointF[] points = info.points2DCopy;
                        PointF hipStart = BodyControlPoints.getPointOrDefault(points, 17);
                        PointF hipEnd = BodyControlPoints.getPointOrDefault(points, 45);
                        PointF hipCenter = LineIntersection.midpoint(hipStart, hipEnd);
                        if (hipCenter.x > 0.0F && hipCenter.y > 0.0F) {
                            hipCenter.x /= bodyBounds.width();
                            hipCenter.y /= bodyBounds.height();
                        }

                        float hipRadius = LineIntersection.distance(hipStart, hipEnd) / 2.2F / bodyBounds.width();
                        info.hipCenter = hipCenter;
                        info.hipRadius = hipRadius;
                        // hipValid is taken from the waist and lower fields, not the hip ones;
                        // when the shoulder block was skipped those still hold the pixel values
                        // from the earlier block.
                        info.hipValid = info.waistCenter != null && info.lowerCenter != null && info.waistRadius > 0.0F && info.lowerRadius > 0.0F;
                    }
                }

                // Segments between neighbouring control points; unavailable ones become null segments
                List<Integer> unavailableIds = property.detectIds;
                // The slot layout is fixed at 60 segments: 12 face slots, 43 body slots, 4 border
                // edges and one trailing null segment, so each index names the same edge whether
                // or not it was detected.
                ArrayList segments = new ArrayList<>();
                // An empty list makes every availability check below pass.
                if (unavailableIds == null) {
                    Logger2.log("BodyControlSegmentsParser", "unavailableIndexArray is null");
                    unavailableIds = new ArrayList<>();
                }

                Segment nullSegment = Segment.createNullSegment();
                // The twelve face points form a closed loop, with the last segment joining point
                // 11 back to point 0.
                if (info.hasFace) {
                    PointF3D[] facePoints = info.points3DCopy;
                    segments.add(new Segment(facePoints[0].point2D, facePoints[1].point2D));
                    segments.add(new Segment(facePoints[1].point2D, facePoints[2].point2D));
                    segments.add(new Segment(facePoints[2].point2D, facePoints[3].point2D));
                    segments.add(new Segment(facePoints[3].point2D, facePoints[4].point2D));
                    segments.add(new Segment(facePoints[4].point2D, facePoints[5].point2D));
                    segments.add(new Segment(facePoints[5].point2D, facePoints[6].point2D));
                    segments.add(new Segment(facePoints[6].point2D, facePoints[7].point2D));
                    segments.add(new Segment(facePoints[7].point2D, facePoints[8].point2D));
                    segments.add(new Segment(facePoints[8].point2D, facePoints[9].point2D));
                    segments.add(new Segment(facePoints[9].point2D, facePoints[10].point2D));
                    segments.add(new Segment(facePoints[10].point2D, facePoints[11].point2D));
                    segments.add(new Segment(facePoints[11].point2D, facePoints[0].point2D));
                } else {
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                    segments.add(nullSegment);
                }

                // Each body segment needs both endpoint ids to be absent from unavailableIds; the
                // pairs 0 to 1 and 62 to 61 are split at their midpoint into two segments each,
                // which with the 39 single segments makes 43.
                if (info.hasBody) {
                    PointF[] bodyPoints = info.points2DCopy;
                    if (!unavailableIds.contains(0) && !unavailableIds.contains(1)) {
                        PointF start = bodyPoints[0];
                        segments.add(new Segment(start, LineIntersection.midpoint(start, bodyPoints[1])));
                        segments.add(new Segment(LineIntersection.midpoint(bodyPoints[0], bodyPoints[1]), bodyPoints[1]));
                    } else {
                        segments.add(nullSegment);
                        segments.add(nullSegment);
                    }

                    segments.add(!unavailableIds.contains(1) && !unavailableIds.contains(2) ? new Segment(bodyPoints[1], bodyPoints[2]) : nullSegment);
                    segments.add(!unavailableIds.contains(2) && !unavailableIds.contains(3) ? new Segment(bodyPoints[2], bodyPoints[3]) : nullSegment);
                    if (!unavailableIds.contains(62) && !unavailableIds.contains(61)) {
                        PointF start = bodyPoints[62];
                        segments.add(new Segment(start, LineIntersection.midpoint(start, bodyPoints[61])));
                        segments.add(new Segment(LineIntersection.midpoint(bodyPoints[62], bodyPoints[61]), bodyPoints[61]));
                    } else {
                        segments.add(nullSegment);
                        segments.add(nullSegment);
                    }

                    segments.add(!unavailableIds.contains(61) && !unavailableIds.contains(60) ? new Segment(bodyPoints[61], bodyPoints[60]) : nullSegment);
                    segments.add(!unavailableIds.contains(60) && !unavailableIds.contains(59) ? new Segment(bodyPoints[60], bodyPoints[59]) : nullSegment);
                    segments.add(!unavailableIds.contains(3) && !unavailableIds.contains(6) ? new Segment(bodyPoints[3], bodyPoints[6]) : nullSegment);
                    segments.add(!unavailableIds.contains(6) && !unavailableIds.contains(8) ? new Segment(bodyPoints[6], bodyPoints[8]) : nullSegment);
                    segments.add(!unavailableIds.contains(14) && !unavailableIds.contains(12) ? new Segment(bodyPoints[14], bodyPoints[12]) : nullSegment);
                    segments.add(!unavailableIds.contains(12) && !unavailableIds.contains(10) ? new Segment(bodyPoints[12], bodyPoints[10]) : nullSegment);
                    segments.add(!unavailableIds.contains(59) && !unavailableIds.contains(56) ? new Segment(bodyPoints[59], bodyPoints[56]) : nullSegment);
                    segments.add(!unavailableIds.contains(56) && !unavailableIds.contains(54) ? new Segment(bodyPoints[56], bodyPoints[54]) : nullSegment);
                    segments.add(!unavailableIds.contains(48) && !unavailableIds.contains(50) ? new Segment(bodyPoints[48], bodyPoints[50]) : nullSegment);
                    segments.add(!unavailableIds.contains(50) && !unavailableIds.contains(52) ? new Segment(bodyPoints[50], bodyPoints[52]) : nullSegment);
                    segments.add(!unavailableIds.contains(14) && !unavailableIds.contains(48) ? new Segment(bodyPoints[14], bodyPoints[48]) : nullSegment);
                    segments.add(!unavailableIds.contains(14) && !unavailableIds.contains(16) ? new Segment(bodyPoints[14], bodyPoints[16]) : nullSegment);
                    segments.add(!unavailableIds.contains(16) && !unavailableIds.contains(17) ? new Segment(bodyPoints[16], bodyPoints[17]) : nullSegment);
                    segments.add(!unavailableIds.contains(17) && !unavailableIds.contains(18) ? new Segment(bodyPoints[17], bodyPoints[18]) : nullSegment);
                    segments.add(!unavailableIds.contains(18) && !unavailableIds.contains(19) ? new Segment(bodyPoints[18], bodyPoints[19]) : nullSegment);
                    segments.add(!unavailableIds.contains(19) && !unavailableIds.contains(20) ? new Segment(bodyPoints[19], bodyPoints[20]) : nullSegment);
                    segments.add(!unavailableIds.contains(48) && !unavailableIds.contains(46) ? new Segment(bodyPoints[48], bodyPoints[46]) : nullSegment);
                    segments.add(!unavailableIds.contains(46) && !unavailableIds.contains(45) ? new Segment(bodyPoints[46], bodyPoints[45]) : nullSegment);
                    segments.add(!unavailableIds.contains(45) && !unavailableIds.contains(44) ? new Segment(bodyPoints[45], bodyPoints[44]) : nullSegment);
                    segments.add(!unavailableIds.contains(44) && !unavailableIds.contains(43) ? new Segment(bodyPoints[44], bodyPoints[43]) : nullSegment);
                    segments.add(!unavailableIds.contains(43) && !unavailableIds.contains(42) ? new Segment(bodyPoints[43], bodyPoints[42]) : nullSegment);
                    segments.add(!unavailableIds.contains(20) && !unavailableIds.contains(21) ? new Segment(bodyPoints[20], bodyPoints[21]) : nullSegment);
                    segments.add(!unavailableIds.contains(21) && !unavailableIds.contains(22) ? new Segment(bodyPoints[21], bodyPoints[22]) : nullSegment);
                    segments.add(!unavailableIds.contains(22) && !unavailableIds.contains(23) ? new Segment(bodyPoints[22], bodyPoints[23]) : nullSegment);
                    segments.add(!unavailableIds.contains(23) && !unavailableIds.contains(24) ? new Segment(bodyPoints[23], bodyPoints[24]) : nullSegment);
                    segments.add(!unavailableIds.contains(31) && !unavailableIds.contains(30) ? new Segment(bodyPoints[31], bodyPoints[30]) : nullSegment);
                    segments.add(!unavailableIds.contains(30) && !unavailableIds.contains(29) ? new Segment(bodyPoints[30], bodyPoints[29]) : nullSegment);
                    segments.add(!unavailableIds.contains(29) && !unavailableIds.contains(28) ? new Segment(bodyPoints[29], bodyPoints[28]) : nullSegment);
                    segments.add(!unavailableIds.contains(28) && !unavailableIds.contains(27) ? new Segment(bodyPoints[28], bodyPoints[27]) : nullSegment);
                    segments.add(!unavailableIds.contains(42) && !unavailableIds.contains(41) ? new Segment(bodyPoints[42], bodyPoints[41]) : nullSegment);
                    segments.add(!unavailableIds.contains(41) && !unavailableIds.contains(40) ? new Segment(bodyPoints[41], bodyPoints[40]) : nullSegment);
                    segments.add(!unavailableIds.contains(40) && !unavailableIds.contains(39) ? new Segment(bodyPoints[40], bodyPoints[39]) : nullSegment);
                    segments.add(!unavailableIds.contains(39) && !unavailableIds.contains(38) ? new Segment(bodyPoints[39], bodyPoints[38]) : nullSegment);
                    segments.add(!unavailableIds.contains(31) && !unavailableIds.contains(32) ? new Segment(bodyPoints[31], bodyPoints[32]) : nullSegment);
                    segments.add(!unavailableIds.contains(32) && !unavailableIds.contains(33) ? new Segment(bodyPoints[32], bodyPoints[33]) : nullSegment);
                    segments.add(!unavailableIds.contains(33) && !unavailableIds.contains(34) ? new Segment(bodyPoints[33], bodyPoints[34]) : nullSegment);
                    segments.add(!unavailableIds.contains(34) && !unavailableIds.contains(35) ? new Segment(bodyPoints[34], bodyPoints[35]) : nullSegment);
                } else {
                    // Indices 12 through 54 give 43 null segments, matching the body slot count
                    // above.
                    for (int i = 12; i < 55; ++i) {
                        segments.add(nullSegment);
                    }
                }

                // Border of the bounds in local coordinates
                RectF infoBounds = info.boundsCopy;
                // The border is the bounds moved to the origin, e.g. boundsCopy (0, 30, 1080, 900)
                // gives (0, 0, 1080, 870), traced top, right, bottom, left.
                RectF localRect = new RectF(infoBounds);
                localRect.offset(-infoBounds.left, -infoBounds.top);
                float left = localRect.left;
                float top = localRect.top;
                float right = localRect.right;
                float bottom = localRect.bottom;
                segments.add(new Segment(new PointF(left, top), new PointF(right, top)));
                segments.add(new Segment(new PointF(right, top), new PointF(right, bottom)));
                segments.add(new Segment(new PointF(right, bottom), new PointF(left, bottom)));
                segments.add(new Segment(new PointF(left, bottom), new PointF(left, top)));
                // The trailing null segment completes the 60 slots.
                segments.add(nullSegment);
                info.segments = (Segment[]) segments.toArray(new Segment[0]);
                HashMap cacheEntries = cache.entries;
                // Negative ids are never cached; an existing entry is reset before the new info
                // replaces it.
                if (orientation >= 0) {
                    if (cacheEntries.containsKey(orientation)) {
                        ((BodySegmentInfo) cacheEntries.get(orientation)).reset();
                        cacheEntries.put(orientation, info);
                    } else {
                        cacheEntries.put(orientation, info);
                    }
                }

                // This value is overwritten from boundsCopy right after the branch, and boundsCopy
                // holds the same rect.
                this.outputWidth = (int) bodyOffsetRect.width();
                bodyOffsetRect.height();
            }

            // Both branches end here: the processor gets the full view size and a crop size from
            // boundsCopy, e.g. 1080 by 870, the same size convert crops the mask textures to.
            this.bodyInfo = info;
            RectF rect = info.boundsCopy;
            this.outputWidth = (int) rect.width();
            int outputHeight = (int) rect.height();
            int width = this.width;
            int height = this.height;
            int outputWidth = this.outputWidth;
            BodyAdjustProcessor processor = this.processor;
            processor.width = width;
            processor.height = height;
            processor.cropWidth = outputWidth;
            processor.cropHeight = outputHeight;
        }

        // flipped only changes which output convert draws and needs no other update.
        if (this.flipped != property.adjustedFlag) {
            this.flipped = property.adjustedFlag;
        }
        // Each bitmap is uploaded only when its texture is not valid, so later bitmaps are ignored
        // until release frees the texture.
        Bitmap previewBitmap = property.previewBitmap;
        if (ImageUtils.isValid(previewBitmap) && !GlUtils.isTextureValid(this.firstBitmap)) {
            this.firstBitmap = new GlTextureInfo();
            this.firstBitmap.loadBitmap(previewBitmap, false);
        }

        Bitmap resultBitmap = property.resultBitmap;
        if (ImageUtils.isValid(resultBitmap) && !GlUtils.isTextureValid(this.secondBitmap)) {
            this.secondBitmap = new GlTextureInfo();
            this.secondBitmap.loadBitmap(resultBitmap, false);
        }

        // Recorded on every call, even when the id did not change; the processor receives this
        // filter's info before updateProperty so that call sees the current one.
        currentDetectId = property.detectId;
        BodyAdjustProcessor adjustProcessor = this.processor;
        adjustProcessor.bodyInfo = bodyInfo;
        adjustProcessor.updateProperty(property);
    }
}
