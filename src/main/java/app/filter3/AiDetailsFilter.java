/*
 * Renders a face-detail effect through GL sub-filters in one of two modes, chosen by
 * useAiPreprocess. In the uncached mode, onDraw warps the mask texture over the per-face mesh from
 * setFaceData and passes the result through an overlay pass and a color-addition pass against the
 * input frame. It then smooths that output, stores the smoothed frame buffer in the shared
 * preprocess cache under the face id and key 5, and draws the color-addition result. In the cached
 * mode, onDraw fetches that stored buffer and blends it through detailFilter before the group's
 * own draw. create builds the sub-filters, and setFaceData and loadMaskTexture must run before an
 * uncached draw.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import app.filter.gpu.UnderColorAdditionFilter;
import app.filter.gpu.PassThroughFilter2;

import app.gl.GlUtils;
import app.brush2.PreProcessInfoCache;
import app.detect.ParsedFaceInfo;
import app.gl2.GlTextureInfo;
import app.util2.FrameBufferAllocator;
import app.savedstate.BundleUtils;
import app.image.ImageUtils;
import logging.Logger2;
import debug.DebugLogger;
import app.progress.ProgressListener;
import meshdata.MeshDataUtils;
import com.alnolix.midaza.utils.CommonUtils;
import factory.BlurFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import base.FilterGroup;
import base.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GPU AI 细节 滤镜组合
 */
public final class AiDetailsFilter extends FilterGroup {
    /**
     * Shared cache of preprocessed frame buffers keyed by face id and a slot number. The uncached
     * branch of onDraw writes slot 5 and the cached branch reads it back.
     */
    public PreProcessInfoCache textureManager;

    //filter
    public BlurFilter warpFilter;
    public UnderColorAdditionFilter overlayFilter;
    public PassThroughFilter2 colorAdditionFilter;
    public SmoothingFilter colorFilter;
    public BlendWeightFilter2 detailFilter;
    public GlFilter smoothFilter;

    /**
     * Direct buffers of x,y pairs built by setFaceData from the same mesh array, so vertex i and
     * texture coordinate i stay aligned. Both are nulled on a face-id change and in onDestroy so
     * the next setFaceData rebuilds them.
     */
    public FloatBuffer meshVertices; // 网格顶点坐标
    public FloatBuffer meshTexCoords; // 网格纹理坐标

    /**
     * Mask image loaded once by loadMaskTexture and drawn through warpFilter along the mesh in the
     * uncached pass. It is released in onDestroy.
     */
    public GlTextureInfo maskTexture;
    /**
     * Picks the branch in onDraw. When true, the frame buffer cached by an earlier uncached pass
     * for the same face id is reused instead of rerunning the warp chain.
     */
    public boolean useAiPreprocess; // 使用 AI 预处理缓存标志位

    //数据源
    public ParsedFaceInfo faceData;

    //进度条监听
    public ProgressListener progressListener;


    /**
     * Only calls the group constructor. create fills in the sub-filters, cache, face data and
     * listener.
     */
    public AiDetailsFilter(Context context) {
        super(context);
    }

