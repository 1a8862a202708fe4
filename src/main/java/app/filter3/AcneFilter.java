/*
 * Removes acne from the face in the shared source bitmap with the AutoFaceBeauty acne model, then
 * blends the result over the input by a per-face strength. An uncached onDraw runs the model and
 * uploads its alpha mask and retouched image as textures. It renders them through AcneFilter2 into
 * a framebuffer, stores that in PreProcessInfoCache slot 0 for the face, and fills MatrixCache
 * with a matting texture for the face. A cached onDraw instead reads slot 0 and mixes it through
 * BlendFilter, whose weight setStrength and applySmoothing derive from the stored strength.
 * Whatever is chosen is drawn through the group's own list, which refreshRenderList reduces to one
 * pass-through filter.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.brush2.BitmapHolder;
import app.brush2.MatrixCache;
import app.brush2.PreProcessInfoCache;
import app.detect.ParsedFaceInfo;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.LogUtil;
import app.matting2.MattingHelper;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;
import aimodel.AiModelConfig;
import geometry2.GlQuadBuffers;
import gpu.FrameBuffer;
import debug.DebugLogger;
import app.region.FaceDataItem;
import logging.Logger2;
import app.progress.ProgressListener;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public final class AcneFilter extends FilterGroup {
    /**
     * Shared per-face cache of framebuffers and float values; slot 0 holds this filter's rendered
     * result and its strength.
     */
    public PreProcessInfoCache faceRecord;
    /**
     * Per-face map from face id to FaceDataItem; onDraw puts the matting texture into each item's
     * matrix field.
     */
    public MatrixCache faceDataCache;
    /**
     * Alpha mask produced by the model; it is released at the end of every onDraw.
     */
    public GlTextureInfo grayTexture;
    /**
     * Retouched image from the model; drawn directly when no usable cached result exists, and
     * released when model init or forward fails.
     */
    public GlTextureInfo inBuffingTexture;
    /**
     * Result for the current face, read from slot 0 only when useCachedResult is true.
     */
    public FrameBuffer acneFrameBuffer;

    /**
     * Supplies faceId, the key for every cache lookup in this filter.
     */
    public ParsedFaceInfo faceInfo;

    public GlFilter passthroughFilter;

    /**
     * Created lazily by ensureSmoothFilter; mixes the cached result on the cached path with weight
     * 1 - strength.
     */
    public BlendFilter smoothFilter;

    /**
     * Combines mask and retouched image; it is destroyed after every onDraw.
     */
    public AcneFilter2 acneBlendFilter;
    /**
     * When true, onDraw skips the model and reuses slot 0; createIfNeeded starts it at false.
     */
    public boolean useCachedResult;
    public ProgressListener callback;

    public AcneFilter(Context context) {
        super(context);
    }

    /**
     * Returns filter unchanged when GlUtils reports it ready; otherwise builds and inits a new one
     * wired to the shared caches. A fresh instance has no pass-through filter, so one is always
     * created here before init.
     */
    public static AcneFilter createIfNeeded(Context context, AcneFilter filter) {
        AcneFilter filter2;
        if (GlUtils.isReady(filter)) {
            return filter;
        }
        filter2 = new AcneFilter(context);
        filter2.faceRecord = PreProcessInfoCache.getInstance();
        filter2.faceDataCache = MatrixCache.getInstance();
        filter2.faceInfo = new ParsedFaceInfo();
        filter2.useCachedResult = false;
        if (!GlUtils.isReady(filter2.passthroughFilter)) {
            filter2.passthroughFilter = new GlFilter(filter2.context);
            filter2.passthroughFilter.init();
        }
        filter2.callback = CommonUtils.countryHelper;
        filter2.init();
        return filter2;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isReady(acneBlendFilter)) {
            GlUtils.destroy(acneBlendFilter);
            acneBlendFilter = null;
        }
        if (GlUtils.isReady(smoothFilter)) {
            GlUtils.destroy(smoothFilter);
            smoothFilter = null;
        }
        if (GlUtils.isReady(passthroughFilter)) {
            GlUtils.destroy(passthroughFilter);
            passthroughFilter = null;
        }
        if (GlUtils.isTextureValid(inBuffingTexture)) {
            GlUtils.releaseTexture(inBuffingTexture);
        }
        if (GlUtils.isTextureValid(grayTexture)) {
            GlUtils.releaseTexture(grayTexture);
        }
        if (GlUtils.isFrameBufferValid(acneFrameBuffer)) {
            acneFrameBuffer = null;
        }
    }

    @Override
    public final void onDraw(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        PreProcessInfoCache faceRecord = this.faceRecord;
        // Cached path takes slot 0 for the current face; if nothing valid is stored there, the
        // fallbacks at the end of this method apply.
        if (this.useCachedResult) {
            this.acneFrameBuffer = faceRecord.getPreProcessInfo(this.faceInfo.faceId, 0);
        } else {
            // The model reads the shared BitmapHolder bitmap, not inputTexture, so that bitmap
            // must already hold the current image.
            Bitmap sourceBitmap = BitmapHolder.getInstance().bitmap;
            int faceID = this.faceInfo.faceId;
            Logger2.log("GPUAIAcneFilter", "acneForward start....");
            String modelDir = AiModelConfig.modelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            Logger2.log("GPUAIAcneFilter", "faceAcneInit start....");
            Logger2.log("GPUAIAcneFilter", "faceAcneInit modelDir: " + modelDir + " deviceQuality: " + deviceQuality);
            // The model is initialised on every uncached draw and released right after the forward
            // pass.
            boolean success = AutoFaceBeauty.faceAcneInit(modelDir, deviceQuality);
            LogUtil.logFlag("faceAcneInit finish.... init result: ", "GPUAIAcneFilter", success);
           // Init failure drops the earlier retouched texture so stale output is not drawn.
           if (!success) {
                GlUtils.releaseTexture(this.inBuffingTexture);
            } else {
                // Both outputs match the source size, e.g. a 1080x1440 source gives a 1080x1440
                // 8-bit alpha mask and a 1080x1440 colour image.
                Bitmap alpha8Bmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap bmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                ForwardResult forwardResult = AutoFaceBeauty.faceAcneForward(sourceBitmap, alpha8Bmp, bmp);
                Logger2.log("GPUAIAcneFilter", "faceAcneRelease start....");
                AutoFaceBeauty.faceAcneRelease();
                Logger2.log("GPUAIAcneFilter", "faceAcneRelease finish....");
                DebugLogger.log(forwardResult.resultCode, "GPUAIAcneFilter", new StringBuilder("acneForward finish.... result: "));
                // resultCode 0 marks success; any other code releases the retouched texture and
                // recycles both output bitmaps.
                if (forwardResult.resultCode == 0) {
                    // Texture holders are reused while still valid and reloaded from the new
                    // bitmaps.
                    if (!GlUtils.isTextureValid(this.grayTexture)) {
                        this.grayTexture = new GlTextureInfo();
                    }
                    this.grayTexture.loadBitmap(alpha8Bmp, true);
                    Logger2.log("GPUAIAcneFilter", "textureInfoGray " + this.grayTexture.toString());
                    if (this.inBuffingTexture == null) {
                        this.inBuffingTexture = new GlTextureInfo();
                    }
                    this.inBuffingTexture.loadBitmap(bmp, true);
                    Logger2.log("GPUAIAcneFilter", "textureInfoInBuffing " + this.inBuffingTexture.toString());
                    if (!GlUtils.isReady(this.acneBlendFilter)) {
                        this.acneBlendFilter = new AcneFilter2(this.context);
                        this.acneBlendFilter.init();
                    }
                    int textureInfoGrayID = this.grayTexture.texId;
                    int textureInfoInBufferingID = this.inBuffingTexture.texId;
                    int width = this.inBuffingTexture.width;
                    int height = this.inBuffingTexture.height;
                    // The target is sized to the retouched texture, not to the output size; 36160
                    // is GL_FRAMEBUFFER.
                    FrameBuffer frameBuffer2 = FrameBufferAllocator.allocate( width,  height);
                    GLES20.glBindFramebuffer(36160, frameBuffer2.frameBufferIds[0]);
                    this.acneBlendFilter.onOutputSizeChanged(width, height);
                    this.acneBlendFilter.setInputTexture(textureInfoGrayID, true);
                    this.acneBlendFilter.setThirdTexture(textureInfoInBufferingID);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    // 16384 | 256 clears colour and depth, so nothing left in the framebuffer
                    // shows through transparent areas.
                    GLES20.glClear(16384 | 256);
                    // AcneFilter2 gets the mask as its input texture and the retouched image as
                    // its third texture while drawing inputTexture.
                    this.acneBlendFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    // Stores the rendered framebuffer so later cached draws of this face can reuse
                    // it.
                    faceRecord.setPreProcessInfo(faceID, 0, frameBuffer2);
                } else {
                    Logger2.log("GPUAIAcneFilter", "acneForward result invalid, using default filter");
                    GlUtils.releaseTexture(this.inBuffingTexture);
                    ImageUtils.recycleAll(alpha8Bmp, bmp);
                }
            }
            int faceID2 = this.faceInfo.faceId;
            MatrixCache faceDataCache = this.faceDataCache;
            // Store a matting texture for this face unless a valid one is already cached
            if (ImageUtils.isValid(sourceBitmap)) {
                HashMap entries = faceDataCache.entries;
                // Matting is needed when the face id is negative, has no entry, or its entry's
                // texture is no longer valid.
                boolean contains = (faceID2 < 0 || !entries.containsKey(faceID2)) ? true : !GlUtils.isTextureValid(((FaceDataItem) entries.get(faceID2)).matrix);
                if (contains) {
                    Bitmap mattingBitmap = MattingHelper.getInstance(this.context).runMatting(sourceBitmap, Bitmap.Config.ARGB_8888);
                    if (!ImageUtils.isValid(mattingBitmap)) {
                        // A failed matting run falls back to a 10x10 blank bitmap, so a texture is
                        // always created.
                        mattingBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                    }
                    // The matting helper is released right after its single run.
                    MattingHelper.getInstance(this.context).release();
                    GlTextureInfo mattingTexture = new GlTextureInfo();
                    mattingTexture.loadBitmap(mattingBitmap, true);
                    HashMap entries2 = faceDataCache.entries;
                    // Negative face ids get a texture but no cache entry.
                    if (faceID2 >= 0) {
                        if (entries2.containsKey(faceID2)) {
                            ((FaceDataItem) entries2.get(faceID2)).matrix = mattingTexture;
                        } else {
                            FaceDataItem obj = new FaceDataItem();
                            obj.faceId = faceID2;
                            obj.matrix = mattingTexture;
                            entries2.put(faceID2, obj);
                        }
                    }
                }
            }
            // Reports progress value 3 to the listener after each uncached draw.
            if (this.callback != null) {
                this.callback.onProgress(3);
            }
        }

        // The cached branch needs useCachedResult and a valid slot 0 framebuffer; otherwise the
        // retouched texture, and last the raw input, are drawn.
        if (this.useCachedResult && GlUtils.isFrameBufferValid(this.acneFrameBuffer)) {
            ensureSmoothFilter();
            int textureOne = this.acneFrameBuffer.textureIds[0];
            int width2 = this.outputWidth;
            int height2 = this.outputHeight;
            // Smoothing renders into a temporary output-sized framebuffer that is released once
            // the group has drawn from it.
            FrameBuffer frameBuffer = FrameBufferAllocator.allocate( width2,  height2);
            GLES20.glBindFramebuffer(36160, frameBuffer.frameBufferIds[0]);
            this.smoothFilter.outputWidth=width2;
            this.smoothFilter.outputHeight=height2;
            GLES20.glViewport(0, 0, width2, height2);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16384 | 256);
           this.smoothFilter.onDraw(textureOne, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // The group draws the smoothed texture with the shared quad buffers, not the caller's
            // buffers.
            super.onDraw(frameBuffer.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            if (GlUtils.isFrameBufferValid(frameBuffer)) {
                frameBuffer.release();
            }
        } else if (GlUtils.isTextureValid(this.inBuffingTexture)) {
            super.onDraw(this.inBuffingTexture.texId, vertexBuffer, texCoordBuffer);
        } else {
            super.onDraw(inputTexture, vertexBuffer, texCoordBuffer);
        }
        // The blend filter and mask texture carry only per-draw data and are freed after every
        // draw.
        if (GlUtils.isReady(this.acneBlendFilter)) {
            GlUtils.destroy(this.acneBlendFilter);
        }
        if (GlUtils.isTextureValid(this.grayTexture)) {
            GlUtils.releaseTexture(this.grayTexture);
        }
    }

    /**
     * Reapplies the strength stored in slot 0, e.g. a stored 0.3 gives blend weight 0.7.
     */
    public final void applySmoothing() {
        ensureSmoothFilter();
        float strength =(float)1.0 - faceRecord.getFloatValue(faceInfo.faceId, 0);
        smoothFilter.setWeights( strength,smoothFilter.blendLocation);
        refreshRenderList();
    }

    public final void ensureSmoothFilter() {
        if (!GlUtils.isReady(smoothFilter)) {
            smoothFilter = new BlendFilter(this.context);
            smoothFilter.init();
        }
    }

    /**
     * Rebuilds the group's render list so it holds only the pass-through filter, sized to the
     * current output, then lets FilterGroup merge it again.
     */
    public final void refreshRenderList() {
        ArrayList list = mergedFilters;
        if (list != null) {
            list.clear();
        }
        ArrayList filterList = this.filters;
        if (filterList != null) {
            filterList.clear();
        }
        if (filterList.size() == 0) {
            if (!GlUtils.isReady(this.passthroughFilter)) {
                this.passthroughFilter = new GlFilter(this.context);
                this.passthroughFilter.init();
            }
            GlFilter filter = this.passthroughFilter;
            filter.outputWidth = this.outputWidth;
            filter.outputHeight = this.outputHeight;
            filterList.add(filter);
        }
        updateMergedFilters();
    }

    /**
     * Stores strength in slot 0 for the face and sets the blend weight to 1 - strength, so 1.0
     * gives weight 0 and 0.0 gives weight 1.
     */
    public final void setStrength(float strength) {
        ensureSmoothFilter();
        faceRecord.setFloatValue(faceInfo.faceId, 0, strength);
        float strength2 = (float) 1.0 - strength;
        smoothFilter.setWeights( strength2,smoothFilter.blendLocation);
        refreshRenderList();
    }
}
