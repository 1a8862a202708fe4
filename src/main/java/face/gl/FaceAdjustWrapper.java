/*
 * Produces a face-adjusted frame for the current face while keeping earlier faces' deformations.
 * When the current face has no cached crop, it redraws other faces into a scratch copy of the
 * input and crops the current face from that. It then deforms that crop with faceFilter, stores
 * the result per face id in faceMapper, and composes a new canvas from the input plus every stored
 * region, with the current face last. The last canvas is drawn again when no face is ready;
 * renderInfo, faceData, caches and renderer must be set first.
 */
package face.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import app.brush2.FaceReleaser;
import app.brush2.GestureCache;
import app.brush2.RegionInfoCache;
import app.detect.FaceSegmentInfo;
import app.filter.gpu.MaskBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.imagefilter.BitmapFilterFactory;

import base.FilterGroup;
import base.GlFilter;

import com.alnolix.midaza.utils.ClothesReleaseReference;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import precompute.PrecomputeConfig;

import logging.Logger2;

import app.region.CachedDeformation;

public final class FaceAdjustWrapper extends FilterGroup {
    /**
     * frameFilter copies the input in renderToTexture; mergeFilter draws the input and pastes
     * regions onto the canvas; canvasFilter draws the canvas to the output.
     */
    public GlFilter frameFilter;
    public GlFilter mergeFilter;
    public GlFilter canvasFilter;
    /**
     * Deforms the current face's crop; separate from faceData.faceFilter, which redraws the other
     * faces.
     */
    public SingleFaceDeformFilter faceFilter;
    public MaskBlendFilter stickerFilter;

    public GestureCache textureCache;
    public RegionInfoCache faceMapper;

    public FaceAdjustContext faceData;
    /**
     * Its faceId selects the current face, and its croppingRect is the area cropped for that face.
     */
    public FaceSegmentInfo renderInfo;
    public GlRenderer renderer;

    /**
     * Size of the buffer each current-face deformation is drawn into; create starts both at 0.
     */
    public int outputWidth;
    public int outputHeight;

    /**
     * Both are copied from the input on the first draw where they are missing. canvasFrameBuffer
     * is then replaced by each newly composed canvas, while originalFrameBuffer is released here
     * only in onDestroy.
     */
    public RenderTarget2 originalFrameBuffer;
    public RenderTarget2 canvasFrameBuffer;

