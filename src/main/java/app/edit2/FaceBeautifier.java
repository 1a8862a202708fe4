/*
 * Runs the per-face skin retouching passes on the GPU and stores their results in the shared
 * TouchSessionManager. processFaces first clears that manager. It builds a skin mask from the full
 * bitmap through prepareSkinMask and convertSkinMask. It then crops each face box out of
 * inputFrame and runs applySmoothing on the crop. Depending on the ordinal of renderMode,
 * applySmoothing either lets the AcneBeautyProcessor fill the layer or chains blur, mask-union and
 * overlay framebuffer passes itself. Each pass takes a frame from FramebufferPool and releases it
 * if drawing throws; otherwise the caller owns it. All of this issues GLES20 calls, so it needs a
 * current GL context.
 */
package app.edit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.beauty.BeautyMaskDeformation;
import app.brush2.TouchSessionManager;
import app.edit.RenderLayer;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.MaskUnionFilter;
import app.filter.gpu.PremultipliedFilter;
import app.filter.gpu.SimpleParamFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.gpu.skin.AcneBeautyProcessor;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.model.ProcessFaceInfo;
import app.skin.SkinMattingManager;
import base.GlFilter;
import com.android.algo.portraitmatting.PortraitMatting;
import com.jalralin.process.R;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import touch.AiTouchType;

import java.util.ArrayList;

public final class FaceBeautifier {

    /**
     * Face part types fed to contourRenderer. The first gives the starting mask, and each later
     * one is merged into the running result in order: 1 is merged with 2, then that union with 5.
     */
    public static final int[] faceMaskTypes = new int[]{1, 2, 5};

    public final Context context;
    /**
     * Fixed at construction. updateResultCache, applySmoothing and processFaces each branch on its
     * ordinal, so only one branch of each switch runs for an instance.
     */
    public final AiTouchType renderMode;
    public final TouchSessionManager resultCache;
    public final SkinMattingManager skinSegmenter;
    /**
     * processFaces treats null here as released and refuses to run.
     */
    public AcneBeautyProcessor aiTouchHelper;
    public SimpleParamFilter textureFilter;
    public GlFilter currentFilter;
    /**
     * Source image for face crops. It must be a valid frame before processFaces, which checks it;
     * cropFaceBitmap clamps every box to its size.
     */
    public RenderTarget2 inputFrame;
    /**
     * Created lazily in applySmoothing's ordinal 1 branch and re-meshed for each face before
     * createFacePartMask uses it.
     */
    public BeautyMaskDeformation contourRenderer;
    public GaussianBlurFilter smoothFilter;
    public MaskUnionFilter acneFilter;
    public PremultipliedFilter highpassFilter;
    // Further frames AiSkinViewModel.release() frees and nulls; none of the passes here keeps one.
    public RenderTarget2 tempFrameBuffer;
    public RenderTarget2 outFrameBuffer;
    public RenderTarget2 maskFrameBuffer;
    public RenderTarget2 blendFrameBuffer;
    public FramePair framePair;

    /** Two frames drawn into in turn (front and back), released together. */
    public static final class FramePair {
        public RenderTarget2 front;
        public RenderTarget2 back;
    }

    /**
     * Keeps the application context rather than the caller's context. The processor is given the
     * model directory and id for its own use.
     */
    public FaceBeautifier(Context context,
                          String modelDir,
                          int modelId) {
        this.resultCache = TouchSessionManager.getInstance();
        this.renderMode = AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH;
        this.skinSegmenter = SkinMattingManager.InstanceProvider.getInstance();
        this.context = context.getApplicationContext();
        AcneBeautyProcessor processor = new AcneBeautyProcessor();
        processor.context = this.context.getApplicationContext();
        processor.modelDir = modelDir;
        processor.modelId = modelId;
        this.aiTouchHelper = processor;
    }

    /**
     * Binds the target, fits the viewport to it and clears it to transparent black. 16640 is
     * GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT (0x4000 | 0x100). Every pass in this class calls
     * this before drawing, so no pixels from a pooled frame's earlier use remain.
     */
    public static void prepareFramebuffer(int framebuffer,
                                          int width,
                                          int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
    }

