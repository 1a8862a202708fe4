/*
 * Retouches one selected face in a full frame on the GPU and blends the result back over the
 * input. Each draw copies the input and, when the selected face has no crop yet, builds one:
 * finished faces are first re-rendered onto the copy, then the selected region is cut out as a
 * texture. One of two filter chains is set up from touchParams and renders that crop; once the
 * face is prepared, every stored face render is layered into a mask that MaskBlendFilter blends
 * over the input. Shared caches keyed by face id carry this state between draws, and
 * createIfNeeded and onDestroy wipe them.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.beauty.model.TouchProperty;
import app.brush2.BitmapHolder;
import app.brush2.CompletionCache;
import app.brush2.MatrixCache;
import app.brush2.PreProcessInfoCache;
import app.brush2.PreProcessInfoStore;
import app.brush2.ShapeReleaser;
import debug.DebugLogger;
import app.detect.ParsedFaceInfo;
import app.region.FaceDataItem;
import app.filter.gpu.MaskBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.imagefilter.BitmapFilterFactory;
import app.progress.ProgressListener;
import logging.Logger;
import app.matting2.MattingHelper;
import base.GlFilter;
import com.jalralin.process.R;
import com.alnolix.midaza.utils.CommonUtils;
import com.alnolix.midaza.utils.ClothesReleaseReference;
import face.gl.FaceAdjustPassFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A GlFilter whose onDraw renders into its own output framebuffer through drawPassthrough; all
 * sub-filters and caches below are set up by createIfNeeded rather than by the constructor.
 */
public final class GpuAiTouchFilter extends GlFilter {

    private static final String TAG = "GPUAITouchFilter";
    /**
     * Draws the input texture into a pooled full-size framebuffer in renderSourceCopy; every copy
     * of the input goes through it.
     */
    public FaceAdjustPassFilter sourceFilter;
    /**
     * Chain used when useBeautyPipeline is false; initNaturalFilter creates it lazily on the first
     * draw that has a crop texture.
     */
    public MultiFilterGroup naturalFilter;
    /**
     * Chain used when useBeautyPipeline is true; initBeautyFilter creates it lazily the same way.
     */
    public FilterPipeline beautyFilter;
    /**
     * Draws a texture straight into this filter's output framebuffer; drawPassthrough is the only
     * place it is used.
     */
    public GlFilter passFilter;

    /**
     * Draws a face render into a sub-viewport of a full-size target, both when crops are rebuilt
     * and in drawCropRegion.
     */
    public GlFilter blendFilter;
    /**
     * Copies the input into the full-size mask target before the stored face renders are layered
     * over it.
     */
    public GlFilter maskFilter;

    /**
     * Final combine step: takes the input as its main texture and the layered mask target as its
     * mask texture.
     */
    public MaskBlendFilter overlayFilter;

    /**
     * The face being edited. Its croppingRect and faceId are read whenever a crop is rebuilt or a
     * chain is configured, so it must be set before such a draw.
     */
    public ParsedFaceInfo faceItem;
    /**
     * Stays false until faceCache reports the selected face as prepared. While false, each draw
     * reports progress and shows prevTexture; once true, each draw stores the face render and
     * composites every face.
     */
    public boolean faceDataReady;
    /**
     * Picks FilterPipeline or MultiFilterGroup in every branch of onDraw, for the selected face
     * and for re-rendering finished faces alike.
     */
    public boolean useBeautyPipeline;

    /**
     * Slider values (acne, smooth, darkCircles, brighten, whiten, teethRepair) applied to the
     * selected face on every draw. onDestroy sets it to null.
     */
    public TouchProperty touchParams;
    /**
     * Shared holder for the selected face's cropped bitmap. While its bitmap is valid, onDraw does
     * not rebuild the crop, even when textureCache has no texture for the face.
     */
    public BitmapHolder maskCache;
    /**
     * Full-size copy of the input, made on the first draw and remade only when it is missing or
     * invalid.
     */
    public RenderTarget2 srcTexture;
    /**
     * Last composited frame. It starts as a copy of the input and is replaced after each
     * composite, so draws that are not yet ready keep showing the latest result.
     */
    public RenderTarget2 prevTexture;
    public GlRenderer glRenderer;
    /**
     * Gets onStart on every draw while the face is not ready, and onProgress(10) plus onFinish on
     * the draw where it becomes ready.
     */
    public ProgressListener progressListener;
    /**
     * Holds the ParsedFaceInfo of each face whose edit is complete, keyed by face id. It is used
     * to re-render those faces when another face's crop is built.
     */
    public CompletionCache completionCache;
    /**
     * Per-face prepared flag, touch label, float slots (slot 6 holds the brighten value) and
     * pre-process framebuffers (slot 9 is read as a blend texture).
     */
    public PreProcessInfoCache faceCache;
    /**
     * Its entries map a face id to a FaceDataItem: crop texture, bounds in full-frame pixels, and
     * the stored render in frameTarget.
     */
    public MatrixCache textureCache;

    /**
     * Size of the selected face's crop. The chains render at this size, while width and height
     * stay the full frame size.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Id of the face being edited; -1, as set by createIfNeeded, makes onDraw pass the input
     * through unchanged.
     */
    public int selectedFaceId;

    public GpuAiTouchFilter(Context context) {
        super(context);
    }

    /**
     * Clamps a coordinate into [0, size] and rounds values inside the range up. For example, -2.5
     * gives 0, 3.2 with size 10 gives 4, 9.5 gives 10, and 12 gives 10.
     */
    public static int safeCeil(float value, int size) {
        if (value < 0) {
            return 0;
        }
        return value > size ? size : (int) Math.ceil(value);
    }

