/*
 * Filter group that removes wrinkles on one face, either by reusing a framebuffer stored in
 * PreProcessInfoCache or by running the AutoFaceBeauty wrinkle model and building a result with
 * offscreen GPU passes. On the model path, the input is drawn into a pooled target and read back
 * to a Bitmap. That Bitmap and the face's flattened x,y landmarks go to faceWrinkleForward. Its
 * mask, wrinkle and blend bitmaps become textures for three chained passes and a final pass whose
 * framebuffer is stored in the cache. Either way, onDraw passes one chosen texture to the group's
 * own draw, whose filter list prepareOutputs resets to a single pass-through GlFilter. Most
 * sub-filters are created lazily and released again at the end of each onDraw.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.detect.ParsedFaceInfo;
import app.brush2.PreProcessInfoCache;
import app.imagefilter.BitmapFilterFactory;
import app.imagefilter.LogUtil;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;
import aimodel.AiModelConfig;
import face.gl.FaceAdjustPassFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import app.graphics.overlay.BitmapUtils;
import logging.Logger2;
import debug.DebugLogger;
import app.progress.ProgressListener;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public final class GpuWrinkleFilter extends FilterGroup {

    private static final String TAG = "GPUAIWrinkleFilter";

    /**
     * Draws the raw input into a pooled target so it can be read back as a Bitmap for the model.
     */
    public FaceAdjustPassFilter mSourcePassFilter;

    /**
     * Texture loaded from the model's ALPHA_8 mask; used by pass 1, pass 2 and the final pass, and
     * recycled at the end of every onDraw.
     */
    public GlTextureInfo mMaskTexture;

    /**
     * Pass 1: draws the input texture with the mask bound as second texture.
     */
    public BlendFilter mMaskBlendFilter;

    /**
     * Pass 2: draws the mask with the wrinkle texture bound as second texture.
     */
    public WrinkleCombineFilter mCombineFilter;

    /**
     * Pass 3: draws pass 1's output with pass 2's output and the model's blend bitmap as extra
     * textures; its result is read back into mCachedTextureInfo.
     */
    public AcneFilter2 mBlendFilter;

    /**
     * Final pass: draws the original input with the mask and mCachedTextureInfo; its framebuffer
     * is the one stored in the cache.
     */
    public AcneFilter2 mUpdateStencilFilter;

    /**
     * Used only on the cached path, to draw the input with the cached framebuffer's texture bound
     * as second texture.
     */
    public BlendWeightFilter2 mCachedFilter;

    /**
     * CPU readback of pass 3 as a texture; when mCached is false and this is valid, the group
     * draws it instead of the raw input.
     */
    public GlTextureInfo mCachedTextureInfo;

    /**
     * Set only on the cached path from getPreProcessInfo, and checked with isFrameBufferValid
     * before use.
     */
    public FrameBuffer mFrameBuffer;

    /**
     * Supplies faceId, the cache key, and relativePoints for the model; onDraw dereferences it on
     * both paths, so it must be set first.
     */
    public ParsedFaceInfo mParsedFaceInfo;

    /**
     * Selects the path in onDraw: true reads the cache, false runs the model.
     */
    public boolean mCached;

    /**
     * After prepareOutputs, the only member of the group's filter list.
     */
    public GlFilter mGroupPassThrough;

    /**
     * Optional; receives onProgress(5) once the model path ends, whether or not the model
     * succeeded.
     */
    public ProgressListener mProgressListener;

    /**
     * Read on the cached path and written after a successful model run, so it must be non-null in
     * those cases.
     */
    public PreProcessInfoCache mPreProcessInfoCache;

    public GpuWrinkleFilter(Context mContext) {
        super(mContext);
    }

    /**
     * Releases each sub-filter that is still alive and nulls it, recycles the cached and mask
     * textures, and clears the framebuffer reference.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isAlive(this.mSourcePassFilter)) {
            GlUtils.release(this.mSourcePassFilter);
            this.mSourcePassFilter = null;
        }
        if (GlUtils.isAlive(this.mMaskBlendFilter)) {
            GlUtils.release(this.mMaskBlendFilter);
            this.mMaskBlendFilter = null;
        }
        if (GlUtils.isAlive(this.mCombineFilter)) {
            GlUtils.release(this.mCombineFilter);
            this.mCombineFilter = null;
        }
        if (GlUtils.isAlive(this.mBlendFilter)) {
            GlUtils.release(this.mBlendFilter);
            this.mBlendFilter = null;
        }
        if (GlUtils.isAlive(this.mUpdateStencilFilter)) {
            GlUtils.release(this.mUpdateStencilFilter);
            this.mUpdateStencilFilter = null;
        }
        if (GlUtils.isAlive(this.mCachedFilter)) {
            GlUtils.release(this.mCachedFilter);
            this.mCachedFilter = null;
        }

        if (GlUtils.isTextureValid(this.mCachedTextureInfo)) {
            GlUtils.recycleTexture(this.mCachedTextureInfo);
        }

        if (GlUtils.isTextureValid(this.mMaskTexture)) {
            GlUtils.recycleTexture(this.mMaskTexture);
        }

        if (GlUtils.isFrameBufferValid(this.mFrameBuffer)) {
            this.mFrameBuffer = null;
        }
    }

    /**
     * Creates and inits mCachedFilter only if it is not alive; the cached branch of onDraw calls
     * it just before binding textures.
     */
    public final void initCachedFilter() {
        if (!GlUtils.isAlive(this.mCachedFilter)) {
            this.mCachedFilter = new BlendWeightFilter2(mContext);
            this.mCachedFilter.init();
        }
    }

    @Override
    public final void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        final int width = this.width;
        final int height = this.height;
        final PreProcessInfoCache cache = this.mPreProcessInfoCache;
        // Cache slot key used for both the read and the write of this filter's entry.
        final int type = 2;

        if (this.mCached) {

            // use cached result
            this.mFrameBuffer = cache.getPreProcessInfo(mParsedFaceInfo.faceId, type);
        } else {

            // Recreated on demand, because the end of the previous onDraw releases it.
            if (!GlUtils.isAlive(this.mSourcePassFilter)) {
                this.mSourcePassFilter = new FaceAdjustPassFilter(this.mContext);
                this.mSourcePassFilter.init();
            }
            // Pooled target at group size; it is released once the model path has finished with
            // its readback.
            RenderTarget2 originalRt = FramebufferPool.getInstance(this.mContext).obtain(width, height);
            glBindFramebuffer(GL_FRAMEBUFFER, originalRt.frameBufferIds[0]);
            mSourcePassFilter.width = width;
            mSourcePassFilter.height = height;

            glViewport(0, 0, width, height);
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            this.mSourcePassFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // Reads back the whole target from origin 0,0, so the model sees the input at group
            // resolution.
            Bitmap originalBmp = BitmapCropper.readBitmap(originalRt, originalRt.width, originalRt.height, 0, 0);

            int faceId = mParsedFaceInfo.faceId;
            Logger2.log(TAG, "winkleForwardIfNeed start....");
            String modelDir = AiModelConfig.modelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            Logger2.log(TAG, "faceWrinkleInit start....");
            Logger2.log(TAG, "faceWrinkleInit modelDir: " + modelDir + " deviceQuality: " + deviceQuality);
            // The model is initialised on every uncached draw and released right after the forward
            // call.
            boolean faceWrinkleInit = AutoFaceBeauty.faceWrinkleInit(modelDir, deviceQuality);
            LogUtil.logFlag("faceWrinkleInit finish.... init result: ", TAG, faceWrinkleInit);
            if (faceWrinkleInit) {
                int srcWidth = originalBmp.getWidth();
                int srcHeight = originalBmp.getHeight();
                // Outputs are sized to the readback: two single-channel bitmaps (mask and wrinkle)
                // and one ARGB blend bitmap, all filled in place by the forward call.
                Bitmap maskBmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ALPHA_8);
                Bitmap wrinkleBmp = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap wrinkleBlendBmp = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
                PointF3D[] points = mParsedFaceInfo.relativePoints;

                // Flattens landmarks to x0,y0,x1,y1,… and drops z; for example, 3 points give a
                // 6-float array.
                List<Float> pointList = new ArrayList<>();
                for (PointF3D point : points) {
                    pointList.add(point.x);
                    pointList.add(point.y);
                }

                float[] src = new float[pointList.size()];
                for (int i = 0; i < pointList.size(); i++) {
                    src[i] = pointList.get(i);
                }
                ForwardResult forwardResult = AutoFaceBeauty.faceWrinkleForward(originalBmp, src, maskBmp, wrinkleBmp, wrinkleBlendBmp);

                Logger2.log(TAG, "faceWrinkleRelease start....");
                AutoFaceBeauty.faceWrinkleRelease();
                Logger2.log(TAG, "faceWrinkleRelease finish....");

                DebugLogger.log(forwardResult.resultCode, TAG, new StringBuilder("winkleForwardIfNeed finish.... result: "));
                // Only result code 0 goes on to the GPU passes; any other code recycles the cached
                // texture, so the group falls back to the raw input.
                if (0 == forwardResult.resultCode) {

                    // Keeps the existing mask texture while it is valid and only allocates a new
                    // one otherwise.
                    if (!GlUtils.isTextureValid(mMaskTexture)) {
                        mMaskTexture = new GlTextureInfo();
                    }
                    mMaskTexture.loadBitmap(maskBmp, true);

                    GlTextureInfo wrinkleTexInfo = new GlTextureInfo();
                    wrinkleTexInfo.loadBitmap(wrinkleBmp, true);

                    GlTextureInfo blendTextureInfo = BitmapFilterFactory.create(wrinkleBlendBmp, true);

                    GlTextureInfo lv1Mask = mMaskTexture;
                    {
                        // Pass 1: mask blend over the input texture.
                        RenderTarget2 maskBlendRt;
                        {
                            if (!GlUtils.isAlive(this.mMaskBlendFilter)) {
                                this.mMaskBlendFilter = new BlendFilter(mContext);
                                this.mMaskBlendFilter.init();
                            }
                            int originalTextureId = textureId;
                            int maskTextureId = lv1Mask.texId;

                            // Pass 1's target stays open after this block, because pass 3 samples
                            // its texture as the base.
                            maskBlendRt = FramebufferPool.getInstance(this.mContext).obtain(width, height);
                            glBindFramebuffer(GL_FRAMEBUFFER, maskBlendRt.frameBufferIds[0]);

                            this.mMaskBlendFilter.onOutputSizeChanged(width, height);
                            this.mMaskBlendFilter.setTexture(maskTextureId, true);

                            glViewport(0, 0, width, height);
                            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                            this.mMaskBlendFilter.onDraw(originalTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        }

                        // Pass 2: combine mask and wrinkle textures.
                        GlTextureInfo wrinkleInfo = wrinkleTexInfo;
                        RenderTarget2 combineRt;
                        {

                            if (!GlUtils.isAlive(this.mCombineFilter)) {
                                this.mCombineFilter = new WrinkleCombineFilter(mContext);
                                this.mCombineFilter.init();
                            }
                            int maskTextureId = lv1Mask.texId;
                            int wrinkleTextureId = wrinkleInfo.texId;

                            // Pass 2's target feeds pass 3 and is released after all passes have
                            // run.
                            combineRt = FramebufferPool.getInstance(this.mContext).obtain(width, height);
                            glBindFramebuffer(GL_FRAMEBUFFER, combineRt.frameBufferIds[0]);

                            this.mCombineFilter.onOutputSizeChanged(width, height);
                            this.mCombineFilter.setTexture(wrinkleTextureId, true);

                            glViewport(0, 0, width, height);
                            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                            this.mCombineFilter.onDraw(maskTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        }

                        // Pass 3 runs only when both earlier targets are valid.
                        if (GlUtils.isRenderTargetValid(maskBlendRt) && GlUtils.isRenderTargetValid(combineRt)) {
                            int baseTextureId = maskBlendRt.textureIds[0];
                            RenderTarget2 offscreenRt;
                            {

                                if (!GlUtils.isAlive(this.mBlendFilter)) {
                                    this.mBlendFilter = new AcneFilter2(mContext);
                                    this.mBlendFilter.init();
                                }
                                int wrinkleCombineTextureId = combineRt.textureIds[0];
                                int blendTextureId = blendTextureInfo.texId;

                                offscreenRt = FramebufferPool.getInstance(this.mContext).obtain(width, height);
                                glBindFramebuffer(GL_FRAMEBUFFER, offscreenRt.frameBufferIds[0]);

                                this.mBlendFilter.onOutputSizeChanged(width, height);
                                this.mBlendFilter.setTexture(wrinkleCombineTextureId, true);
                                this.mBlendFilter.setThirdTexture(blendTextureId);

                                glViewport(0, 0, width, height);
                                glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                                glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                                this.mBlendFilter.onDraw(baseTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            }

                            // Pass 3 is read back to the CPU and re-uploaded, so only
                            // mCachedTextureInfo remains and the offscreen target can be freed.
                            Bitmap blendBmp = BitmapCropper.readBitmap(offscreenRt, offscreenRt.width, offscreenRt.height, 0, 0);

                            {
                                // Created once, then refilled with new pixels on later uncached
                                // draws.
                                if (null == mCachedTextureInfo) {
                                    mCachedTextureInfo = new GlTextureInfo();
                                }
                                mCachedTextureInfo.loadBitmap(blendBmp, true);
                            }

                            offscreenRt.release();
                        }

                        // The final pass also requires that pass 3 produced a valid texture.
                        if (GlUtils.isRenderTargetValid(maskBlendRt) && GlUtils.isRenderTargetValid(combineRt) && GlUtils.isTextureValid(this.mCachedTextureInfo)) {
                            GlTextureInfo lv2Mask = lv1Mask;
                            GlTextureInfo lv2Render = this.mCachedTextureInfo;

                            if (!GlUtils.isAlive(this.mUpdateStencilFilter)) {
                                this.mUpdateStencilFilter = new AcneFilter2(mContext);
                                this.mUpdateStencilFilter.init();
                            }
                            int maskTextureId = lv2Mask.texId;
                            int renderTextureId = lv2Render.texId;

                            // Taken from FrameBufferAllocator rather than the pool, and not
                            // released here, because it is handed to the cache below.
                            FrameBuffer frameBuffer = FrameBufferAllocator.obtain(width, height);
                            glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer.frameBufferIds[0]);

                            this.mUpdateStencilFilter.onOutputSizeChanged(width, height);
                            this.mUpdateStencilFilter.setTexture(maskTextureId, true);
                            this.mUpdateStencilFilter.setThirdTexture(renderTextureId);

                            glViewport(0, 0, width, height);
                            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                            // The original input, not a pass output, is the base texture here,
                            // with the mask and pass 3 result as extra inputs.
                            this.mUpdateStencilFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            // Stored under faceId and slot 2, so a later draw with mCached set
                            // picks it up.
                            cache.setPreProcessInfo(faceId, type, frameBuffer);

                            maskBlendRt.release();
                        }

                        wrinkleTexInfo.release();
                        blendTextureInfo.release();
                        // Pass 2's target is released whether or not pass 3 and the final pass
                        // ran.
                        combineRt.release();
                    }

                } else {
                    DebugLogger.log(forwardResult.resultCode, TAG, new StringBuilder("winkleForwardIfNeed failed, result: "));
                    // Model failure clears the cached texture, so the else-if branch below cannot
                    // draw a stale result.
                    GlUtils.recycleTexture(mCachedTextureInfo);
                    BitmapUtils.recycleBitmaps(maskBmp, wrinkleBmp, wrinkleBlendBmp);
                }
            } else {
                // Init failure takes the same fallback as a failed forward call.
                GlUtils.recycleTexture(mCachedTextureInfo);
            }

            BitmapUtils.recycleBitmap(originalBmp);
            originalRt.release();
            if (null != mProgressListener) {
                // Progress is reported once per uncached draw, after the readback resources are
                // freed.
                mProgressListener.onProgress(5);
            }
        }

        // Cached path: the input is redrawn with the stored texture into a temporary framebuffer,
        // and the group draws that.
        if (this.mCached && GlUtils.isFrameBufferValid(this.mFrameBuffer)) {
            int originalTextureId = textureId;
            int textureId2 = this.mFrameBuffer.textureIds[0];

            initCachedFilter();

            // Temporary framebuffer sized to the group; it is released right after the group has
            // drawn from it.
            FrameBuffer fb = new FrameBuffer();
            fb.setSize(width, height);
            glBindFramebuffer(GL_FRAMEBUFFER, fb.frameBufferIds[0]);

            this.mCachedFilter.setTexture(textureId2, true);
            this.mCachedFilter.onOutputSizeChanged(width, height);
            glViewport(0, 0, width, height);
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            this.mCachedFilter.onDraw(originalTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // The group draws the combined texture with the caller's buffers.
            super.onDraw(fb.textureIds[0], cubeBuffer, textureBuffer);
            if (GlUtils.isFrameBufferValid(fb)) {
                fb.release();
            }
        } else if (!this.mCached && GlUtils.isTextureValid(this.mCachedTextureInfo)) {
            super.onDraw(this.mCachedTextureInfo.texId, cubeBuffer, textureBuffer);
        } else {
            // Fallback to the raw input, for example when the cache gave no valid framebuffer or
            // the model failed.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        // The mask is rebuilt on every uncached run, so it is not kept between draws.
        if (GlUtils.isTextureValid(this.mMaskTexture)) {
            GlUtils.recycleTexture(this.mMaskTexture);
        }

        // These sub-filters are released after each draw and recreated by their isAlive checks on
        // the next call; mCombineFilter and mCachedFilter are kept until onDestroy.
        if (GlUtils.isAlive(this.mSourcePassFilter)) {
            GlUtils.release(this.mSourcePassFilter);
        }

        if (GlUtils.isAlive(this.mMaskBlendFilter)) {
            GlUtils.release(this.mMaskBlendFilter);
        }

        if (GlUtils.isAlive(this.mBlendFilter)) {
            GlUtils.release(this.mBlendFilter);
        }

        if (GlUtils.isAlive(this.mUpdateStencilFilter)) {
            GlUtils.release(this.mUpdateStencilFilter);
        }
    }

    /**
     * Rebuilds the group so it holds exactly one pass-through filter sized to the group's current
     * width and height.
     */
    public final void prepareOutputs() {
        if (this.mergedFilters != null) {
            this.mergedFilters.clear();
        }
        if (this.filters != null) {
            this.filters.clear();
        }
        // The list was just cleared, so this branch adds the pass-through each time.
        if (this.filters.size() == 0) {
            if (!GlUtils.isAlive(this.mGroupPassThrough)) {
                this.mGroupPassThrough = new GlFilter(this.mContext);
                this.mGroupPassThrough.init();
            }
            this.mGroupPassThrough.width = this.width;
            this.mGroupPassThrough.height = this.height;
            this.filters.add(this.mGroupPassThrough);
        }
        // Regenerates the merged filter list from the new filters list.
        this.updateMergedFilters();
    }
}