    /**
     * Null-tolerant release for cleanup paths where a frame may not have been obtained yet.
     */
    public static void releaseFrame(RenderTarget2 frame) {
        if (frame != null) {
            frame.release();
        }
    }

    /**
     * 将输入贴图绘制到新的 FBO。
     */
    public RenderTarget2 renderFilterPass(int textureId,
                                          int width,
                                          int height) {
        // getOrCreate receives the current filter, and its result replaces it for later calls. The
        // returned frame belongs to the caller, who must release it.
        currentFilter = InputSizeFilter.getOrCreate(context, currentFilter);
        RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = frame.framebufferIds;
        try {
            prepareFramebuffer(fboIds[0], width, height);
            currentFilter.onOutputSizeChanged(width, height);
            currentFilter.setOutputFramebuffer(fboIds[0]);
            currentFilter.draw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return frame;
        } catch (Throwable throwable) {
            frame.release();
            throw throwable;
        }
    }

    /**
     * 为指定的脸部区域创建 mask。
     */
    public RenderTarget2 createFacePartMask(int partType,
                                            int width,
                                            int height) {
        // Requires contourRenderer to have been created and meshed for the current face in
        // applySmoothing. An invalid result is released before the exception is thrown.
        RenderTarget2 mask = contourRenderer.renderMask(partType, width, height);
        if (GlUtils.isValidFrame(mask)) {
            return mask;
        }
        GlUtils.safeRelease(mask);
        throw new IllegalStateException("failed to create face part mask, type=" + partType);
    }

    /**
     * 对痘印贴图或合并后的 mask 做模糊处理，生成平滑输入。
     */
    public RenderTarget2 renderSmoothMask(int textureId,
                                          float blurSize,
                                          int width,
                                          int height) {
        // Requires smoothFilter to be initialized. applySmoothing derives blurSize from the larger
        // side of the texture being blurred.
        RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = frame.framebufferIds;
        try {
            prepareFramebuffer(fboIds[0], width, height);
            smoothFilter.onOutputSizeChanged(width, height);
            smoothFilter.setBlurSize(blurSize);
            smoothFilter.outputFramebuffer = fboIds[0];
            smoothFilter.draw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return frame;
        } catch (Throwable throwable) {
            frame.release();
            throw throwable;
        }
    }