    /**
     * Returns the given filter when GlUtils.isPresent accepts it. Otherwise it builds a new
     * instance with no selected face and a zero view size, wipes the shared singletons so no
     * per-face state from a previous session carries over, creates the sub-filters, and calls init
     * last.
     */
    public static GpuAiTouchFilter createIfNeeded(Context context, GpuAiTouchFilter filter) {
        if (GlUtils.isPresent(filter)) {
            return filter;
        }
        GpuAiTouchFilter created = new GpuAiTouchFilter(context);
        created.touchParams = new TouchProperty();
        created.useBeautyPipeline = false;
        created.selectedFaceId = -1;
        created.faceDataReady = false;
        created.viewWidth = 0;
        created.viewHeight = 0;
        // The progress listener is taken from a shared static field on CommonUtils, not passed in.
        created.progressListener = CommonUtils.countryHelper;
        created.glRenderer = GlRenderer.getInstance(context);
        // Stores the shared holder and recycles any bitmap left in it, so the first draw has no
        // valid cached crop and builds a new one.
        ImageUtils.recycleBitmap((created.maskCache = BitmapHolder.getInstance()).bitmap);
        // Double-checked lazy creation of the CompletionCache singleton; the second null test
        // under the class lock stops two threads from each creating one.
        if (CompletionCache.instance == null) {
            synchronized (CompletionCache.class) {
                if (CompletionCache.instance == null) {
                    CompletionCache.instance = new CompletionCache();
                }
            }
        }
        // Each cached entry is handed to ShapeReleaser before the map is cleared, so the entries'
        // own resources are dealt with first and not just dropped.
        HashMap entries = (created.completionCache = CompletionCache.instance).entries;
        entries.forEach(new ShapeReleaser());
        entries.clear();
        (created.textureCache = MatrixCache.getInstance()).clearAll();
        (created.faceCache = PreProcessInfoCache.getInstance()).clearAll();
        // On a new instance sourceFilter is still null, so a FaceAdjustPassFilter is created and
        // initialised here; the same pattern follows for the mask, pass and blend filters.
        Context filterContext = created.context;
        FaceAdjustPassFilter source = created.sourceFilter;
        if (!GlUtils.isPresent(source)) {
            source = new FaceAdjustPassFilter(filterContext);
            source.init();
        }
        created.sourceFilter = source;
        if (!GlUtils.isPresent(created.maskFilter)) {
            (created.maskFilter = new GlFilter(created.context)).init();
        }
        // MaskBlendFilter.create is given the current, still-null, overlayFilter and returns the
        // filter to use.
        created.overlayFilter = MaskBlendFilter.create(created.context, created.overlayFilter);
        if (!GlUtils.isPresent(created.passFilter)) {
            (created.passFilter = new GlFilter(created.context)).init();
        }
        Context blendContext = created.context;
        GlFilter blend = created.blendFilter;
        if (!GlUtils.isPresent(blend)) {
            blend = new GlFilter(blendContext);
            blend.init();
        }
        created.blendFilter = blend;
        // This filter's own init comes after every sub-filter exists.
        created.init();
        return created;
    }

