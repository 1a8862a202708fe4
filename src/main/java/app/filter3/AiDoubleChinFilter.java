/*
 * Removes a double chin from one face and caches the result. An uncached draw renders the input
 * through deformFilter, reads it back to a bitmap, runs the native DoubleChin model with the face
 * landmarks, and releases the model. On success, the mask is blurred and two shader passes combine
 * it with the model result and the input. The blend output is read back into outputTexture, and
 * the diff output is stored in the preprocess cache under the face id and key 3. A cached draw
 * blends that stored buffer over the input through detailFilter. Otherwise outputTexture is drawn
 * if valid, or the raw input is passed through.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.android.algo.doubleChin.DoubleChin;
import com.android.algo.doubleChin.DoubleChinParam;
import com.jalralin.process.R;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;

import app.gl.GlUtils;
import app.beauty.algo.DoubleChinManager;
import app.imagefilter.LogUtil;
import app.imagefilter.BitmapFilterFactory;
import app.image.FileUtils;
import app.image.ImageUtils;
import app.filter.gpu.GaussianBlurFilter;
import app.brush2.PreProcessInfoCache;
import app.brush2.MatrixCache;
import app.detect.ParsedFaceInfo;
import app.region.FaceDataItem;
import app.gl2.GlTextureInfo;
import logging.Logger2;
import aimodel.AiModelConfig;
import app.progress.ProgressListener;
import app.util2.FrameBufferAllocator;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import geometry2.GlQuadBuffers;
import factory.InputSizeFilter;
import base.FilterGroup;
import base.GlFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public final class AiDoubleChinFilter extends FilterGroup {
    /**
     * Shared cache of preprocessed frame buffers. The uncached pass writes key 3 and the cached
     * branch reads it back.
     */
    public PreProcessInfoCache textureManager;
    /**
     * Per-face entries. The model's mask texture is handed to the entry whose key matches the face
     * id, when one exists.
     */
    public MatrixCache frameManager;
    //数据源
    public ParsedFaceInfo faceData;

    public GlFilter deformFilter;
    /**
     * Refetched from the cache on every cached draw. Validity is only checked later, when the
     * final output is chosen.
     */
    public FrameBuffer cachedFrame;

    /**
     * Holds the read-back blend result. It is drawn when no valid cached frame is in use, and is
     * dereferenced on the success path, so it must be set before an uncached draw.
     */
    public GlTextureInfo outputTexture;
    public boolean useCache; // 使用缓存结果

    public BlendWeightFilter2 detailFilter; // 细节

    //AI 算法
    public GaussianBlurFilter chinWarpFilter;
    /**
     * Built lazily in onDraw and destroyed at the end of every uncached pass.
     */
    public ShaderFilterPrimary chinBlendFilter;
    /**
     * Also built lazily, but kept across passes until onDestroy.
     */
    public ShaderFilterPrimary chinDiffFilter;
    //进度条
    public ProgressListener progressListener;

    public AiDoubleChinFilter(Context context) {
        super(context);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isTextureValid(outputTexture)) {
            GlUtils.releaseTexture(outputTexture);
            outputTexture = null;
        }

        if (GlUtils.isFilterInitialized(deformFilter)) {
            GlUtils.destroyFilter(deformFilter);
            deformFilter = null;
        }

        if (GlUtils.isFilterInitialized(chinWarpFilter)) {
            GlUtils.destroyFilter(chinWarpFilter);
            chinWarpFilter = null;
        }

        if (GlUtils.isFilterInitialized(chinBlendFilter)) {
            GlUtils.destroyFilter(chinBlendFilter);
            chinBlendFilter = null;
        }

        if (GlUtils.isFilterInitialized(chinDiffFilter)) {
            GlUtils.destroyFilter(chinDiffFilter);
            chinDiffFilter = null;
        }

        if (GlUtils.isFilterInitialized(detailFilter)) {
            GlUtils.destroyFilter(detailFilter);
            detailFilter = null;
        }
    }

    @Override
    public final void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {

        // Cached mode only looks up key 3 here. The decision about what to draw comes after this
        // branch.
        if (useCache) {
            cachedFrame = this.textureManager.getPreProcessInfo(faceData.faceId, 3);
        } else {
            // Renders the input at the output size, so the bitmap read back below has the output
            // dimensions.
            deformFilter = InputSizeFilter.getOrCreate(context, deformFilter);
            RenderTarget2 glWhiteningRenderTarget = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glWhiteningRenderTarget.frameBuffers[0]);
            deformFilter.onOutputSizeChanged(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            deformFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // Reads the whole deform target, from origin 0,0, into a CPU bitmap for the native
            // model.
            Bitmap inputBitmap = BitmapCropper.readBitmap(glWhiteningRenderTarget, glWhiteningRenderTarget.width, glWhiteningRenderTarget.height, 0, 0);
            int faceId = faceData.faceId;
            Logger2.log("GPUAIDoubleChin", "doubleChinForward start....");

            // 按需初始化双下巴算法
            String modelDir = AiModelConfig.doubleChinModelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            Logger2.log("GPUAIDoubleChin", "doubleChinInitIfNeed start....");
            Logger2.log("GPUAIDoubleChin", "doubleChinInitIfNeed modelDir: " + modelDir + " deviceQuality: " + deviceQuality);
            DoubleChinManager manager = DoubleChinManager.getInstance();
            boolean initialized;
            // The model is initialized only when the manager is not already initialized. A missing
            // model directory leaves the result false without creating a model.
            if (manager.initialized) {
                initialized = true;
            } else {
                if (!FileUtils.isFileValid(modelDir)) {
                    Logger2.log("DoubleChinLib", "initDoubleChinLib: modelPath is not exists");
                    initialized = false;
                } else {
                    DoubleChinParam param = new DoubleChinParam();
                    param.modelPath = modelDir;
                    manager.params = param;
                    if (manager.doubleChin == null) {
                        manager.doubleChin = new DoubleChin();
                    }
                    // The result is recorded on the manager. After a failure, the next uncached
                    // draw retries the init.
                    initialized = manager.doubleChin.init(context, manager.params);
                    LogUtil.logFlag("initDoubleChinLib: result = ", "DoubleChinLib", initialized);
                }
                manager.initialized = initialized;
            }
            LogUtil.logFlag("doubleChinInitIfNeed finish.... init result: ", "GPUAIDoubleChin", initialized);

            if (!initialized) {
                // Without a model, the previous output is released, so this frame falls through to
                // the raw input at the end.
                GlUtils.releaseTexture(outputTexture);
            } else {
                // Output bitmaps the model fills, sized to the input: an alpha-only mask and a
                // full-color result.
                Bitmap maskBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap resultBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                PointF3D[] facePoints = faceData.relativePoints;
                // Flattens the landmarks to x,y pairs and drops z. For example, points (0.1,0.2,z)
                // and (0.3,0.4,z) become [0.1, 0.2, 0.3, 0.4].
                ArrayList<Float> pointList = new ArrayList<>();
                for (PointF3D facePoint : facePoints) {
                    pointList.add(Float.valueOf(facePoint.x));
                    pointList.add(Float.valueOf(facePoint.y));
                }
                float[] landmarks = new float[pointList.size()];
                for (int index = 0; index < pointList.size(); index++) {
                    landmarks[index] = pointList.get(index);
                }

                // 执行双下巴算法
                DoubleChin doubleChin = DoubleChinManager.getInstance().doubleChin;
                boolean forwarded;
                if (doubleChin == null) {
                    Logger2.log("DoubleChinLib", "forwardDoubleChin: mDoubleChin is null");
                    forwarded = false;
                } else {
                    forwarded = doubleChin.forward(inputBitmap, landmarks, maskBitmap, resultBitmap);
                    LogUtil.logFlag("forwardDoubleChin: result = ", "DoubleChinLib", forwarded);
                }
                Logger2.log("GPUAIDoubleChin", "doubleChinForward finish.... result: " + forwarded);

                // 释放算法
                Logger2.log("GPUAIDoubleChin", "faceDoubleChinRelease start....");
                // The model is released and the manager reset after every forward call, whatever
                // the result. Each uncached draw therefore starts a fresh init.
                DoubleChinManager releaseManager = DoubleChinManager.getInstance();
                Logger2.log("DoubleChinLib", "release");
                DoubleChin releasedChin = releaseManager.doubleChin;
                if (releasedChin != null) {
                    releasedChin.release();
                    releaseManager.doubleChin = null;
                }
                releaseManager.initialized = false;
                Logger2.log("GPUAIDoubleChin", "faceDoubleChinRelease finish....");

                if (forwarded) {
                    // Uploads the mask. If frameManager has an entry for a non-negative face id,
                    // that entry takes the texture. Otherwise the texture is released at the end
                    // of this block.
                    GlTextureInfo imageTexture = BitmapFilterFactory.create(maskBitmap, true);
                    HashMap<Integer, FaceDataItem> entries = frameManager.entries;
                    boolean maskStored = faceId >= 0 && entries.containsKey(faceId);
                    if (maskStored) {
                        entries.get(faceId).maskTexture = imageTexture;
                    }

                    GlTextureInfo imageScarfTexture = BitmapFilterFactory.create(resultBitmap, true);

                    int imageNoScarfTextureId = imageTexture.texId;

                    // The blur pass softens the uploaded mask with a blur size of 2.0 into a
                    // pooled target.
                    if (!GlUtils.isFilterInitialized(chinWarpFilter)) {
                        chinWarpFilter = new GaussianBlurFilter(context);
                        chinWarpFilter.onOutputSizeChanged(outputWidth, outputHeight);
                        chinWarpFilter.init();
                    }

                    RenderTarget2 glWarpRenderTarget = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                    int[] warpFrameBuffers = glWarpRenderTarget.frameBuffers;
                    int[] warpTextures = glWarpRenderTarget.textures;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, warpFrameBuffers[0]);
                    chinWarpFilter.outputFrameBuffer = warpFrameBuffers[0];
                    chinWarpFilter.onOutputSizeChanged(outputWidth, outputHeight);
                    chinWarpFilter.setBlurSize(2.0F);
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    chinWarpFilter.onDraw(imageNoScarfTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    int imageNoScarfTextureId2 = imageScarfTexture.texId;
                    int warpRenderTargetTextureId = warpTextures[0];

                    // Blend pass: the model result is the second texture, the blurred mask the
                    // third, and the original frame the draw input. Its output becomes
                    // outputTexture.
                    ShaderFilterPrimary blendFilter = this.chinBlendFilter;
                    if (!GlUtils.isFilterInitialized(blendFilter)) {
                        blendFilter = new ShaderFilterPrimary(context,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                GlUtils.loadRawShader(R.raw.gpu_double_chin_fragment_filter, context));
                        blendFilter.init();
                    }
                    this.chinBlendFilter = blendFilter;

                    RenderTarget2 glBeautyRenderTarget = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glBeautyRenderTarget.frameBuffers[0]);
                    this.chinBlendFilter.onOutputSizeChanged(outputWidth, outputHeight);
                    this.chinBlendFilter.setTexture(imageNoScarfTextureId2, true);
                    this.chinBlendFilter.setThirdTexture(warpRenderTargetTextureId);
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    this.chinBlendFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    int imageNoScarfTextureId3 = imageScarfTexture.texId;
                    int imageWarpTextureId = warpTextures[0];

                    // Diff pass with the same three inputs. Its output goes into a standalone
                    // frame buffer because the cache keeps that buffer instead of it being
                    // released here.
                    ShaderFilterPrimary diffFilter = this.chinDiffFilter;
                    if (!GlUtils.isFilterInitialized(diffFilter)) {
                        diffFilter = new ShaderFilterPrimary(context,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                GlUtils.loadRawShader(R.raw.gpu_double_chin_fragment_diff_filter, context));
                        diffFilter.init();
                    }
                    this.chinDiffFilter = diffFilter;

                    FrameBuffer glClarityRenderTarget = FrameBufferAllocator.allocate(outputWidth, outputHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glClarityRenderTarget.frameBuffers[0]);
                    this.chinDiffFilter.onOutputSizeChanged(outputWidth, outputHeight);
                    this.chinDiffFilter.setTexture(imageNoScarfTextureId3, true);
                    this.chinDiffFilter.setThirdTexture(imageWarpTextureId);
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    this.chinDiffFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    // The blend target is read back before it and the blur target are returned to
                    // the pool.
                    Bitmap beautyBitmap = BitmapCropper.readBitmap(glBeautyRenderTarget, glBeautyRenderTarget.width, glBeautyRenderTarget.height, 0, 0);
                    outputTexture.loadBitmap(beautyBitmap, true);
                    glBeautyRenderTarget.release();
                    glWarpRenderTarget.release();

                    // The cached diff frame is what later cached draws blend over the input
                    // through detailFilter.
                    textureManager.setPreProcessInfo(faceId, 3, glClarityRenderTarget);
                    imageScarfTexture.release();
                    if (!maskStored) {
                        imageTexture.release();
                    }
                } else {
                    // When the forward call fails, the old output is released and both model
                    // bitmaps are recycled, so the raw input is drawn.
                    GlUtils.releaseTexture(outputTexture);
                    ImageUtils.recycleAll(maskBitmap, resultBitmap);
                }
            }

            // Runs whether or not the model succeeded: the input bitmap is recycled, the deform
            // target released, and progress 6 reported.
            ImageUtils.recycleBitmap(inputBitmap);
            glWhiteningRenderTarget.release();

            ProgressListener progressListener = this.progressListener;
            if (progressListener != null) {
                progressListener.onProgress(6);
            }

            // The blur and blend filters are destroyed after each uncached pass and rebuilt on the
            // next one. The diff filter survives until onDestroy.
            if (GlUtils.isFilterInitialized(chinWarpFilter)) {
                GlUtils.destroyFilter(chinWarpFilter);
                chinWarpFilter = null;
            }

            if (GlUtils.isFilterInitialized(chinBlendFilter)) {
                GlUtils.destroyFilter(chinBlendFilter);
                chinBlendFilter = null;
            }
        }

        // Picks the output. A valid cached frame is blended over the input into a temporary
        // buffer, which is destroyed after super.onDraw samples it. Otherwise outputTexture is
        // drawn if valid, and failing that the raw input.
        if (useCache && GlUtils.isFrameBufferValid(cachedFrame)) {
            ensureDetailFilter();
            int glWhiteningRenderTarget = cachedFrame.textures[0];
            FrameBuffer renderTarget = FrameBufferAllocator.allocate(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.frameBuffers[0]);
            detailFilter.setTexture(glWhiteningRenderTarget, true);
            detailFilter.onOutputSizeChanged(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            detailFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            super.onDraw(renderTarget.textures[0], cubeBuffer, textureBuffer);
            if (GlUtils.isFrameBufferValid(renderTarget)) {
                renderTarget.destroy();
            }
        } else if (GlUtils.isTextureValid(outputTexture)) {
            super.onDraw(outputTexture.texId, cubeBuffer, textureBuffer);
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }


    /**
     * Creates the detail blend filter on first use and reuses it while it stays initialized.
     */
    public final void ensureDetailFilter() {
        if (!GlUtils.isFilterInitialized(detailFilter)) {
            detailFilter = new BlendWeightFilter2(context);
            detailFilter.init();
        }
    }

    /**
     * Resets the group chain to the single deform filter at the group's output size, creating it
     * if needed, and then rebuilds the merged list.
     */
    public final void updateFilterChain() {
        if (mergedFilters != null) {
            mergedFilters.clear();
        }

        if (filters != null) {
            filters.clear();
        }
        if (filters.size() == 0) {
            deformFilter = InputSizeFilter.getOrCreate(context, deformFilter);
            deformFilter.onOutputSizeChanged(outputWidth, outputHeight);
            filters.add(deformFilter);
        }

        updateMergedFilters();
    }

}