    /**
     * 在 GPU 侧合并两个脸部区域 mask。
     */
    public RenderTarget2 renderAcneMask(int templateTextureId,
                                        int faceTextureId,
                                        int width,
                                        int height) {
        RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = frame.framebufferIds;
        try {
            prepareFramebuffer(fboIds[0], width, height);

            // Both inputs are set to read alpha mode 3, which is passed to the shader through
            // EnumOrdinals.ordinalOf. The template is the main input and faceTextureId the second
            // texture, and MaskUnionFilter combines them into one mask frame.
            MaskUnionFilter filter = acneFilter;
            filter.readAlphaMode = 3;
            filter.setUniform(filter.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(3));
            filter.readAlphaMode2 = 3;
            filter.setUniform(filter.readAlpha2Location, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(3));
            filter.setSecondTexture(faceTextureId, true);
            filter.onOutputSizeChanged(width, height);
            filter.outputFramebuffer = fboIds[0];
            filter.draw(templateTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return frame;
        } catch (Throwable throwable) {
            frame.release();
            throw throwable;
        }
    }

    /**
     * Publishes the session state after a run. In the ordinal 0 mode, isRunning is true only when
     * at least one face layer was stored. In the ordinal 1 mode, the same test sets isCancelled
     * instead and isRunning stays false. isActive is set in both modes, and any other ordinal
     * throws.
     */
    public void updateResultCache() {
        switch (renderMode.ordinal()) {
            case 0: {
                TouchSessionManager manager = resultCache;
                manager.isRunning = !manager.handlers.isEmpty();
                manager.isCancelled = false;
                manager.isActive = true;
                return;
            }

            case 1: {
                TouchSessionManager manager = resultCache;
                manager.isRunning = false;
                manager.isCancelled = !manager.handlers.isEmpty();
                manager.isActive = true;
                return;
            }

            default:
                throw unsupportedModeError();
        }
    }

    public void applySmoothing(ProcessFaceInfo faceInfo, Bitmap faceBitmap, RenderLayer layer) {
        int faceId = layer.layerIndex;

        // Ordinal 0 leaves the whole result to the processor. Ordinal 1 builds the masks and the
        // overlay here with GPU passes.
        switch (renderMode.ordinal()) {
            case 0: {
                AcneBeautyProcessor helper = aiTouchHelper;
                Bitmap resultBitmap = null;
                // The beautified bitmap is recycled in finally, so it is freed even if
                // processSmoothStage throws. Success is judged only by whether the layer now has
                // an overlay.
                try {
                    resultBitmap = helper.beautify(faceBitmap, layer);
                    helper.processSmoothStage(resultBitmap, layer.maskTexture, layer);
                } finally {
                    ImageUtils.recycleBitmap(resultBitmap);
                }
                if (!layer.hasOverlay()) {
                    throw new IllegalStateException("incomplete AITouch smooth result, faceId=" + faceId);
                }
                break;
            }

            case 1: {
                // Only the side effects of beautify on the layer are used here. The returned
                // bitmap is recycled at once, and the layer's maskTexture is then taken as the
                // acne texture.
                ImageUtils.recycleBitmap(aiTouchHelper.beautify(faceBitmap, layer));
                GlTextureInfo acneInfo = layer.maskTexture;
                Rect bounds = layer.bounds;

                if (!GlUtils.isValidTexture(acneInfo)) {
                    throw new IllegalArgumentException("invalid acne effect texture");
                }

                // All masks and the overlay below are sized to the acne texture.
                int width = acneInfo.width;
                int height = acneInfo.height;

                // Contour points and orientation are checked before any filter or frame is created
                // in this branch, so these failures leave nothing to release.
                PointF[] contours = faceInfo.getContourPoints();
                if (contours.length == 0) {
                    throw new IllegalArgumentException("invalid contour points, faceId=" + faceInfo.faceId);
                }

                float[] orientation = faceInfo.getOrientation();
                if (orientation.length == 0) {
                    throw new IllegalArgumentException("invalid orientation, faceId=" + faceInfo.faceId);
                }

                if (contourRenderer == null) {
                    contourRenderer = new BeautyMaskDeformation(context);
                }
                // Only orientation[0] is passed. The mesh is rebuilt for this face so
                // createFacePartMask draws this face's parts.
                contourRenderer.updateMesh(contours, orientation[0], bounds);

                // Filters are created on first use, or recreated when GlUtils.isReady reports them
                // not ready, and are then kept for later faces.
                if (!GlUtils.isReady(smoothFilter)) {
                    smoothFilter = new GaussianBlurFilter(context);
                    smoothFilter.init();
                }

                // 初始化合并 filter
                acneFilter = MaskUnionFilter.create(context, acneFilter);

                if (!GlUtils.isReady(highpassFilter)) {
                    // The vertex shader passes three texture-coordinate sets through unchanged;
                    // the fragment shader is read from a raw resource.
                    highpassFilter = new PremultipliedFilter(context,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.loadRawShader(R.raw.gpu_highpass_exclude_mask_filter, context));
                    highpassFilter.init();
                }

                // Blur sizes scale with the larger side of the texture. For an 800x600 texture,
                // base is 800, so the acne texture is blurred with 800 * 0.006 = 4.8 and the
                // merged face mask with 800 * 0.00625 = 5.0.
                final float CONTOUR_BLUR_RATIO = 0.00625f;
                final float ACNE_BLUR_RATIO = 0.006f;

                final float base = Math.max(width, height);
                // contourMask holds the blurred acne texture. From here on, every failure path
                // must release it along with any other live frame.
                RenderTarget2 contourMask = renderSmoothMask(acneInfo.texId, base * ACNE_BLUR_RATIO, width, height);

                RenderTarget2 faceMask;
                try {
                    faceMask = createFacePartMask(faceMaskTypes[0], width, height);
                } catch (Throwable throwable) {
                    contourMask.release();
                    throw throwable;
                }
                // Each pass merges the next part mask into the running union and then frees both
                // inputs. At most three part frames exist at once besides contourMask. With three
                // types the loop runs twice.
                for (int i = 1; i < faceMaskTypes.length; i++) {
                    RenderTarget2 acneFaceMask = null;
                    RenderTarget2 srcMask;
                    try {
                        acneFaceMask = createFacePartMask(faceMaskTypes[i], width, height);
                        srcMask = renderAcneMask(faceMask.textureIds[0], acneFaceMask.textureIds[0], width, height);
                    } catch (Throwable throwable) {
                        // acneFaceMask is still null if createFacePartMask threw, hence
                        // releaseFrame rather than a direct release.
                        releaseFrame(acneFaceMask);
                        faceMask.release();
                        contourMask.release();
                        throw throwable;
                    }
                    acneFaceMask.release();
                    faceMask.release();
                    faceMask = srcMask;
                }

                RenderTarget2 premultipliedMask;
                try {
                    premultipliedMask = renderSmoothMask(faceMask.textureIds[0], base * CONTOUR_BLUR_RATIO, width, height);
                } catch (Throwable throwable) {
                    faceMask.release();
                    contourMask.release();
                    throw throwable;
                }
                // The unblurred union is no longer needed once its blurred copy exists.
                faceMask.release();

                RenderTarget2 frame;
                try {
                    // The overlay pass reads the acne texture as the main input, the blurred acne
                    // texture as the second texture and the blurred face union as the third.
                    frame = renderOverlaySkin(acneInfo.texId, contourMask.textureIds[0], premultipliedMask.textureIds[0], width, height);
                } catch (Throwable throwable) {
                    contourMask.release();
                    premultipliedMask.release();
                    throw throwable;
                }
                contourMask.release();
                premultipliedMask.release();

                // The new frame replaces layer.blendParams. The old frame is released only if it
                // is a different, still valid frame, so the frame being installed is never
                // released here.
                RenderTarget2 previous = layer.blendParams;
                if (previous != frame) {
                    if (GlUtils.isValidFrame(previous)) {
                        layer.blendParams.release();
                    }
                    layer.blendParams = frame;
                }

                // Success in this mode is judged by layer.hasMask rather than hasOverlay.
                if (!layer.hasMask()) {
                    throw new IllegalStateException("incomplete GPU smooth result, faceId=" + faceId);
                }
                break;
            }

            default:
                throw unsupportedModeError();
        }
    }

    /**
     * Needs highpassFilter initialized. The caller owns the returned frame and must release it.
     */
    private RenderTarget2 renderOverlaySkin(int texId, int acneMaskId, int highpassMaskId, int width, int height) {
        RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = frame.framebufferIds;
        try {
            prepareFramebuffer(fboIds[0], width, height);
            highpassFilter.setSecondTexture(acneMaskId, true);
            highpassFilter.setThirdTexture(highpassMaskId);
            highpassFilter.onOutputSizeChanged(width, height);
            highpassFilter.outputFramebuffer = fboIds[0];
            highpassFilter.draw(texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return frame;
        } catch (Throwable throwable) {
            frame.release();
            throw throwable;
        }
    }

    /**
     * The checks come first, so a bad bitmap or an unloaded model throws before any texture is
     * made.
     */
    public void prepareSkinMask(Bitmap bitmap) {
        SkinMattingManager segmenter = skinSegmenter;
        if (!ImageUtils.isValid(bitmap)) {
            throw new IllegalArgumentException("invalid SkinDetail input bitmap");
        }
        if (!segmenter.isLoaded()) {
            throw new IllegalStateException("Skin segmentation model is not available");
        }
        GlTextureInfo info = new GlTextureInfo();
        RenderTarget2 frame = null;
        try {
            // 既存の肌セグメンテーション結果を再利用します。
            Bitmap resultBitmap = segmenter.getLastMattedBitmap();

            // 無効な場合のみ計算し直します
            if (!ImageUtils.isValid(resultBitmap)) {
                // Reached only when no reusable result exists. A failed load and a failed or
                // invalid matting both throw from here.
                try {
                    if (segmenter.checkAndLoad()) {
                        resultBitmap = segmenter.matte(bitmap);
                        if (!ImageUtils.isValid(resultBitmap)) {
                            throw new IllegalStateException("failed to process skin mask");
                        }
                    } else {
                        throw new IllegalStateException("failed to init skin model");
                    }
                } finally {
                    // Runs whether matting succeeded or failed. It releases the matting instance
                    // and marks the manager not ready, but only on the recompute path; a reused
                    // result leaves both untouched.
                    PortraitMatting mattingHolder = segmenter.getMattingHolder().getMatting();
                    if (mattingHolder != null) {
                        mattingHolder.release();
                    }
                    segmenter.setReady(false);
                }
            }

            // skin mask を GPU texture へアップロード
            info.loadBitmap(resultBitmap, false);
            // The bitmap is uploaded into info. convertSkinMask then copies its alpha into a
            // separate frame that outlives info, which is released on both paths below.
            frame = convertSkinMask(info);
            if (!GlUtils.isValidFrame(frame)) {
                throw new IllegalStateException("failed to convert Skin segmentation texture");
            }

            // The new mask replaces manager.currentInfo, and the previous one is released unless
            // it is the same frame.
            TouchSessionManager manager = resultCache;
            RenderTarget2 previous = manager.currentInfo;
            if (previous != frame) {
                GlUtils.safeRelease(previous);
                manager.currentInfo = frame;
            }
        } catch (Throwable throwable) {
            // On failure, both the temporary texture and any converted frame are released before
            // rethrowing.
            info.release();
            releaseFrame(frame);
            throw throwable;
        }
        info.release();
    }

    /**
     * Turns a texture's alpha channel into an opaque mask in the red channel. A pixel with alpha
     * 0.25 becomes (0.25, 0, 0, 1). The shader strings are built on every call but only used when
     * textureFilter has to be created.
     */
    public RenderTarget2 convertSkinMask(GlTextureInfo srcInfo) {
        String VERTEX_SHADER =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = uMVPMatrix * position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}";

        String FRAGMENT_SHADER =
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main() {\n" +
                        "    float alpha = texture2D(inputImageTexture, textureCoordinate).a;\n" +
                        "    gl_FragColor = vec4(alpha, 0.0, 0.0, 1.0);\n" +
                        "}";
        SimpleParamFilter filter = textureFilter;
        if (!GlUtils.isReady(filter)) {
            textureFilter = filter = new SimpleParamFilter(context, VERTEX_SHADER, FRAGMENT_SHADER);
            filter.init();
        }
        int width = srcInfo.width;
        int height = srcInfo.height;
        RenderTarget2 frame = FramebufferPool.getInstance(context).obtain(width, height);
        int[] fboIds = frame.framebufferIds;
        try {
            prepareFramebuffer(fboIds[0], width, height);
            filter.outputWidth = width;
            filter.outputHeight = height;
            filter.outputFramebuffer = fboIds[0];
            // The identity MVP matrix leaves the quad untransformed, so the source fills the
            // frame, which has the same size.
            filter.setMvpMatrix(MatrixUtils.IDENTITY);
            filter.draw(srcInfo.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            return frame;
        } catch (Throwable throwable) {
            frame.release();
            throw throwable;
        }
    }

    public void processFaces(Bitmap inputBitmap,
                              ArrayList<ProcessFaceInfo> faceInfos) {
        TouchSessionManager manager = resultCache;

        // Earlier results are cleared before any check runs, so even a call that fails at once
        // does not leave the previous skin mask or session flags in place.
        manager.isActive = false;
        manager.isRunning = false;
        manager.isCancelled = false;
        manager.pendingTask.set(null);
        GlUtils.safeRelease(manager.currentInfo);
        manager.currentInfo = null;
        manager.clearAll();

        try {
            if (aiTouchHelper == null) {
                throw new IllegalStateException("helper has been released");
            }
            if (!GlUtils.isValidFrame(inputFrame)) {
                throw new IllegalStateException("input frame buffer is invalid");
            }

            // The skin mask is built once per call from the full bitmap, before any face is
            // processed.
            prepareSkinMask(inputBitmap);

            for (int i = 0; i < faceInfos.size(); i++) {
                // The loop index is passed as the layer's second id. An exception from any face
                // aborts the whole run and reaches the catch below.
                final RenderLayer layer = cropFaceBitmap(faceInfos.get(i), i);
                int faceId = layer.layerIndex;
                RenderLayer previous;

                switch (renderMode.ordinal()) {
                    case 0:
                        // A layer is stored only if it holds this mode's result. Storing under an
                        // existing id releases the replaced layer unless it is the same object.
                        if (layer.hasOverlay()) {
                            previous = manager.handlers.put(faceId, layer);
                            if (previous != null && previous != layer) {
                                previous.release();
                            }
                        }
                        break;

                    case 1:
                        if (layer.hasMask()) {
                            previous = manager.handlers.put(faceId, layer);
                            if (previous != null && previous != layer) {
                                previous.release();
                            }
                        }
                        break;

                    default:
                        throw unsupportedModeError();
                }
            }

            // Flags are derived only after all faces are stored, since they depend on whether
            // handlers is empty.
            updateResultCache();
        } catch (RuntimeException e) {
            // Only a RuntimeException triggers this. The manager is reset before rethrowing, so a
            // partial set of face layers does not stay stored.
            manager.reset();
            throw e;
        }

    }

    /**
     * Returns rather than throws, so call sites can write throw and the compiler sees the branch
     * end there.
     */
    public IllegalStateException unsupportedModeError() {
        return new IllegalStateException("unsupported render mode: " + renderMode);
    }

    /**
     * 根据人脸外接框裁剪肤区并进行磨皮。
     */
    public RenderLayer cropFaceBitmap(ProcessFaceInfo faceInfo, int faceId) {
        // Rejects a negative id from the face info. The faceId argument is passed to RenderLayer
        // separately from faceInfo.faceId.
        if (faceInfo.faceId < 0) {
            throw new IllegalArgumentException("invalid face id");
        }

        RectF box = faceInfo.croppingRect;

        // 将外接框限制在输入帧范围内
        Rect rect = new Rect(
                (int) box.left,
                (int) box.top,
                (int) box.right,
                (int) box.bottom);
        // The box is truncated to ints and then clamped into inputFrame. On a 1000x800 frame,
        // (-10.5, 20.9, 1100, 500) becomes (-10, 20, 1100, 500) and then (0, 20, 1000, 500), a
        // 1000x480 crop. A box wholly to the right of the frame collapses to zero width and is
        // rejected as empty.
        rect.left = Math.max(0, Math.min(rect.left, inputFrame.width));
        rect.top = Math.max(0, Math.min(rect.top, inputFrame.height));
        rect.right = Math.max(0, Math.min(rect.right, inputFrame.width));
        rect.bottom = Math.max(0, Math.min(rect.bottom, inputFrame.height));
        if (rect.isEmpty()) {
            throw new IllegalArgumentException("empty crop rect, faceId=" + faceInfo.faceId);
        }

        RenderLayer layer;
        Bitmap faceBitmap = null;
        try {
            // The crop is read from inputFrame at the clamped offset and size. The bitmap is
            // recycled in finally whether smoothing succeeds or not.
            faceBitmap = BitmapCropper.crop(inputFrame, rect.width(), rect.height(), rect.left, rect.top);
            if (!ImageUtils.isValid(faceBitmap)) {
                throw new IllegalStateException("failed to read face bitmap, faceId=" + faceInfo.faceId);
            }

            layer = new RenderLayer(faceInfo.faceId, faceId, rect);

            try {
                // If smoothing fails, the partly built layer is released before rethrowing, so the
                // caller never receives it.
                applySmoothing(faceInfo, faceBitmap, layer);
            } catch (RuntimeException e) {
                layer.release();
                throw e;
            }
        } finally {
            ImageUtils.recycleBitmap(faceBitmap);
        }
        return layer;
    }

}