    /**
     * Returns the given instance unchanged when it is already initialized. Otherwise it builds a
     * new group, creates each sub-filter only if its field is not yet initialized, and calls the
     * group's own init last, once every sub-filter exists.
     */
    public static AiDetailsFilter create(Context content, AiDetailsFilter aiDetailsFilter) {
        if (GlUtils.isFilterInitialized(aiDetailsFilter)) {
            return aiDetailsFilter;
        }
        AiDetailsFilter detailsFilter = new AiDetailsFilter(content);

        detailsFilter.textureManager = PreProcessInfoCache.getInstance();
        detailsFilter.faceData = new ParsedFaceInfo();
        detailsFilter.useAiPreprocess = false;
        detailsFilter.maskTexture = new GlTextureInfo();
        // This listener receives progress 7 from onDraw once a smoothed frame has been cached.
        detailsFilter.progressListener = CommonUtils.countryHelper;

        if (!GlUtils.isBlurFilterReady(detailsFilter.warpFilter)) {
            detailsFilter.warpFilter = new BlurFilter();
            detailsFilter.warpFilter.init();
        }

        if (!GlUtils.isFilterInitialized(detailsFilter.overlayFilter)) {
            detailsFilter.overlayFilter = UnderColorAdditionFilter.create(detailsFilter.context, detailsFilter.overlayFilter);
        }

        if (!GlUtils.isFilterInitialized(detailsFilter.colorAdditionFilter)) {
            detailsFilter.colorAdditionFilter = new PassThroughFilter2(detailsFilter.context);
            // Takes the new group's current output size. onDraw calls onOutputSizeChanged again on
            // every uncached frame, so the size given here is replaced before any draw.
            detailsFilter.colorAdditionFilter.onOutputSizeChanged(detailsFilter.outputWidth, detailsFilter.outputHeight);
            detailsFilter.colorAdditionFilter.init();
        }
        detailsFilter.ensureColorFilter();

        if (!GlUtils.isFilterInitialized(detailsFilter.detailFilter)) {
            detailsFilter.detailFilter = new BlendWeightFilter2(detailsFilter.context);
            detailsFilter.detailFilter.init();
        }

        if (!GlUtils.isFilterInitialized(detailsFilter.smoothFilter)) {
            detailsFilter.smoothFilter = new GlFilter(detailsFilter.context);
            detailsFilter.smoothFilter.init();
        }

        detailsFilter.init();
        return detailsFilter;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isBlurFilterReady(warpFilter)) {
            warpFilter.destroy();
        }
        if (GlUtils.isFilterInitialized(colorAdditionFilter)) {
            GlUtils.destroyFilter(colorAdditionFilter);
            colorAdditionFilter = null;
        }
        if (GlUtils.isFilterInitialized(overlayFilter)) {
            GlUtils.destroyFilter(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isFilterInitialized(colorFilter)) {
            GlUtils.destroyFilter(colorFilter);
            colorFilter = null;
        }
        if (GlUtils.isFilterInitialized(detailFilter)) {
            GlUtils.destroyFilter(detailFilter);
            detailFilter = null;
        }
        if (GlUtils.isFilterInitialized(smoothFilter)) {
            GlUtils.destroyFilter(smoothFilter);
            smoothFilter = null;
        }
        GlUtils.releaseTexture(maskTexture);

        meshVertices = null;
        meshTexCoords = null;
    }