    public FaceAdjustWrapper(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        // Each buffer, cache and filter is released and its field nulled, so a second call skips
        // anything already gone; textureCache and faceMapper are used unchecked and must still be
        // set.
        super.onDestroy();

        if (GlUtils.isRenderTargetReady(originalFrameBuffer)) {
            originalFrameBuffer.release();
            originalFrameBuffer = null;
        }
        if (GlUtils.isRenderTargetReady(canvasFrameBuffer)) {
            canvasFrameBuffer.release();
            canvasFrameBuffer = null;
        }

        // Entries are released through FaceReleaser before the map is cleared, since clearing
        // alone would only drop the references.
        HashMap entries = textureCache.entries;
        entries.forEach(new FaceReleaser());
        entries.clear();
        faceMapper.clearAll();

        FaceAdjustContext faceData = this.faceData;
        if (faceData != null) {
            if (GlUtils.isNotNull(faceData.deformFilter)) {
                faceData.deformFilter.destroy();
                faceData.deformFilter = null;
            }
            if (GlUtils.isNotNull(faceData.faceFilter)) {
                faceData.faceFilter.destroy();
                faceData.faceFilter = null;
            }
            if (GlUtils.isNotNull(faceData.regionFilter)) {
                faceData.regionFilter.destroy();
                faceData.regionFilter = null;
            }
            this.faceData = null;
        }
        if (GlUtils.isNotNull(frameFilter)) {
            frameFilter.destroy();
            frameFilter = null;
        }
        if (GlUtils.isNotNull(faceFilter)) {
            faceFilter.destroy();
            faceFilter = null;
        }
        if (GlUtils.isNotNull(canvasFilter)) {
            canvasFilter.destroy();
            canvasFilter = null;
        }
        if (GlUtils.isNotNull(stickerFilter)) {
            stickerFilter.destroy();
            stickerFilter = null;
        }
        if (GlUtils.isNotNull(mergeFilter)) {
            mergeFilter.destroy();
            mergeFilter = null;
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        RegionInfoCache faceMapper = this.faceMapper;
        // Until init has run nothing is drawn, not even to outputFramebuffer.
        if (!initialized) {
            return;
        }
        // The input is copied only when the buffers are missing, so the first input seen becomes
        // the starting canvas.
        if (!GlUtils.isRenderTargetReady(originalFrameBuffer)) {
            Logger2.log(Log.INFO, "GPUFaceAdjustWrapper", "复制原始纹理: mOriginalFrameBuffer");
            originalFrameBuffer = renderToTexture(textureId);
        }
        if (!GlUtils.isRenderTargetReady(canvasFrameBuffer)) {
            Logger2.log(Log.INFO, "GPUFaceAdjustWrapper", "复制原始纹理: mCanvasFrameBuffer");
            canvasFrameBuffer = renderToTexture(textureId);
        }

        FaceSegmentInfo renderInfo = this.renderInfo;
        int faceId = renderInfo.faceId;
        FaceAdjustContext faceData = this.faceData;
        // Keeps the context's size in step with this group's, since the scratch buffer and
        // regionFilter below are sized from faceData.width and height.
        faceData.width = width;
        faceData.height = height;
        RectF region = renderInfo.croppingRect;

        Context context = faceData.context;
        RegionInfoCache regionCache = faceData.faceMapper;
        // A face that already has a cached crop skips this block. Each face's crop is therefore
        // taken once, from the image as it looked with the other faces' deformations applied at
        // that time.
        if (!faceData.isFaceReady(faceId)) {
            FramebufferPool rendererPool = FramebufferPool.getInstance(context);
            RenderTarget2 frameBuffer = rendererPool.obtain(faceData.width, faceData.height);

            // 绘制原始图像到局部FBO
            int[] framebuffers = frameBuffer.framebufferIds;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            GLES20.glViewport(0, 0, faceData.width, faceData.height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The whole input is first drawn unchanged into the scratch buffer; the loop below
            // pastes redrawn faces over it.
            faceData.deformFilter.onOutputSizeChanged(faceData.width, faceData.height);
            faceData.deformFilter.setTarget(framebuffers[0]);
            faceData.deformFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            ArrayList<CachedDeformation> tempRegionInfoList = regionCache.getAll();
            if (GlUtils.isRenderTargetReady(frameBuffer)) {
                if (tempRegionInfoList != null && tempRegionInfoList.size() != 0) {
                    for (int i = 0; i < tempRegionInfoList.size(); ++i) {
                        final CachedDeformation regionInfo = tempRegionInfoList.get(i);
                        // The current face is skipped here and cropped after the loop, from the
                        // image that by then holds the other faces' results.
                        if (regionInfo.index != faceId) {
                            final boolean needsRedraw = regionInfo.needsRedraw();
                            final GestureCache textureCache = faceData.textureCache;
                            final int regionInfoId = regionInfo.index;
                            final HashMap<Integer, FaceSegmentInfo> textureMap = textureCache.entries;
                            // A negative id, or an id missing from textureCache, gives null.
                            final FaceSegmentInfo info = regionInfoId < 0 || !textureMap.containsKey(regionInfoId) ? null : textureMap.get(regionInfoId);
                            if (needsRedraw && info.isUsable()) {
                                final RectF floatRect = info.croppingRect;
                                // Crop size and offset come from the GestureCache entry's
                                // croppingRect, truncated to ints: a rect from (10.6, 20.2) to
                                // (110.9, 220.5) gives a 100 by 200 crop at (10, 20).
                                final int width = (int) floatRect.width();
                                final int height = (int) floatRect.height();
                                final Bitmap regionBitmap = BitmapCropper.crop(frameBuffer, width, height, (int) floatRect.left, (int) floatRect.top);
                                final GlTextureInfo textureInfo = BitmapFilterFactory.create(regionBitmap, true);
                                // The previous deformed result for this face is fetched before it
                                // is replaced, so it can be released once the new one is stored.
                                final RenderTarget2 oldTextureInfo = regionCache.getRegionData(regionInfo.index);
                                if (GlUtils.isNotNull(faceData.faceFilter) && info.isUsable()) {
                                    faceData.faceFilter.onOutputSizeChanged(width, height);
                                    // 应用该人脸的预处理纹理
                                    final SingleFaceDeformFilter singleFaceFilter = faceData.faceFilter;
                                    final RegionInfoCache filterMapper = singleFaceFilter.textureMapper;
                                    final int currentDetectId = singleFaceFilter.detectId;
                                    final int detectId = info.faceId;
                                    // The precomputed texture is looked up only when the face
                                    // differs from the last one configured; for the same detectId
                                    // the earlier choice is kept.
                                    if (currentDetectId != detectId) {
                                        if (filterMapper.isReady(detectId)) {
                                            singleFaceFilter.preprocessTexture = filterMapper.getLevel(detectId);
                                            Logger2.log(Log.INFO, "GPUImageSingleFaceFilter",
                                                    "需要应用的预处理纹理已存在 detectId " + detectId
                                                            + " 直接使用 PreComputeTexture " + singleFaceFilter.preprocessTexture);
                                        } else {
                                            // -1 makes hasPreprocessTexture false, so
                                            // SingleFaceDeformFilter.onDraw skips the warp pass
                                            // and draws the crop through its group only.
                                            singleFaceFilter.preprocessTexture = -1;
                                            Logger2.log(Log.INFO, "GPUImageSingleFaceFilter",
                                                    "需要应用的预处理纹理不存在 detectId " + detectId + " 上层判断错误! ");
                                        }
                                        singleFaceFilter.detectId = detectId;
                                    }
                                    singleFaceFilter.usingPreprocessTextureDirectly = true;
                                    Logger2.log(Log.INFO, "GPUImageSingleFaceFilter",
                                            "applyDeformedInfo detectId " + singleFaceFilter.detectId
                                                    + " usingPreprocessTextureDirectly " + singleFaceFilter.usingPreprocessTextureDirectly);
                                    final boolean hasTexture = singleFaceFilter.preprocessTexture != -1;
                                    singleFaceFilter.hasPreprocessTexture = hasTexture;
                                    // Feeds the warp shader the sizes set in
                                    // SingleFaceDeformFilter.onInit. meshTexture was uploaded with
                                    // vertexCount and gridHeight as its size, faceSize carries
                                    // rowStride and totalPoints, and the unit counts are the
                                    // PrecomputeConfig grid; 108 is the same count passed to
                                    // createDeformMesh there.
                                    if (hasTexture && GlUtils.isNotNull(singleFaceFilter.shaderFilter)) {
                                        final FaceWarpFilter shader = singleFaceFilter.shaderFilter;
                                        shader.positionIndexBuffer = singleFaceFilter.indexBuffer;
                                        shader.width = singleFaceFilter.width;
                                        shader.height = singleFaceFilter.height;
                                        shader.setFloatVec2(shader.inputSizeUniform,
                                                new float[]{singleFaceFilter.width, singleFaceFilter.height});
                                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                                        shader.positionIndexTextureId = singleFaceFilter.meshTexture;
                                        shader.textureChanged = true;
                                        shader.setUniformInt(108, shader.contourCountUniform);
                                        shader.setFloatVec2(shader.inputPositionSizeUniform,
                                                new float[]{singleFaceFilter.vertexCount, singleFaceFilter.gridHeight});
                                        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                                        shader.preComputeTextureId = singleFaceFilter.preprocessTexture;
                                        shader.textureChanged = true;
                                        shader.setFloatVec2(shader.inputPreComputeSizeUniform,
                                                new float[]{singleFaceFilter.width, singleFaceFilter.height});
                                        shader.setFloatVec2(shader.faceSizeUniform,
                                                new float[]{singleFaceFilter.rowStride, singleFaceFilter.totalPoints});
                                        final int gridWidth = PrecomputeConfig.getWidth();
                                        final int gridHeight = PrecomputeConfig.getHeight();
                                        shader.setInteger(shader.xUnitsUniform, gridWidth);
                                        shader.setInteger(shader.yUnitsUniform, gridHeight);
                                    }
                                    // Rebuilds the group's chain as just outputFilter, so
                                    // configuring it for every face does not stack filters.
                                    faceData.faceFilter.clearCache();
                                }

                                // 用裁剪出的纹理生成变形后的单人脸
                                RenderTarget2 newTextureInfo = null;
                                // If the crop did not become a valid texture, null is stored for
                                // this face and nothing is pasted back.
                                if (GlUtils.isValidTexture(textureInfo)) {
                                    final RenderTarget2 singleFaceBuffer = FramebufferPool.getInstance(context).obtain(width, height);
                                    faceData.gpuImage.drawFace(faceData.faceFilter, textureInfo.texId, singleFaceBuffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                    newTextureInfo = singleFaceBuffer;
                                }

                                // The new result is stored before the old one is released, and the
                                // uploaded crop texture is released once it has been drawn.
                                regionCache.setRegionData(regionInfo.index, newTextureInfo);

                                if (GlUtils.isRenderTargetReady(oldTextureInfo)) {
                                    oldTextureInfo.release();
                                }
                                if (GlUtils.isValidTexture(textureInfo)) {
                                    textureInfo.release();
                                }
                                // Pastes the deformed face back into the scratch buffer by
                                // limiting the viewport to the entry's region rect, not its
                                // croppingRect; regionFilter is created once and then kept in
                                // faceData.
                                if (GlUtils.isRenderTargetReady(newTextureInfo)) {
                                    int tempFrameBufferObjectId = framebuffers[0];
                                    GlFilter tempFrameBufferRectangleRenderer = faceData.regionFilter;
                                    if (!GlUtils.isNotNull(tempFrameBufferRectangleRenderer)) {
                                        tempFrameBufferRectangleRenderer = new GlFilter(context);
                                        tempFrameBufferRectangleRenderer.init();
                                    }
                                    faceData.regionFilter = tempFrameBufferRectangleRenderer;
                                    final RectF regionRenderRectF = regionInfo.region;
                                    int left = (int) regionRenderRectF.left;
                                    int top = (int) regionRenderRectF.top;
                                    tempFrameBufferRectangleRenderer.onOutputSizeChanged(faceData.width, faceData.height);
                                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBufferObjectId);
                                    GLES20.glViewport(left, top, (int) regionRenderRectF.width(), (int) regionRenderRectF.height());
                                    GlRenderer.renderTexture(newTextureInfo.textureIds[0], tempFrameBufferObjectId, faceData.regionFilter, 0);
                                }
                            }
                        }
                    }
                }
                Bitmap originRegionBitmap = null;
                if (!region.isEmpty()) {
                    final int width = (int) region.width();
                    final int height = (int) region.height();
                    // 获取原始区域位图
                    originRegionBitmap = BitmapCropper.crop(frameBuffer, width, height, (int) region.left, (int) region.top);
                }
                // 由区域位图生成纹理并更新缓存
                final GlTextureInfo info = BitmapFilterFactory.create(originRegionBitmap, true);
                final HashMap<Integer, CachedDeformation> textureMap = regionCache.entries;
                // An empty croppingRect leaves the bitmap null. An entry is stored only for a
                // non-negative faceId with a valid texture; an existing entry keeps its object and
                // gets the new texture and rect.
                if (faceId >= 0 && info.isValid()) {
                    if (!textureMap.containsKey(faceId)) {
                        CachedDeformation faceRenderInfo = new CachedDeformation();
                        faceRenderInfo.index = faceId;
                        faceRenderInfo.texture = info;
                        faceRenderInfo.setRect(region);
                        textureMap.put(faceId, faceRenderInfo);
                    } else {
                        textureMap.get(faceId).texture = info;
                        textureMap.get(faceId).setRect(region);
                    }
                }
                // The scratch buffer is released once both the other faces' results and the
                // current crop have been taken from it.
                frameBuffer.release();
            }
        }

        // Checked again because the block above may just have stored the crop.
        if (faceData.isFaceReady(renderInfo.faceId)) {
            int faceTextureId = -1;
            if (faceData.isFaceReady(faceId)) {
                final HashMap<Integer, CachedDeformation> textureMap = faceData.faceMapper.entries;
                final CachedDeformation info = faceId < 0 || !textureMap.containsKey(faceId) ? null : textureMap.get(faceId);
                faceTextureId = info.texture.texId;
            }

            final FramebufferPool rendererPool = FramebufferPool.getInstance(this.context);
            final RenderTarget2 frameBuffer = rendererPool.obtain(outputWidth, outputHeight);
            // The crop is deformed into an outputWidth by outputHeight buffer, which becomes this
            // face's stored result in place of the previous one, released below.
            renderer.drawFace(faceFilter, faceTextureId, frameBuffer.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // 每处理一次人脸，替换单人脸（脸型部分）
            if (GlUtils.isRenderTargetReady(frameBuffer)) {
                RenderTarget2 oldTextureInfo = faceMapper.getRegionData(faceId);
                if (GlUtils.isRenderTargetReady(oldTextureInfo)) {
                    oldTextureInfo.release();
                }
                faceMapper.setRegionData(faceId, frameBuffer);
            }

            RenderTarget2 newCanvasBuffer = FramebufferPool.getInstance(this.context).obtain(width, height);
            // A fresh canvas is composed each time: it is cleared, the unmodified input is drawn
            // at full size, and then the stored regions are pasted over it.
            ClothesReleaseReference.clearFramebuffer(newCanvasBuffer);
            int[] framebuffers = newCanvasBuffer.framebufferIds;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            GLES20.glViewport(0, 0, width, height);
            mergeFilter.onOutputSizeChanged(width, height);
            mergeFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            ArrayList<CachedDeformation> tempRegionInfoList = faceMapper.getAll();
            if (tempRegionInfoList != null && tempRegionInfoList.size() != 0) {
                CachedDeformation oldRegionInfo = null;
                // Other faces are pasted in list order, and only when isDrawable. The current face
                // is held back and pasted last, without that check, so it covers any overlap.
                for (int i = 0; i < tempRegionInfoList.size(); ++i) {
                    final CachedDeformation regionInfo = tempRegionInfoList.get(i);
                    if (regionInfo.index == faceId) {
                        oldRegionInfo = regionInfo;
                    } else if (regionInfo.isDrawable()) {
                        drawFaceRegion(regionInfo, framebuffers[0]);
                    }
                }
                if (oldRegionInfo != null) {
                    drawFaceRegion(oldRegionInfo, framebuffers[0]);
                }
            }

            // The previous canvas is released only after the new one is complete; the new one then
            // takes its place and is drawn to outputFramebuffer.
            if (GlUtils.isRenderTargetReady(canvasFrameBuffer)) {
                // 最后销毁多余的FrameBufferBitmap
                canvasFrameBuffer.release();
            }

            canvasFrameBuffer = newCanvasBuffer;
            canvasFilter.onOutputSizeChanged(width, height);
            renderer.drawFilter(canvasFilter, newCanvasBuffer.textureIds[0], outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            canvasFilter.onOutputSizeChanged(width, height);
            // With no ready face, the last composed canvas is shown again; if that buffer is gone,
            // the raw input is drawn instead.
            if (GlUtils.isRenderTargetReady(canvasFrameBuffer)) {
                renderer.drawFilter(canvasFilter, canvasFrameBuffer.textureIds[0], outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            } else {
                renderer.drawFilter(canvasFilter, textureId, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
        }
    }

    /**
     * Returns a pooled width by height buffer, cleared to transparent black, that holds the input
     * drawn through frameFilter; the caller keeps it and releases it.
     */
    public final RenderTarget2 renderToTexture(int textureId) {
        final FramebufferPool rendererFbPool = FramebufferPool.getInstance(context);
        RenderTarget2 frameRenderBuffer = rendererFbPool.obtain(width, height);
        // 绘制原始图像到局部FBO
        int[] framebuffers = frameRenderBuffer.framebufferIds;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        frameFilter.onOutputSizeChanged(width, height);

        frameFilter.setTarget(framebuffers[0]);
        frameFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return frameRenderBuffer;
    }

    /**
     * Draws the region's stored target texture into its region rect by setting the viewport to
     * that rect: a region from (100, 50) to (300, 250) gives viewport (100, 50, 200, 200).
     * mergeFilter is first sized to the whole canvas.
     */
    public final void drawFaceRegion(CachedDeformation info, int framebufferId) {
        final RectF rect = info.region;
        final int left = (int) rect.left;
        final int top = (int) rect.top;
        mergeFilter.onOutputSizeChanged(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(left, top, (int) rect.width(), (int) rect.height());
        GlRenderer.renderTexture(info.target.textureIds[0], framebufferId, mergeFilter, 0);
    }

    @Override
    public final void onInit() {
        // Every onDraw path draws through the renderer fetched here.
        renderer = GlRenderer.getInstance(context);
    }

    @Override
    public final void initFilters() {
        final Context context = this.context;
        // faceFilter is created only when absent; the other filters go to factories that are given
        // the current instance.
        if (!GlUtils.isNotNull(faceFilter)) {
            faceFilter = new SingleFaceDeformFilter(context);
            faceFilter.init();
        }
        frameFilter = InputSizeFilter.getOrCreate(context, frameFilter);
        mergeFilter = InputSizeFilter.getOrCreate(context, mergeFilter);
        stickerFilter = MaskBlendFilter.create(context, stickerFilter);
        canvasFilter = InputSizeFilter.getOrCreate(context, canvasFilter);
    }
}