    /**
     * Tears down the instance: it releases both full-size copies, releases and nulls each
     * sub-filter, recycles the cached crop bitmap, resets the face, and clears the shared caches
     * the way createIfNeeded does. It finishes by releasing the MattingHelper instance for this
     * context.
     */
    @Override
    public final void onDestroy() {
        faceDataReady = false;
        touchParams = null;
        Logger.info(TAG, " onDestroy " + this);
        // Each copy is released only when GlUtils.isAvailable still accepts it.
        if (GlUtils.isAvailable(srcTexture)) {
            srcTexture.release();
        }
        if (GlUtils.isAvailable(prevTexture)) {
            prevTexture.release();
        }

        // 释放所有GlFilter
        if (GlUtils.isPresent(sourceFilter)) {
            GlUtils.releaseObject(sourceFilter);
            sourceFilter = null;
        }
        if (GlUtils.isPresent(naturalFilter)) {
            GlUtils.releaseObject(naturalFilter);
            naturalFilter = null;
        }
        if (GlUtils.isPresent(beautyFilter)) {
            GlUtils.releaseObject(beautyFilter);
            beautyFilter = null;
        }
        if (GlUtils.isPresent(maskFilter)) {
            GlUtils.releaseObject(maskFilter);
            maskFilter = null;
        }
        if (GlUtils.isPresent(overlayFilter)) {
            GlUtils.releaseObject(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isPresent(passFilter)) {
            GlUtils.releaseObject(passFilter);
            passFilter = null;
        }
        if (GlUtils.isPresent(blendFilter)) {
            GlUtils.releaseObject(blendFilter);
            blendFilter = null;
        }

        // Only the bitmap in the shared holder is recycled; maskCache itself stays assigned.
        ImageUtils.recycleBitmap(maskCache.bitmap);
        if (this.faceItem != null) {
            this.faceItem.reset();
            this.faceItem = null;
        }

        // Same release-then-clear step as createIfNeeded, so completed-face data does not outlive
        // the instance.
        completionCache.entries.forEach(new ShapeReleaser());
        completionCache.entries.clear();

        textureCache.clearAll();
        faceCache.clearAll();
        MattingHelper.getInstance(context).release();

    }

    /**
     * Per-frame path: guard checks, then a crop rebuild if one is needed, then chain configuration
     * for the selected face, a render of its crop, and finally either a store-and-composite or a
     * passthrough of the latest result. The last step updates faceDataReady from faceCache.
     */
    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {

        // Local references to the shared caches used throughout the draw.
        PreProcessInfoCache faceCache = this.faceCache;
        ProgressListener progressListener = this.progressListener;
        CompletionCache completionCache = this.completionCache;
        MatrixCache textureCache = this.textureCache;
        // Before init there are no usable sub-filters, so the input is copied out unchanged.
        if (!isInitialized) {
            // 滤镜未初始化，直接输出原始纹理
            drawPassthrough(textureId);
            return;
        }
        // With no face selected there is nothing to retouch, and the input is shown as is.
        if (this.selectedFaceId == -1) {
            drawPassthrough(textureId);
            return;
        }

        BitmapHolder maskCache = this.maskCache;
        // Both copies are made lazily from the current input. prevTexture therefore begins as the
        // plain input, which is what non-ready draws show until a composite replaces it.
        if (srcTexture == null || !srcTexture.isValid()) {
            Logger.log(4, TAG, "buildSrcCopyTexture 复制原始纹理");
            srcTexture = this.renderSourceCopy(textureId);
        }
        if (prevTexture == null || !prevTexture.isValid()) {
            Logger.log(4, TAG, "buildSrcCopyTexture 复制原始纹理");
            prevTexture = this.renderSourceCopy(textureId);
        }
        // Runs on every draw until faceCache reports the face prepared, so onStart is sent on each
        // of those draws, not only once.
        if (!faceDataReady) {
            StringBuilder sb = new StringBuilder("onForwardStart... ");
            DebugLogger.log(this.selectedFaceId, TAG, sb);
            if (progressListener != null) {
                progressListener.onStart();
            }
        }

        int faceId = this.selectedFaceId;

        // Both locals name the same map, textureCache.entries.
        HashMap<Integer, FaceDataItem> entries = textureCache.entries;
        HashMap<Integer, FaceDataItem> faceDataCache = textureCache.entries;
        // True when the selected face already has a valid crop texture in textureCache.
        boolean cropValid = faceId >= 0
                && entries.containsKey(faceId)
                && GlUtils.isTextureValid(entries.get(faceId).texture);

        Context context = this.context;
        // A new crop is built only when there is no valid crop texture and no valid cached bitmap;
        // either one is enough to skip this block.
        if (!cropValid && !ImageUtils.isValid(maskCache.bitmap)) {

            // Region of the selected face in full-frame pixels; the crop is cut from here after
            // the other faces are drawn in.
            RectF rectF = this.faceItem.croppingRect;
            Logger.log(3, TAG, "创建新的裁剪纹理 start ");
            // A fresh copy of the input that finished faces are painted onto, so the new crop
            // already shows their edits.
            RenderTarget2 srcCopyTexture = renderSourceCopy(textureId);
            // 其他已完成的人脸区域先叠加到原图拷贝上，再裁剪

            int selectedFaceId = this.selectedFaceId;
            // Collects every cached face except the selected one; the list stays null when the
            // cache is empty.
            List<FaceDataItem> values = null;
            if (faceDataCache != null && faceDataCache.size() != 0) {
                values = new ArrayList<>();
                Collection<FaceDataItem> collection = faceDataCache.values();
                Iterator<FaceDataItem> iterator = collection.iterator();

                while (iterator.hasNext()) {

                    FaceDataItem item = iterator.next();
                    boolean any = item.faceId != selectedFaceId;
                    if (any) {
                        values.add(item);
                    }
                }

            }

            if (values != null && !values.isEmpty()) {

                for (int m = 0; m < values.size(); m++) {

                    FaceDataItem value = values.get(m);
                    int faceId1 = value.faceId;
                    RectF oldRect = value.bounds;
                    boolean any = faceId1 != selectedFaceId;
                    if (any) {
                        // A face is redrawn only when its edit is complete, faceCache reports it
                        // prepared, and its textures pass the check below.
                        boolean completed = completionCache.isCompleted(faceId1);
                        if (completed) {

                            boolean ready = faceCache.getBooleanValue(value.faceId);

                            if (ready) {
                                // The beauty chain needs the item ready with a valid mask texture;
                                // the natural chain also needs a valid source texture.
                                boolean textureValid = useBeautyPipeline
                                        ? value.isReady() && GlUtils.isTextureValid(value.maskTexture)
                                        : value.isReady() && GlUtils.isTextureValid(value.maskTexture) && GlUtils.isTextureValid(value.sourceTexture);

                                if (textureValid) {
                                    int faceId2 = value.faceId;

                                    // Settings of the other face as saved in completionCache; null
                                    // when the id is negative or has no entry.
                                    ParsedFaceInfo itemCut = null;
                                    if (faceId2 >= 0) {
                                        itemCut = completionCache.entries.containsKey(faceId2) ? completionCache.entries.get(faceId2) : null;
                                    }

                                    // Bounds are cut to int pixels. For example, a width of 100.7
                                    // becomes 100, and the same truncated values set the viewport
                                    // below.
                                    int maskWidth = (int) oldRect.width();
                                    int maskHeight = (int) oldRect.height();
                                    // Cuts the other face's region out of the copy as a bitmap and
                                    // uploads it as a texture for the chain to read.
                                    GlTextureInfo srcTexture = BitmapFilterFactory.create(
                                            BitmapCropper.cropRegion(srcCopyTexture, maskWidth, maskHeight, (int) oldRect.left, (int) oldRect.top),
                                            true);

                                    RenderTarget2 cropResutlBuff = null;
                                    // Sets the beauty chain back to the other face's saved state
                                    // instead of the current sliders. Each stage reads values from
                                    // itemCut (applySmoothing, applyStrength, updateFromModel,
                                    // refreshWhitening) rather than being given a strength.
                                    if (this.useBeautyPipeline) {
                                        FilterPipeline pipeline = this.beautyFilter;
                                        if (itemCut != null) {
                                            boolean lastValid = itemCut.isUsable();
                                            if (lastValid) {
                                                boolean keepAlpha = faceCache.getBooleanValue(itemCut.faceId);
                                                String style = faceCache.getTouchLabel(itemCut.faceId);

                                                pipeline.keepAlpha = keepAlpha;

                                                Context cntx = pipeline.context;

                                                pipeline.selectedIndex = itemCut.faceId;
                                                pipeline.isPreview = itemCut.isValidFlag;
                                                pipeline.styleKey = style;
                                                // A mask is needed only when the stored touch label
                                                // is non-empty.
                                                pipeline.needsMask = !"".equals(style);
                                                pipeline.ensureBeautyFilter();
                                                pipeline.beautyFilter.onOutputSizeChanged(maskWidth, maskHeight);

                                                pipeline.beautyFilter.faceInfo = itemCut;
                                                pipeline.beautyFilter.useCachedResult = pipeline.keepAlpha;
                                                pipeline.beautyFilter.applySmoothing();

                                                pipeline.ensureSkinFilter();
                                                pipeline.skinFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                                pipeline.skinFilter.faceConfig = itemCut;
                                                pipeline.skinFilter.buffingEnabled = pipeline.keepAlpha;
                                                pipeline.skinFilter.applyStrength();
                                                pipeline.applySecondBlend(null, itemCut, maskWidth, maskHeight);
                                                pipeline.ensureToneFilter();
                                                pipeline.toneFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                                pipeline.toneFilter.faceInfo = itemCut;
                                                pipeline.toneFilter.useCachedResult = pipeline.keepAlpha;
                                                pipeline.toneFilter.applySmoothing();
                                                pipeline.applyFirstBlend(null, itemCut, maskWidth, maskHeight);

                                                pipeline.ensureSoftFilter();
                                                pipeline.softFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                                pipeline.softFilter.faceInfo = itemCut;
                                                PreProcessInfoCache frameCache = pipeline.softFilter.frameBufferManager;
                                                pipeline.softFilter.aiEnabled = pipeline.keepAlpha;
                                                // Slot 6 holds the face's brighten value, and the
                                                // blend weight is its complement. For example, a
                                                // stored 0.3 gives a weight of 0.7.
                                                float fo = frameCache.getFloatValue(itemCut.faceId, 6);
                                                pipeline.softFilter.preprocessFilter.setBlendWeight(1 - fo);
                                                pipeline.softFilter.resetFilters();

                                                pipeline.ensureGlowFilter();
                                                pipeline.glowFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                                pipeline.glowFilter.faceInfo = itemCut;
                                                pipeline.glowFilter.isGlDataForward = pipeline.keepAlpha;
                                                pipeline.glowFilter.updateFromModel();
                                                if (!GlUtils.isPresent(pipeline.outputFilter)) {
                                                    pipeline.outputFilter = new GlFilter(cntx);
                                                    pipeline.outputFilter.init();
                                                }

                                                pipeline.outputFilter.width = maskWidth;
                                                pipeline.outputFilter.height = maskHeight;
                                                if (!GlUtils.isPresent(pipeline.maskFilter)) {
                                                    pipeline.maskFilter = TeethRepairFilter.create(cntx, pipeline.maskFilter);
                                                    pipeline.maskFilter.init();
                                                }
                                                pipeline.maskFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                                pipeline.maskFilter.setFaceData(itemCut);

                                                TeethRepairFilter repairFilter = pipeline.maskFilter;
                                                repairFilter.key = pipeline.styleKey;
                                                repairFilter.teethParams.setTouchLabel(itemCut.faceId, repairFilter.key);
                                                // Buffers are refreshed once after the label changes
                                                // and again after the prepared flag changes.
                                                repairFilter.updateBuffers();
                                                repairFilter.prepared = pipeline.keepAlpha;
                                                repairFilter.updateBuffers();
                                                pipeline.maskFilter.refreshWhitening();
                                                // For a prepared face, the slot 9 pre-process
                                                // framebuffer's texture becomes the second input of
                                                // the final blend.
                                                if (keepAlpha) {
                                                    FrameBuffer p9 = pipeline.frameCache.getPreProcessInfo(pipeline.selectedIndex, 9);
                                                    pipeline.finalBlendFilter.setSecondTexture(p9.textureIds[0], true);
                                                }
                                                // The chain is rebuilt and sized to the crop so that
                                                // its render matches the region it will be written
                                                // back into.
                                                beautyFilter.rebuildPipeline();
                                                beautyFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            }
                                        }

                                        // Renders only when the upload worked, into a pooled
                                        // framebuffer sized to the crop.
                                        if (GlUtils.isTextureValid(srcTexture)) {
                                            cropResutlBuff = FramebufferPool.getInstance(context).obtain(maskWidth, maskHeight);
                                            glRenderer.renderToTarget(beautyFilter, srcTexture.texId, cropResutlBuff.framebuffers[0],
                                                    GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                        }

                                    } else {
                                        // Same re-render for the natural chain, using
                                        // MultiFilterGroup's field names. Stages are created with
                                        // their create helpers when absent, then set from itemCut
                                        // in the same order as the beauty chain.
                                        MultiFilterGroup pipeline = this.naturalFilter;
                                        if (itemCut != null && itemCut.isUsable()) {
                                            boolean keepAlpha = faceCache.getBooleanValue(itemCut.faceId);
                                            String style = faceCache.getTouchLabel(itemCut.faceId);

                                            pipeline.hasAlpha = keepAlpha;

                                            Context cntx = pipeline.context;

                                            pipeline.selectedIndex = itemCut.faceId;
                                            pipeline.isDisabled = itemCut.isValidFlag;
                                            pipeline.styleName = style;
                                            pipeline.isLowQuality = !"".equals(style);
                                            pipeline.baseFilter = AcneFilter.createIfNeeded(cntx, pipeline.baseFilter);
                                            pipeline.baseFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.baseFilter.faceInfo = itemCut;
                                            pipeline.baseFilter.useCachedResult = pipeline.hasAlpha;
                                            pipeline.baseFilter.applySmoothing();

                                            pipeline.lookupFilter = GpuSmoothFilter.create(cntx, pipeline.lookupFilter);
                                            pipeline.lookupFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.lookupFilter.faceConfig = itemCut;
                                            pipeline.lookupFilter.buffingEnabled = pipeline.hasAlpha;
                                            pipeline.lookupFilter.applyStrength();

                                            // drawWithAlpha and applyAlphaBlend get a null
                                            // TouchProperty here, as do the beauty chain's blend
                                            // steps, because the saved face data is used instead
                                            // of sliders.
                                            pipeline.drawWithAlpha(null, itemCut, maskWidth, maskHeight);
                                            pipeline.applyAlphaBlend(null, itemCut, maskWidth, maskHeight);

                                            pipeline.cropFilter = BlackElroBex.createIfNeeded(cntx, pipeline.cropFilter);
                                            pipeline.cropFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.cropFilter.faceInfo = itemCut;
                                            pipeline.cropFilter.useCachedResult = pipeline.hasAlpha;
                                            pipeline.cropFilter.applySmoothing();

                                            pipeline.applyBlendOverlay(null, itemCut, maskWidth, maskHeight);

                                            pipeline.maskFilter = BrightenFilter.create(cntx, pipeline.maskFilter);
                                            pipeline.maskFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.maskFilter.faceInfo = itemCut;
                                            PreProcessInfoCache frameCache = pipeline.maskFilter.frameBufferManager;
                                            pipeline.maskFilter.aiEnabled = pipeline.hasAlpha;
                                            // Same slot 6 complement as the beauty path. For
                                            // example, a stored 0.5 gives a weight of 0.5.
                                            float fo = frameCache.getFloatValue(itemCut.faceId, 6);
                                            pipeline.maskFilter.preprocessFilter.setBlendWeight(1 - fo);
                                            pipeline.maskFilter.resetFilters();

                                            pipeline.blurFilter = TeethWhiteningFilter.create(cntx, pipeline.blurFilter);
                                            pipeline.blurFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.blurFilter.faceInfo = itemCut;
                                            pipeline.blurFilter.isGlDataForward = pipeline.hasAlpha;
                                            pipeline.blurFilter.updateFromModel();

                                            if (!GlUtils.isPresent(pipeline.outputFilter)) {
                                                pipeline.outputFilter = new GlFilter(cntx);
                                                pipeline.outputFilter.init();
                                            }
                                            pipeline.outputFilter.width = maskWidth;
                                            pipeline.outputFilter.height = maskHeight;

                                            pipeline.textureFilter = TeethRepairFilter.create(cntx, pipeline.textureFilter);
                                            pipeline.textureFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                            pipeline.textureFilter.setFaceData(itemCut);
                                            TeethRepairFilter repairFilter = pipeline.textureFilter;
                                            repairFilter.key = pipeline.styleName;
                                            repairFilter.teethParams.setTouchLabel(itemCut.faceId, repairFilter.key);
                                            repairFilter.updateBuffers();
                                            repairFilter.prepared = pipeline.hasAlpha;
                                            repairFilter.updateBuffers();
                                            pipeline.textureFilter.refreshWhitening();
                                            if (keepAlpha) {
                                                // For a prepared face, the slot 9 framebuffer
                                                // texture feeds toneFilter as its second input.
                                                FrameBuffer p9 = pipeline.filterPool.getPreProcessInfo(pipeline.selectedIndex, 9);
                                                pipeline.toneFilter.setSecondTexture(p9.textureIds[0], true);
                                            }
                                            naturalFilter.initFilters2();
                                            naturalFilter.onOutputSizeChanged(maskWidth, maskHeight);
                                        }
                                        if (GlUtils.isTextureValid(srcTexture)) {
                                            cropResutlBuff = FramebufferPool.getInstance(context).obtain(maskWidth, maskHeight);
                                            glRenderer.renderToTarget(naturalFilter, srcTexture.texId, cropResutlBuff.framebuffers[0],
                                                    GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                        }
                                    }

                                    // The uploaded crop is no longer needed once the chain has
                                    // rendered it.
                                    srcTexture.release();
                                    // Writes the re-rendered crop back into the copy at its own
                                    // bounds, so the crop taken next contains this face's edit.
                                    if (GlUtils.isAvailable(cropResutlBuff)) {

                                        int renderBuffId = srcCopyTexture.framebuffers[0];
                                        int originX = (int) oldRect.left;
                                        int originY = (int) oldRect.top;

                                        // blendFilter is sized to the full frame, while the
                                        // viewport set next limits drawing to the face's bounds.
                                        // For example, bounds (40,60)-(240,310) give a viewport at
                                        // x 40, y 60, 200 wide and 250 high.
                                        blendFilter.onOutputSizeChanged(width, height);
                                        //目标Buffer的保存位置
                                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffId);
                                        // viewport由于crop区域,大小和位置都需要offset
                                        GLES20.glViewport(originX, originY, (int) oldRect.width(), (int) oldRect.height());
                                        int texId = cropResutlBuff.textureIds[0];
                                        GlFilter glFilter = blendFilter;
                                        // Here drawTexture gets GL_ZERO, whereas drawCropRegion
                                        // passes GL_ONE_MINUS_SRC_ALPHA.
                                        GlRenderer.drawTexture(texId, renderBuffId, glFilter, GLES20.GL_ZERO);

                                        // The pooled crop render goes back once it has been drawn
                                        // into the copy.
                                        cropResutlBuff.release();
                                    }
                                }
                            }
                        }

                    }

                }
            }

            // An empty cropping rect leaves the bitmap null, so no crop is uploaded for the
            // selected face.
            Bitmap blendResultBitmap = null;
            if (!rectF.isEmpty()) {
                int renderWidth = (int) rectF.width();
                int renderHeight = (int) rectF.height();
                blendResultBitmap = BitmapCropper.cropRegion(srcCopyTexture, renderWidth, renderHeight, (int) rectF.left, (int) rectF.top);
            }

            // 裁剪纹理
            if (ImageUtils.isValid(blendResultBitmap)) {
                // The cropped region, passed through applyMatrix with an identity matrix, is kept
                // in the shared holder. Its presence stops later draws from rebuilding the crop.
                maskCache.bitmap = ImageUtils.applyMatrix(blendResultBitmap, new Matrix());
            }

            Logger.log(3, TAG, "创建新的裁剪纹理 finish ");
            // The copy with other faces drawn in is only needed to produce the crop.
            if (GlUtils.isAvailable(srcCopyTexture)) {
                srcCopyTexture.release();
            }
            // glTextureInfo.isValid decides whether the selected face's cache entry is created or
            // updated.
            GlTextureInfo glTextureInfo = BitmapFilterFactory.create(blendResultBitmap, true);
            if (faceId >= 0) {
                if (glTextureInfo.isValid()) {

                    // Adds a new entry for the face, or updates the texture and bounds of an
                    // existing one, so the cropValid check finds it on the next draw.
                    if (!entries.containsKey(faceId)) {
                        FaceDataItem textureItem = new FaceDataItem();
                        textureItem.faceId = faceId;
                        textureItem.texture = glTextureInfo;
                        textureItem.setBounds(rectF);

                        entries.put(faceId, textureItem);
                    } else {
                        FaceDataItem textureItem = entries.get(faceId);
                        textureItem.texture = glTextureInfo;
                        textureItem.setBounds(rectF);
                    }
                }
            }

            Logger.log(3, TAG, "创建新的裁剪纹理: " + glTextureInfo);
            // The local bitmap is recycled once it has been uploaded.
            if (ImageUtils.isValid(blendResultBitmap)) {
                ImageUtils.recycleBitmap(blendResultBitmap);
            }
        }

        // The selected face's chain is configured on every draw from the current sliders. It is
        // skipped when the chain does not exist yet, which holds on the first draw because it is
        // created only further down.
        if (this.useBeautyPipeline) {
            if (GlUtils.isPresent(beautyFilter)) {
                FilterPipeline pipeline = beautyFilter;
                TouchProperty touch = touchParams;
                ParsedFaceInfo model = faceItem;

                int resolutionX = viewWidth;
                int resolutionY = viewHeight;
                // keepAlpha follows faceDataReady, so the prepared-only inputs (slot 9 texture,
                // cached stage results) are used only after the face is reported ready.
                boolean keepAlpha = pipeline.keepAlpha = this.faceDataReady;
                Context cntx = pipeline.context;

                pipeline.selectedIndex = model.faceId;
                pipeline.isPreview = model.isValidFlag;
                pipeline.needsMask = !"".equals(touch.teethRepair);
                pipeline.styleKey = touch.teethRepair;
                PreProcessInfoCache frameCache = pipeline.frameCache;
                // The teeth repair label is saved for this face, which is where getTouchLabel
                // reads it back when crops are rebuilt for another face.
                frameCache.setTouchLabel(pipeline.selectedIndex, pipeline.styleKey);
                pipeline.ensureBeautyFilter();
                pipeline.beautyFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.beautyFilter.faceInfo = model;
                pipeline.beautyFilter.useCachedResult = pipeline.keepAlpha;
                pipeline.beautyFilter.setStrength(touch.acne);
                pipeline.ensureSkinFilter();
                pipeline.skinFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.skinFilter.faceConfig = model;
                pipeline.skinFilter.buffingEnabled = pipeline.keepAlpha;
                pipeline.skinFilter.setStrength(touch.smooth);

                // applySecondBlend runs between the skin stage and the tone stage, and
                // applyFirstBlend after the tone stage; the crop rebuild path keeps the same
                // order.
                pipeline.applySecondBlend(touch, model, resolutionX, resolutionY);

                pipeline.ensureToneFilter();
                pipeline.toneFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.toneFilter.faceInfo = model;
                pipeline.toneFilter.useCachedResult = pipeline.keepAlpha;
                pipeline.toneFilter.setStrength(touch.darkCircles);
                pipeline.applyFirstBlend(touch, model, resolutionX, resolutionY);

                pipeline.ensureSoftFilter();
                pipeline.softFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.softFilter.faceInfo = model;
                PreProcessInfoCache frameCache1 = pipeline.softFilter.frameBufferManager;
                pipeline.softFilter.aiEnabled = pipeline.keepAlpha;
                // The brighten value is saved in slot 6 for later re-renders, and its complement
                // becomes the blend weight. For example, brighten 0.4 gives a weight of 0.6.
                float fo = touch.brighten;
                frameCache1.setFloatValue(model.faceId, 6, fo);
                pipeline.softFilter.preprocessFilter.setBlendWeight((1 - fo));
                pipeline.softFilter.resetFilters();

                pipeline.ensureGlowFilter();
                pipeline.glowFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.glowFilter.faceInfo = model;
                pipeline.glowFilter.isGlDataForward = pipeline.keepAlpha;
                pipeline.glowFilter.setIntensity(touch.whiten);

                if (!GlUtils.isPresent(pipeline.outputFilter)) {
                    pipeline.outputFilter = new GlFilter(cntx);
                    pipeline.outputFilter.init();
                }
                pipeline.outputFilter.width = resolutionX;
                pipeline.outputFilter.height = resolutionY;

                if (!GlUtils.isPresent(pipeline.maskFilter)) {
                    pipeline.maskFilter = TeethRepairFilter.create(cntx, pipeline.maskFilter);
                    pipeline.maskFilter.init();
                }
                pipeline.maskFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.maskFilter.setFaceData(model);
                TeethRepairFilter repairFilter = pipeline.maskFilter;
                repairFilter.key = pipeline.styleKey;
                repairFilter.teethParams.setTouchLabel(model.faceId, repairFilter.key);
                repairFilter.updateBuffers();
                TeethRepairFilter maskFilter = pipeline.maskFilter;
                maskFilter.prepared = pipeline.keepAlpha;

                maskFilter.updateBuffers();

                // Whitening is set directly from the slider here, where the re-render path calls
                // refreshWhitening instead.
                pipeline.maskFilter.setWhitening(touch.whiten);

                // Once prepared, the slot 9 texture becomes the final blend's second input, as in
                // the re-render path.
                if (keepAlpha) {
                    FrameBuffer p9 = frameCache.getPreProcessInfo(pipeline.selectedIndex, 9);
                    pipeline.finalBlendFilter.setSecondTexture(p9.textureIds[0], true);
                }

                // Rebuilt and sized to the crop size, not the full frame.
                beautyFilter.rebuildPipeline();
                beautyFilter.onOutputSizeChanged(viewWidth, viewHeight);
            }
        } else {
            // Natural-chain version of the same per-draw setup, mapped onto MultiFilterGroup's
            // fields: base (acne), lookup (smooth), crop (dark circles), mask (brighten), blur
            // (whiten), texture (teeth repair).
            if (GlUtils.isPresent(naturalFilter)) {
                MultiFilterGroup pipeline = naturalFilter;
                TouchProperty touch = touchParams;
                ParsedFaceInfo model = faceItem;
                int resolutionX = viewWidth;
                int resolutionY = viewHeight;

                boolean keepAlpha = pipeline.hasAlpha = this.faceDataReady;
                Context cntx = pipeline.context;

                pipeline.selectedIndex = model.faceId;
                pipeline.isDisabled = model.isValidFlag;
                pipeline.styleName = touch.teethRepair;
                pipeline.isLowQuality = !"".equals(pipeline.styleName);
                PreProcessInfoCache frameCache = pipeline.filterPool;
                frameCache.setTouchLabel(pipeline.selectedIndex, pipeline.styleName);
                pipeline.baseFilter = AcneFilter.createIfNeeded(cntx, pipeline.baseFilter);
                pipeline.baseFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.baseFilter.faceInfo = model;
                pipeline.baseFilter.useCachedResult = pipeline.hasAlpha;
                pipeline.baseFilter.setStrength(touch.acne);

                pipeline.lookupFilter = GpuSmoothFilter.create(cntx, pipeline.lookupFilter);
                pipeline.lookupFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.lookupFilter.faceConfig = model;
                pipeline.lookupFilter.buffingEnabled = pipeline.hasAlpha;
                pipeline.lookupFilter.setStrength(touch.smooth);

                pipeline.drawWithAlpha(touch, model, resolutionX, resolutionY);

                pipeline.applyAlphaBlend(touch, model, resolutionX, resolutionY);

                pipeline.cropFilter = BlackElroBex.createIfNeeded(cntx, pipeline.cropFilter);
                pipeline.cropFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.cropFilter.faceInfo = model;
                pipeline.cropFilter.useCachedResult = pipeline.hasAlpha;
                pipeline.cropFilter.setStrength(touch.darkCircles);

                pipeline.applyBlendOverlay(touch, model, resolutionX, resolutionY);

                pipeline.maskFilter = BrightenFilter.create(cntx, pipeline.maskFilter);
                pipeline.maskFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.maskFilter.faceInfo = model;
                PreProcessInfoCache frameCache1 = pipeline.maskFilter.frameBufferManager;
                pipeline.maskFilter.aiEnabled = pipeline.hasAlpha;
                float fo = touch.brighten;
                // The brighten value goes into slot 6 and its complement becomes the blend weight;
                // for example, 0.25 gives 0.75.
                frameCache1.setFloatValue(model.faceId, 6, fo);
                pipeline.maskFilter.preprocessFilter.setBlendWeight(1 - fo);
                pipeline.maskFilter.resetFilters();

                pipeline.blurFilter = TeethWhiteningFilter.create(cntx, pipeline.blurFilter);
                pipeline.blurFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.blurFilter.faceInfo = model;
                pipeline.blurFilter.isGlDataForward = pipeline.hasAlpha;
                pipeline.blurFilter.setIntensity(touch.whiten);

                if (!GlUtils.isPresent(pipeline.outputFilter)) {
                    pipeline.outputFilter = new GlFilter(cntx);
                    pipeline.outputFilter.init();
                }
                pipeline.outputFilter.width = resolutionX;
                pipeline.outputFilter.height = resolutionY;

                pipeline.textureFilter = TeethRepairFilter.create(cntx, pipeline.textureFilter);
                pipeline.textureFilter.onOutputSizeChanged(resolutionX, resolutionY);
                pipeline.textureFilter.setFaceData(model);
                TeethRepairFilter repairFilter = pipeline.textureFilter;
                repairFilter.key = pipeline.styleName;
                repairFilter.teethParams.setTouchLabel(model.faceId, repairFilter.key);
                repairFilter.updateBuffers();
                TeethRepairFilter maskFilter = pipeline.textureFilter;
                maskFilter.prepared = pipeline.hasAlpha;

                maskFilter.updateBuffers();

                pipeline.textureFilter.setWhitening(touch.whiten);
                // Once prepared, the slot 9 texture feeds toneFilter as its second input.
                if (keepAlpha) {
                    FrameBuffer p9 = pipeline.filterPool.getPreProcessInfo(pipeline.selectedIndex, 9);
                    pipeline.toneFilter.setSecondTexture(p9.textureIds[0], true);
                }

                naturalFilter.initFilters2();
                naturalFilter.onOutputSizeChanged(viewWidth, viewHeight);
            }
        }

        // Crop texture of the selected face, as stored by the rebuild step or an earlier draw.
        GlTextureInfo info = textureCache.getMatrix(selectedFaceId);

        RenderTarget2 beautyRendered = null;
        // Renders the crop through the chosen chain into a cleared pooled framebuffer of crop
        // size. The chain is created here if absent, in which case it runs with its defaults for
        // this draw.
        if (GlUtils.isTextureValid(info)) {

            if (this.useBeautyPipeline) {
                int oesTexId = info.texId;
                initBeautyFilter();
                beautyRendered = FramebufferPool.getInstance(context).obtain(viewWidth, viewHeight);
                ClothesReleaseReference.clearFramebuffer(beautyRendered);

                int[] framebuffers = beautyRendered.framebuffers;
                int fboId = framebuffers[0];
                int[] fboArray = beautyRendered.framebuffers;

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
                GLES20.glViewport(0, 0, viewWidth, viewHeight);

                // Identity MVP plus the framebuffer field send the chain's final output into
                // beautyRendered rather than the screen.
                beautyFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                FilterPipeline beauty = beautyFilter;
                beauty.framebuffer = fboArray[0];

                beauty.onOutputSizeChanged(viewWidth, viewHeight);
                beautyFilter.onDraw(oesTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            } else {
                int oesTexId = info.texId;
                initNaturalFilter();

                beautyRendered = FramebufferPool.getInstance(context).obtain(viewWidth, viewHeight);
                ClothesReleaseReference.clearFramebuffer(beautyRendered);

                int[] framebuffers = beautyRendered.framebuffers;
                int fboId = framebuffers[0];
                int[] fboArray = beautyRendered.framebuffers;

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
                GLES20.glViewport(0, 0, viewWidth, viewHeight);

                naturalFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                MultiFilterGroup natural = naturalFilter;
                natural.framebuffer = fboArray[0];

                natural.onOutputSizeChanged(viewWidth, viewHeight);
                naturalFilter.onDraw(oesTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }

        }

        // Stores and composites only when the face is prepared and its crop texture is valid;
        // otherwise the last composite is shown.
        if (faceDataReady && GlUtils.isTextureValid(info)) {

            if (GlUtils.isAvailable(beautyRendered)) {

                //将 当前 人脸 存储
                int faceId1 = faceId;
                // The face's previous stored render is released before the new one replaces it;
                // after that, the cache entry holds beautyRendered.
                RenderTarget2 temp = faceId1 >= 0 && faceDataCache.containsKey(faceId1) ? faceDataCache.get(faceId1).frameTarget : null;
                if (GlUtils.isAvailable(temp)) {
                    temp.release();
                }

                int faceId2 = faceId;
                if (faceId2 >= 0 && faceDataCache.containsKey(faceId2)) {
                    FaceDataItem dataItem = faceDataCache.get(faceId2);
                    if (GlUtils.isAvailable(beautyRendered)) {
                        dataItem.frameTarget = beautyRendered;
                    }
                }

                // Full-size target cleared to transparent. It receives the input first, then each
                // stored face render at its bounds.
                RenderTarget2 maskedFrameTarget = FramebufferPool.getInstance(context).obtain(width, height);
                ClothesReleaseReference.clearFramebuffer(maskedFrameTarget);
                int[] localId = maskedFrameTarget.framebuffers;
                int localFboId = localId[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, localFboId);
                GLES20.glViewport(0, 0, width, height);

                //渲染到 新的 FBO
                GlFilter copyFilter = this.maskFilter;
                copyFilter.width = width;
                copyFilter.height = height;
                // Draws the input into the mask target, which is still bound from the lines above.
                copyFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                int id = faceId;
                List<FaceDataItem> fixedValues = null;
                if (faceDataCache != null && faceDataCache.size() != 0) {
                    Collection<FaceDataItem> values2 = faceDataCache.values();
                    fixedValues = new ArrayList<>(values2);
                }
                if (fixedValues != null && !fixedValues.isEmpty()) {
                    FaceDataItem latestCrop = null;

                    // Other faces are drawn as they come; the selected face is set aside so it can
                    // be drawn after them.
                    for (int m = 0; m < fixedValues.size(); m++) {

                        FaceDataItem value = fixedValues.get(m);
                        if (value == null) continue;
                        boolean newMax = value.faceId == id;
                        if (newMax) {
                            latestCrop = value;
                        } else if (GlUtils.isAvailable(value.frameTarget)) {
                            drawCropRegion(value, localFboId);
                        }

                    }

                    // 当前选中的人脸最后绘制，位于最上层
                    if (latestCrop != null && GlUtils.isAvailable(latestCrop.frameTarget)) {
                        drawCropRegion(latestCrop, localFboId);
                    }

                }

                // Combines the input (main texture) with the layered mask target (mask texture)
                // into a new full-size target.
                int maskTexId = maskedFrameTarget.textureIds[0];
                RenderTarget2 outputTarget = FramebufferPool.getInstance(context).obtain(width, height);
                int[] outputFbo = outputTarget.framebuffers;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo[0]);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                overlayFilter.onOutputSizeChanged(width, height);
                MaskBlendFilter overlay = overlayFilter;
                overlay.framebuffer = outputFbo[0];
                overlay.setMaskTexture(maskTexId, true);
                overlayFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                // The mask target is only an input to the combine step and can go back once the
                // combine has run.
                if (GlUtils.isAvailable(maskedFrameTarget)) {
                    maskedFrameTarget.release();
                }

                // The old composite is released and the new one becomes prevTexture, which later
                // non-ready draws show.
                if (GlUtils.isAvailable(this.prevTexture)) {
                    this.prevTexture.release();
                }

                this.prevTexture = outputTarget;

                drawPassthrough(outputTarget.textureIds[0]);

            } else {

                // Without a stored render, the input is shown and the unused render is released.
                drawPassthrough(textureId);

                if (GlUtils.isAvailable(beautyRendered)) {
                    beautyRendered.release();
                }
            }
        } else {
            // Shows the last composite when there is one, and the input otherwise; any face render
            // made this draw is discarded.
            if (GlUtils.isAvailable(this.prevTexture)) {
                drawPassthrough(prevTexture.textureIds[0]);
            } else {
                drawPassthrough(textureId);
            }
            if (GlUtils.isAvailable(beautyRendered)) {
                beautyRendered.release();
            }
        }

        // While not ready, the prepared flag is checked after drawing. The listener is notified
        // once it turns true, and faceDataReady takes the flag's value, so the next draw stores
        // and composites.
        if (!faceDataReady) {
            boolean checkPreprocessFlag = faceCache.getBooleanValue(selectedFaceId);
            Logger.info(TAG, "onForwardFinish... " + this.selectedFaceId + " check prepared " + checkPreprocessFlag);
            if (progressListener != null && checkPreprocessFlag) {
                progressListener.onProgress(10);
                progressListener.onFinish();
            }

            faceDataReady = checkPreprocessFlag;
        }

    }

    /**
     * Draws a face's stored render into a full-size target at its bounds by limiting the viewport
     * to the truncated bounds. For example, bounds (10.9, 20.2, 110.9, 220.2) give x 10, y 20, 100
     * wide and 200 high.
     */
    public final void drawCropRegion(FaceDataItem item, int fboId) {
        RectF oldRect = item.bounds;
        int originX = (int) oldRect.left;
        int originY = (int) oldRect.top;
        blendFilter.onOutputSizeChanged(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        GLES20.glViewport(originX, originY, (int) oldRect.width(), (int) oldRect.height());
        int texId = item.frameTarget.textureIds[0];
        GlFilter glFilter = blendFilter;
        // Passes GL_ONE_MINUS_SRC_ALPHA to drawTexture, unlike the crop write-back, which passes
        // GL_ZERO.
        GlRenderer.drawTexture(texId, fboId, glFilter, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * 将输入纹理复制到新的帧缓冲中
     */
    public final RenderTarget2 renderSourceCopy(int textureId) {
        RenderTarget2 target = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = target.framebuffers;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        sourceFilter.width = width;
        sourceFilter.height = height;
        sourceFilter.framebuffer = fboIds[0];
        sourceFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return target;
    }

    /**
     * Creates the natural chain with default settings (no face, label "natural"), creates its
     * stages in order, builds the result shader from a raw resource, clears the shared caches it
     * takes from getInstance, and initialises it. The outer isPresent check means this runs only
     * while the chain is absent.
     */
    public final void initNaturalFilter() {
        if (!GlUtils.isPresent(naturalFilter)) {
            MultiFilterGroup pipeline = naturalFilter;
            if (!GlUtils.isPresent(pipeline)) {
                Context context = this.context;
                pipeline = new MultiFilterGroup(context);
                pipeline.hasAlpha = false;
                pipeline.isDisabled = false;
                pipeline.isLowQuality = true;
                pipeline.selectedIndex = -1;
                pipeline.styleName = "natural";

                pipeline.renderer = GlRenderer.getInstance(context);

                pipeline.baseFilter = AcneFilter.createIfNeeded(pipeline.context, pipeline.baseFilter);
                pipeline.lookupFilter = GpuSmoothFilter.create(pipeline.context, pipeline.lookupFilter);
                pipeline.ensureOverlayFilter();
                pipeline.ensureSecondaryFilter();
                pipeline.cropFilter = BlackElroBex.createIfNeeded(pipeline.context, pipeline.cropFilter);
                pipeline.overlayFilter = AiDetailsFilter.create(pipeline.context, pipeline.overlayFilter);
                pipeline.maskFilter = BrightenFilter.create(pipeline.context, pipeline.maskFilter);
                pipeline.blurFilter = TeethWhiteningFilter.create(pipeline.context, pipeline.blurFilter);
                pipeline.toneFilter = FinalBlendFilter.getOrCreate(pipeline.context, pipeline.toneFilter);

                ShaderFilter3 transformFilter = pipeline.transformFilter;
                if (!GlUtils.isPresent(transformFilter)) {
                    Context filterContext = pipeline.context;
                    String fragment = GlUtils.readRawString(R.raw.gpu_ai_result_fragment_filter, filterContext);
                    // The inline vertex shader passes the position and three texture coordinate
                    // sets through unchanged.
                    transformFilter = new ShaderFilter3(filterContext,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            fragment);
                    transformFilter.init();
                }
                pipeline.transformFilter = transformFilter;

                if (!GlUtils.isPresent(pipeline.outputFilter)) {
                    pipeline.outputFilter = new GlFilter(pipeline.context);
                    pipeline.outputFilter.init();
                }
                // These come from the same getInstance accessors that createIfNeeded used for
                // faceCache and textureCache, and they are cleared here.
                pipeline.filterPool = PreProcessInfoCache.getInstance();
                pipeline.filterPool.clearAll();
                pipeline.textureCache = MatrixCache.getInstance();
                pipeline.textureCache.clearAll();
                pipeline.styleStore = PreProcessInfoStore.getInstance();
                pipeline.styleStore.clearAll();
                pipeline.init();
            }
            this.naturalFilter = pipeline;
            pipeline.init();
        }
    }

    /**
     * Beauty version of the lazy setup: default settings, stage creation through the ensure
     * methods, final blend, result shader and mask blend shader, then clearing the shared caches
     * and initialising the chain.
     */
    public final void initBeautyFilter() {
        if (!GlUtils.isPresent(beautyFilter)) {
            FilterPipeline pipeline = beautyFilter;
            if (!GlUtils.isPresent(pipeline)) {
                Context context = this.context;
                pipeline = new FilterPipeline(context);
                pipeline.keepAlpha = false;
                pipeline.isPreview = false;
                pipeline.needsMask = true;
                pipeline.selectedIndex = -1;
                pipeline.styleKey = "natural";

                pipeline.blendRenderer = GlRenderer.getInstance(context);

                pipeline.ensureBeautyFilter();
                pipeline.ensureSkinFilter();
                pipeline.ensureMainFilter();
                pipeline.ensureToneFilter();
                pipeline.ensureSharpenFilter();
                pipeline.ensureSoftFilter();
                pipeline.ensureGlowFilter();

                if (!GlUtils.isPresent(pipeline.finalBlendFilter)) {
                    pipeline.finalBlendFilter = FinalBlendFilter.getOrCreate(pipeline.context, pipeline.finalBlendFilter);
                    pipeline.finalBlendFilter.init();
                }
                if (!GlUtils.isPresent(pipeline.cropFilter)) {
                    ShaderFilter3 cropFilter = pipeline.cropFilter;
                    if (!GlUtils.isPresent(cropFilter)) {
                        Context filterContext = pipeline.context;
                        String fragment = GlUtils.readRawString(R.raw.gpu_ai_result_fragment_filter, filterContext);
                        cropFilter = new ShaderFilter3(filterContext,
                                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                                fragment);
                        cropFilter.init();
                    }
                    pipeline.cropFilter = cropFilter;
                    cropFilter.init();
                }
                // The mask blend shader takes the third texture's alpha as a mask, set to 0 unless
                // it is positive. Output colour is base times mask plus crop times (1 - mask),
                // with the crop's alpha. For example, a mask alpha of 0.25 gives 25% base and 75%
                // crop.
                if (!GlUtils.isPresent(pipeline.maskBlendFilter)) {
                    ShaderFilter initializeFilter = pipeline.maskBlendFilter;
                    if (!GlUtils.isPresent(initializeFilter)) {
                        initializeFilter = new ShaderFilter(pipeline.context,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "////// Fragment Shader\n" +
                                        "precision highp float;\n" +
                                        "varying highp vec2 textureCoordinate;\n" +
                                        "varying highp vec2 textureCoordinate2;\n" +
                                        "varying highp vec2 textureCoordinate3;\n" +
                                        "uniform sampler2D inputImageTexture;\n" +
                                        "uniform sampler2D inputImageTexture2;\n" +
                                        "uniform sampler2D inputImageTexture3;\n" +
                                        "\n" +
                                        "void main()\n" +
                                        "{\n" +
                                        "    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                        "    highp vec4 cropColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                                        "    highp vec4 maskColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
                                        "\n" +
                                        "    float mask =0.;\n" +
                                        "    if (maskColor.a > 0.) {\n" +
                                        "        mask = maskColor.a;\n" +
                                        "    }\n" +
                                        "\n" +
                                        "    vec4 finalColor  = vec4((baseColor * mask + cropColor * (1.0-mask)).rgb, cropColor.a);\n" +
                                        "\n" +
                                        "    gl_FragColor = finalColor;\n" +
                                        "}");
                        initializeFilter.init();
                    }
                    pipeline.maskBlendFilter = initializeFilter;
                    initializeFilter.init();
                }

                if (!GlUtils.isPresent(pipeline.outputFilter)) {
                    pipeline.outputFilter = new GlFilter(pipeline.context);
                    pipeline.outputFilter.init();
                }
                // The chain's frame cache, parameter store and texture store come from getInstance
                // and are cleared before the first init.
                pipeline.frameCache = PreProcessInfoCache.getInstance();
                pipeline.frameCache.clearAll();
                pipeline.paramStore = PreProcessInfoStore.getInstance();
                pipeline.paramStore.clearAll();
                pipeline.textureStore = MatrixCache.getInstance();
                pipeline.textureStore.clearAll();
                pipeline.init();
            }
            this.beautyFilter = pipeline;
            pipeline.init();
        }
    }

    /**
     * Draws a texture unchanged into this filter's output framebuffer at the full frame size;
     * every path in onDraw ends here.
     */
    public final void drawPassthrough(int textureId) {
        // 直接输出到本滤镜的输出帧缓冲
        passFilter.width = width;
        // Sized to the full frame, unlike the chains, which render at viewWidth by viewHeight.
        passFilter.height = height;
        glRenderer.renderFilter(passFilter, textureId, framebuffer,
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

}