    @Override
    public final void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {

        //输入资源ID
        int inputTextureId = textureId;

        // Cached mode: the uncached pass must already have stored slot 5 for this face id. When
        // the lookup fails, the raw input is drawn and nothing else runs.
        if (useAiPreprocess) {
            FrameBuffer frameBuffer = this.textureManager.getPreProcessInfo(this.faceData.faceId, 5);
            if (!GlUtils.isFrameBufferValid(frameBuffer)) {
                Logger2.log("GPUAIDetailsFilter", "onDraw ready state preprocess frameBuffer error ");
                super.onDraw(textureId, cubeBuffer, textureBuffer);
                return;
            }

            if (!GlUtils.isFilterInitialized(detailFilter)) {
                detailFilter = new BlendWeightFilter2(context);
                detailFilter.init();
            }
            // Builds the debug message that logs the input texture next to the cached texture.
            StringBuilder inputBuilder = androidx.datastore.preferences.protobuf.LabeledIntMessage.begin(textureId,
                    "onDraw ready input textureId ", " frameBufferPreProcess ");
            DebugLogger.log(frameBuffer.textures[0], "GPUAIDetailsFilter", inputBuilder);

            // The cached texture becomes detailFilter's extra texture through setTexture, while
            // onDraw still receives the original textureId as its main input.
            inputTextureId = frameBuffer.textures[0];

            // A temporary target holding the blend result. It is destroyed only after super.onDraw
            // has sampled its texture, because destroying it earlier would free the texture being
            // drawn.
            FrameBuffer glWhiteningRenderTarget = FrameBufferAllocator.allocate(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glWhiteningRenderTarget.frameBuffers[0]);
            detailFilter.setTexture(inputTextureId, true);
            detailFilter.onOutputSizeChanged(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            detailFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            StringBuilder outputBuilder = new StringBuilder("onDraw ready output textureId ");
            DebugLogger.log(glWhiteningRenderTarget.textures[0], "GPUAIDetailsFilter", outputBuilder);
            super.onDraw(glWhiteningRenderTarget.textures[0], cubeBuffer, textureBuffer);
            if (GlUtils.isFrameBufferValid(glWhiteningRenderTarget)) {
                glWhiteningRenderTarget.destroy();
            }

        } else {
            // Uncached mode runs three pooled render targets in sequence: the mesh warp of the
            // mask, the overlay, and then the color addition with the original input. The mesh
            // buffers and mask texture must already be set.
            int maskTextureId = maskTexture.texId;
            FloatBuffer meshVertices = this.meshVertices;
            FloatBuffer meshTexCoords = this.meshTexCoords;

            // 网格变形
            RenderTarget2 glRenderTarget = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glRenderTarget.frameBuffers[0]);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Drawing the mask with the mesh vertices and texture coordinates deforms it to the
            // face layout that setFaceData computed.
            warpFilter.onDraw(maskTextureId, meshVertices, meshTexCoords);
            int useTextureId = glRenderTarget.textures[0];

            RenderTarget2 overlayRenderTarget = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, overlayRenderTarget.frameBuffers[0]);
            // The overlay size is written straight into its fields rather than through
            // onOutputSizeChanged.
            overlayFilter.outputWidth = outputWidth;
            overlayFilter.outputHeight = outputHeight;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            overlayFilter.onDraw(useTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            int offsetTextureId = overlayRenderTarget.textures[0];
            // The color-addition pass takes the overlay output through setTexture and the
            // untouched input frame as its draw input.
            int biasTextureId = textureId;

            RenderTarget2 get = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            int[] glRenderTargetFrameBuffer = get.frameBuffers;
            int[] glRenderTargetTexture = get.textures;

            // 绑定帧缓冲区对象
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glRenderTargetFrameBuffer[0]);
            colorAdditionFilter.setTexture(offsetTextureId, true);
            colorAdditionFilter.onOutputSizeChanged(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            colorAdditionFilter.onDraw(biasTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // The smoothing and caching steps run only when both the overlay and color-addition
            // targets are valid. Otherwise the raw input is drawn.
            if (GlUtils.isRenderTargetValid(overlayRenderTarget) && GlUtils.isRenderTargetValid(get)) {

                Logger2.log("GPUAIDetailsFilter", "onDraw unready state underColorAdditionFrameBuffer && overlayFrameBuffer is valid");
                inputTextureId = glRenderTargetTexture[0];

                ensureColorFilter();
                // A standalone FrameBuffer, not a pooled target, because it is kept in the cache
                // instead of being released with the pooled targets at the end of this branch.
                FrameBuffer glWhiteningRenderTarget = new FrameBuffer();
                glWhiteningRenderTarget.create(outputWidth, outputHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glWhiteningRenderTarget.frameBuffers[0]);
                colorFilter.setTexture(inputTextureId, true);
                colorFilter.onOutputSizeChanged(outputWidth, outputHeight);
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // The smoothing pass samples the color-addition output as its extra texture and
                // the original frame as its draw input.
                colorFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                // Progress is reported and the result cached only for a valid buffer. An invalid
                // one leaves slot 5 empty, so a later cached draw falls back to the raw input.
                if (GlUtils.isFrameBufferValid(glWhiteningRenderTarget)) {
                    if (progressListener != null) {
                        progressListener.onProgress(7);
                    }
                    textureManager.setPreProcessInfo(faceData.faceId, 5, glWhiteningRenderTarget);
                }

                // What gets displayed is the color-addition output. The smoothed frame only goes
                // into the cache for later cached draws.
                super.onDraw(glRenderTargetTexture[0], cubeBuffer, textureBuffer);

            } else {
                Logger2.log("GPUAIDetailsFilter", "onDraw ready state preprocess frameBuffer error ");
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            // 释放帧缓冲
            if (GlUtils.isRenderTargetValid(glRenderTarget)) {
                glRenderTarget.release();
            }
            if (GlUtils.isRenderTargetValid(overlayRenderTarget)) {
                overlayRenderTarget.release();
            }
            if (GlUtils.isRenderTargetValid(get)) {
                get.release();
            }
        }
    }

    /**
     * Creates the smoothing filter lazily at the group's current output size. Calling it again is
     * a no-op while the filter stays initialized.
     */
    public final void ensureColorFilter() {
        if (GlUtils.isFilterInitialized(colorFilter)) {
            return;
        }
        colorFilter = new SmoothingFilter(context);
        colorFilter.onOutputSizeChanged(outputWidth, outputHeight);
        colorFilter.init();
    }

    /**
     * Resets the group chain to a single pass-through smoothFilter at the group's output size,
     * creating it if needed, and then rebuilds the merged filter list from that chain.
     */
    public final void updateFilterChain() {
        if (mergedFilters != null) {
            mergedFilters.clear();
        }

        if (filters != null) {
            filters.clear();
        }

        if (filters.size() == 0) {
            if (!GlUtils.isFilterInitialized(smoothFilter)) {
                smoothFilter = new GlFilter(context);
                smoothFilter.init();
            }
            smoothFilter.outputWidth = outputWidth;
            smoothFilter.outputHeight = outputHeight;
            filters.add(smoothFilter);
        }

        updateMergedFilters();
    }


    /**
     * 注册通用网格
     */
    public final void setFaceData(ParsedFaceInfo faceData) {

        // A different face id invalidates the mesh. The same id keeps the existing mesh even if
        // the points have moved.
        if (this.faceData.faceId != faceData.faceId) {
            meshVertices = null;
            meshTexCoords = null;
        }


        // The mesh is rebuilt when either buffer is missing. The texture coordinates are
        // regenerated even if only the vertices were dropped.
        if (meshVertices == null || meshTexCoords == null) {
            PointF[] points = BundleUtils.collectPoints(faceData);
            int width = outputWidth;
            int height = outputHeight;
            float orientation = faceData.orientation[0];
            // The fallback mesh is used when the output size is zero or negative, the points fail
            // validation, or the native triangulation returns null.
            MeshDeformationStruct[] meshArray = MeshDataUtils.FALLBACK_MESH;
            // 尺寸与关键点有效时生成三角网格，否则使用默认网格
            if (width > 0 && height > 0 && MeshDataUtils.hasValidPoints(points)) {
                MeshDeformationStruct[] structs = JniHandler.createAITouchTriangulationMesh(width, height, points, orientation);
                if (structs != null) {
                    meshArray = structs;
                }
            }

            // Two floats per mesh vertex with y negated. For example, a vertex at (0.3, 0.5) is
            // stored as 0.3, -0.5.
            final float[] vertexPoints = new float[meshArray.length * 2];


            int point = 0;
            for (MeshDeformationStruct meshDeformationStruct : meshArray) {
                vertexPoints[point] = meshDeformationStruct.getVertexCoordinate().x;
                vertexPoints[point + 1] = -meshDeformationStruct.getVertexCoordinate().y;
                point += 2;
            }
            // Four bytes per float in a native-order direct buffer. Resetting the position to 0
            // makes GL read from the first vertex.
            meshVertices = ByteBuffer.allocateDirect(vertexPoints.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            meshVertices.put(vertexPoints).position(0);

            // The texture coordinates come from the same mesh array, so their order matches the
            // vertex buffer above.
            final float[] texCoordPoints = MeshDataUtils.getTexCoords(meshArray);
            meshTexCoords = ByteBuffer.allocateDirect(texCoordPoints.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            meshTexCoords.put(texCoordPoints).position(0);
        }
        // Stored after the comparison above, so the next call compares against this face id.
        this.faceData = faceData;
    }

    /**
     * Loads the mask at most once. An already valid texture returns immediately.
     */
    public final void loadMaskTexture(String maskTextureUri) {
        if (GlUtils.isTextureValid(maskTexture)) {
            return;
        }

        Bitmap maskBitmap = BitmapLoader.load(0, 512, context, maskTextureUri, true);
        if (ImageUtils.isValid(maskBitmap)) {
            // On a failed load the texture stays invalid, so a later call tries again.
            maskTexture.loadBitmap(maskBitmap, true);
        } else {
            Logger2.log("GPUAIDetailsFilter", " general mask texture error ");
        }
    }
}
