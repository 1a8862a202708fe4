/*
 * Copies the input texture to the target framebuffer, then lays a refined patch over each visible
 * face. For each face, its bbox is clamped to the frame. Its source and result patch images are
 * loaded into the two textures of a session cached per path pair. A patch is built from them by
 * alpha: one texture as-is at 0 or 1, otherwise through an ImageFrameInterpolation engine that
 * falls back to the start frame. The patch is feathered into the output inside a viewport cut to
 * the patch rectangle. A single pooled refineBuffer is shared by all faces and resized to each
 * patch. release tears down sessions, engines and filters.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.android.algo.imageframeinterpolation.ImageFrameInterpolation;

import app.edit.RefineFaceRenderInfo;
import app.edit.RefineProperty;
import app.filter.gpu.FeatherFilter;
import app.frame.interpolation.FrameInterpolator;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import base.GlFilter;
import factory.ContextFilter;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import interpolation.InterpolationParams;
import logging.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * outputFilter and featherFilter are not created here and must be assigned before render is
 * called.
 */
public final class RefineTextureConverter extends ContextFilter {

    /**
     * Read on every frame to find the visible faces; release clears its list.
     */
    public final RefineProperty faceStates = new RefineProperty();

    public final FrameInterpolator frameInterpolator = new FrameInterpolator(context);
    /**
     * Starts as RenderTarget2.EMPTY and is reset to it on release. applyRefineInterpolation
     * replaces it whenever it is invalid or its size differs from the current patch.
     */
    public RenderTarget2 refineBuffer = RenderTarget2.EMPTY;
    /**
     * A single Rect is reused for every face instead of being allocated per face.
     */
    public Rect patchRect;
    public GlFilter outputFilter;
    public FeatherFilter featherFilter;

    public RefineTextureConverter(Context context) {
        super(context);
    }

    @Override
    public final boolean render(int texture, int bufferId) {
        try {
            // If anything throws, the stack trace is printed and the plain copy is drawn again so
            // the output still shows the input frame. A throw from that retry is not caught.
            drawFrame(texture, bufferId);
            applyRefineInterpolation(bufferId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            drawFrame(texture, bufferId);
        }
        return true;
    }

    public final boolean drawFrame(int texture, int bufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId);
        // setBlendMode receives the framebuffer id; the copy then fills the whole width by height
        // viewport with an identity matrix.
        outputFilter.setBlendMode(bufferId);
        outputFilter.setSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        outputFilter.setMatrix(MatrixUtils.IDENTITY);
        outputFilter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return true;
    }

    /**
     * Null entries are skipped; returns on the first visible face, so frames without one cost no
     * per-face work.
     */
    private boolean hasVisibleFaces() {
        RefineProperty property = this.faceStates;
        List<RefineFaceRenderInfo> faceRenderInfoList = property.faceRenderInfoList;
        for (RefineFaceRenderInfo faceRenderInfo : faceRenderInfoList) {
            if (faceRenderInfo != null && faceRenderInfo.isVisible()) {
                return true;
            }
        }
        return false;
    }

    public final void applyRefineInterpolation(int bufferId) {
        if (!hasVisibleFaces()) {
            return;
        }

        Context context = this.context;
        List<RefineFaceRenderInfo> faceRenderInfoList = this.faceStates.faceRenderInfoList;
        long totalCostStart = System.currentTimeMillis();
        int appliedFaceCount = 0;
        for (RefineFaceRenderInfo info : faceRenderInfoList) {
            if (info == null || !info.isVisible()) {
                continue;
            }

            // 将 patchBounds 限制在画面范围内
            int[] patchBounds = info.bbox != null ? info.bbox.clone() : null;
            Rect patchRect;
            if (patchBounds != null && patchBounds.length >= 4) {
                if (this.patchRect == null) {
                    this.patchRect = new Rect();
                } else {
                    this.patchRect.setEmpty();
                }
                int left = Math.max(0, Math.min(this.width, patchBounds[0]));
                int top = Math.max(0, Math.min(this.height, patchBounds[1]));
                int right = Math.max(0, Math.min(this.width, patchBounds[2]));
                int bottom = Math.max(0, Math.min(this.height, patchBounds[3]));
                if (right > left && bottom > top) {
                    this.patchRect.set(left, top, right, bottom);
                    patchRect = this.patchRect;
                } else {
                    patchRect = null;
                }
            } else {
                patchRect = null;
            }
            if (patchRect == null || patchRect.isEmpty()) {
                continue;
            }
            // Breaking out of this block drops the current face and moves on to the next one.
            there:
            {
                int patchRectWidth = patchRect.width();
                int patchRectHeight = patchRect.height();
                if (patchRectWidth <= 0 || patchRectHeight <= 0) {
                    break there;
                }
                if (patchRectWidth > 0 && patchRectHeight > 0) {
                    // Because one buffer serves all faces, it is released and re-obtained whenever
                    // the patch size changes. A 300x200 face following a 200x200 one forces a new
                    // buffer.
                    if (GlUtils.isValid(refineBuffer)) {
                        if (refineBuffer.width != patchRectWidth || refineBuffer.height != patchRectHeight) {
                            GlUtils.releaseTarget(refineBuffer);
                            refineBuffer = FramebufferPool.getInstance(context).obtain(patchRectWidth, patchRectHeight);
                        }
                    } else {
                        GlUtils.releaseTarget(refineBuffer);
                        refineBuffer = FramebufferPool.getInstance(context).obtain(patchRectWidth, patchRectHeight);
                    }
                }
                if (!GlUtils.isValid(refineBuffer)) {
                    break there;
                }

                long interpolateStart = System.currentTimeMillis();
                boolean prepared = false;
                FrameInterpolator interpolator = frameInterpolator;
                RenderTarget2 patchBuffer = refineBuffer;

                // Runs once until release resets initialized: the processor gets mode 0 and the
                // interpolator's render target is obtained.
                if (!interpolator.initialized) {
                    InterpolationParams params = new InterpolationParams();
                    interpolator.processor = params;
                    params.mode = 0;
                    interpolator.renderTarget = InputSizeFilter.getOrCreate(interpolator.context, interpolator.renderTarget);
                    interpolator.initialized = true;
                }
                after:
                {
                    if (!GlUtils.isValid(patchBuffer)) {
                        break after;
                    }

                    final String sourcePath = info.sourcePatchPath;
                    final String resultPath = info.resultPatchPath;
                    final float alpha = info.alpha;
                    // Missing paths, or a buffer whose size does not match the patch, abandon this
                    // face with prepared still false.
                    if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(resultPath) || patchRectWidth <= 0 || patchRectHeight <= 0 || patchBuffer.width != patchRectWidth || patchBuffer.height != patchRectHeight) {
                        FrameInterpolator.releaseFrame(patchBuffer);
                        break after;
                    }
                    FrameInterpolator.releaseFrame(patchBuffer);

                    HashMap<String, FrameInterpolator.InterpolationSession> sessions = interpolator.sessionMap;
                    String sessionKey;
                    // Sessions are keyed by source and result path, so each pair keeps its
                    // uploaded textures and engine across frames.
                    if (!TextUtils.isEmpty(info.sourcePatchPath) && !TextUtils.isEmpty(info.resultPatchPath)) {
                        sessionKey = info.sourcePatchPath + "|" + info.resultPatchPath;
                    } else {
                        sessionKey = "";
                    }
                    FrameInterpolator.InterpolationSession session;
                    if (TextUtils.isEmpty(sessionKey)) {
                        session = null;
                    } else {
                        session = sessions.get(sessionKey);
                        if (session == null) {
                            session = new FrameInterpolator.InterpolationSession();
                            sessions.put(sessionKey, session);
                        }
                    }

                    if (session != null) {
                        GlTextureInfo startTexture = session.firstFrame;
                        GlTextureInfo endTexture = session.secondFrame;
                        // Textures are reloaded when the paths differ from those recorded in
                        // firstInfo, or when either texture is invalid or sized differently from
                        // the patch.
                        boolean sourceChanged = info.differsFrom(session.firstInfo);
                        boolean framePairReady =
                                GlUtils.isTextureValid(startTexture)
                                        && GlUtils.isTextureValid(endTexture)
                                        && startTexture.width == patchRectWidth
                                        && startTexture.height == patchRectHeight
                                        && endTexture.width == patchRectWidth
                                        && endTexture.height == patchRectHeight;

                        if (!sourceChanged && framePairReady) {
                            prepared = true;
                        } else {
                            Bitmap sourceBitmap = TextUtils.isEmpty(sourcePath) ? null : BitmapLoader.loadBitmap(2, 0, interpolator.context, sourcePath, false);
                            Bitmap resultBitmap = TextUtils.isEmpty(resultPath) ? null : BitmapLoader.loadBitmap(2, 0, interpolator.context, resultPath, false);

                            if (ImageUtils.isValid(sourceBitmap) && ImageUtils.isValid(resultBitmap)) {
                                Bitmap scaledSourceBitmap = null;
                                Bitmap scaledResultBitmap = null;
                                try {
                                    // Both images are scaled to the patch size. The finally block
                                    // recycles the scaled copies only when they are distinct
                                    // objects, then the originals, including when an exception
                                    // escapes.
                                    scaledSourceBitmap = FrameInterpolator.scaleBitmap(sourceBitmap, patchRectWidth, patchRectHeight);
                                    scaledResultBitmap = FrameInterpolator.scaleBitmap(resultBitmap, patchRectWidth, patchRectHeight);
                                    if (ImageUtils.isValid(scaledSourceBitmap) && ImageUtils.isValid(scaledResultBitmap)) {
                                        startTexture.loadBitmap(scaledSourceBitmap, false);
                                        endTexture.loadBitmap(scaledResultBitmap, false);
                                        prepared =
                                                GlUtils.isTextureValid(startTexture)
                                                        && GlUtils.isTextureValid(endTexture);

                                        // A fresh upload sets ready to true and busy to false,
                                        // which makes the engine block below load the new frame
                                        // pair before interpolating.
                                        if (prepared) {
                                            session.firstInfo.sourcePatchPath = info.sourcePatchPath;
                                            session.firstInfo.resultPatchPath = info.resultPatchPath;
                                            session.busy = false;
                                            session.ready = true;
                                        }
                                    }
                                } finally {
                                    if (scaledSourceBitmap != sourceBitmap) {
                                        ImageUtils.recycleBitmap(scaledSourceBitmap);
                                    }
                                    if (scaledResultBitmap != resultBitmap) {
                                        ImageUtils.recycleBitmap(scaledResultBitmap);
                                    }
                                    ImageUtils.recycleBitmap(sourceBitmap);
                                    ImageUtils.recycleBitmap(resultBitmap);
                                }
                            } else {
                                ImageUtils.recycleBitmap(sourceBitmap);
                                ImageUtils.recycleBitmap(resultBitmap);
                            }
                        }
                    }

                    // With no uploaded pair the face gets no patch and is skipped.
                    if (!prepared || session == null) {
                        FrameInterpolator.releaseFrame(patchBuffer);
                        break after;
                    }

                    // The ends of the range need no engine: alpha 0 or less shows the source patch
                    // and 1 or more the result patch. A value such as 0.7 goes through the
                    // interpolation engine.
                    if (alpha <= 0.0F) {
                        interpolator.interpolateFrame(session.firstFrame.texId, patchRectWidth, patchRectHeight, patchBuffer);
                    } else if (alpha >= 1.0F) {
                        interpolator.interpolateFrame(session.secondFrame.texId, patchRectWidth, patchRectHeight, patchBuffer);
                    } else {
                        final long prepareInterpolationCostStart = System.currentTimeMillis();
                        boolean useInterpolation;
                        prepare:
                        {
                            RefineFaceRenderInfo framePairInfo = session.secondInfo;
                            if (interpolator.processor == null) {
                                useInterpolation = false;
                                break prepare;
                            }
                            // The engine is created lazily per session and initialised while its
                            // handle is 0. If initialisation fails, the handle stays 0 and the
                            // check below falls back to the start frame.
                            if (session.engine == null) {
                                session.engine = new ImageFrameInterpolation();
                            }
                            if (session.engine.engineHandle == 0L) {
                                Logger2.log("RefineTextureInterpolator", "ensureInterpolationEngineReadyIfNeed createSuccess = "
                                        + session.engine.initEngine(interpolator.context, interpolator.processor));
                                if (session.engine.engineHandle == 0L) {
                                    useInterpolation = true;
                                    break prepare;
                                }
                            }
                            // The frame pair is set again when the face's paths differ from
                            // secondInfo or new textures were uploaded. A 0 result records the
                            // paths, sets busy to true and ready to false, so later frames skip
                            // this step. Any other result leaves busy false.
                            if (info.differsFrom(framePairInfo) || session.ready) {
                                final long setFramePairStart = System.currentTimeMillis();
                                int setFramePairResult = session.engine.setFramePair(session.firstFrame.texId, session.secondFrame.texId, patchRectWidth, patchRectHeight);
                                Logger2.log("RefineTextureInterpolator", "ensureInterpolationEngineReadyIfNeed setFramePair cost = " + (System.currentTimeMillis() - setFramePairStart) + " ms");
                                if (setFramePairResult == 0) {
                                    framePairInfo.sourcePatchPath = info.sourcePatchPath;
                                    framePairInfo.resultPatchPath = info.resultPatchPath;
                                    session.busy = true;
                                    session.ready = false;
                                } else {
                                    session.busy = false;
                                }
                                useInterpolation = true;
                            } else {
                                useInterpolation = false;
                            }
                        }
                        final long prepareCost = System.currentTimeMillis() - prepareInterpolationCostStart;
                        Logger2.log("RefineTextureInterpolator", "interpolate prepareInterpolationEngine " + (useInterpolation ? ("cost = " + prepareCost + " ms") : "skipped"));
                        ImageFrameInterpolation engine = session.engine;
                        GlTextureInfo startTexture = session.firstFrame;
                        // The engine is used only while a frame pair is loaded. A nonzero
                        // interpolate result, or any missing engine, writes the start frame
                        // instead.
                        if (engine != null && engine.engineHandle != 0L && session.busy) {
                            final long mInterpolationStart = System.currentTimeMillis();
                            final int result = session.engine.interpolate(patchBuffer.textureIds[0], startTexture.texId, session.secondFrame.texId, patchRectWidth,
                                    Math.max(0.0f, Math.min(1.0f, alpha)), patchRectHeight);
                            Logger2.log("RefineTextureInterpolator", "interpolate mInterpolation.interpolate cost = " + (System.currentTimeMillis() - mInterpolationStart));
                            if (result != 0) {
                                interpolator.interpolateFrame(startTexture.texId, patchRectWidth, patchRectHeight, patchBuffer);
                            }
                        } else {
                            interpolator.interpolateFrame(startTexture.texId, patchRectWidth, patchRectHeight, patchBuffer);
                        }
                    }

                    // Every route that reaches here has written a patch into patchBuffer; the
                    // early breaks above leave prepared false.
                    prepared = true;
                }

                Logger2.log("RefineTextureConverter", "createInterpolatedPatch interpolateCost = " + (System.currentTimeMillis() - interpolateStart));

                if (prepared) {
                    if (!patchRect.isEmpty() && GlUtils.isValid(refineBuffer)) {
                        // 羽化边缘宽度
                        float featherWidth = patchRect.isEmpty() ? 4f : Math.max(4f, Math.min(60f, Math.min(patchRect.width(), patchRect.height()) * 0.12f));
                        featherFilter.setSize(patchRect.width(), patchRect.height());
                        featherFilter.featherWidth = featherWidth;
                        featherFilter.setFloat(featherWidth, featherFilter.featherWidthLocation);
                        featherFilter.framebuffer = bufferId;
                        featherFilter.setMatrix(MatrixUtils.IDENTITY);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId);
                        // 🔑 关键：限制渲染到 patchRect 区域（视口硬裁剪）
                        GLES20.glViewport(patchRect.left, patchRect.top, patchRect.width(), patchRect.height());
                        final long featherBlendCostStart = System.currentTimeMillis();
                        // Draws the patch through the feather filter over the frame drawFrame
                        // wrote, with GL_ONE_MINUS_SRC_ALPHA passed as the blend factor.
                        GlRenderer.getInstance(context).drawFiltered(refineBuffer.textureIds[0], bufferId, featherFilter, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        final long featherBlendCost = System.currentTimeMillis() - featherBlendCostStart;
                        Logger2.log("RefineTextureConverter", "blendPatchToOutputFrameBuffer featherCost = " + featherBlendCost + " ms");
                    }
                    // Counts faces that got a prepared patch; it is used only in the timing log
                    // below.
                    appliedFaceCount++;
                }
            }
        }

        Logger2.log("RefineTextureConverter", "applyRefineInterpolationOnFrameBuffer totalCost = " + (System.currentTimeMillis() - totalCostStart) + " ms" + ", appliedFaceCount = " + appliedFaceCount);
    }

    @Override
    public final void release() {
        if (GlUtils.isAlive(outputFilter)) {
            GlUtils.destroy(outputFilter);
            outputFilter = null;
        }
        if (GlUtils.isAlive(featherFilter)) {
            GlUtils.destroy(featherFilter);
            featherFilter = null;
        }
        // Each session frees both textures and its engine, and its two info records are reset to
        // their defaults (faceId -1, empty paths, alpha 0.7, progress 70). The map is then cleared
        // and initialized is set false, so the next render rebuilds the processor and render
        // target.
        FrameInterpolator interpolator = this.frameInterpolator;
        if (interpolator != null) {
            HashMap<String, FrameInterpolator.InterpolationSession> sessions = interpolator.sessionMap;
            for (FrameInterpolator.InterpolationSession session : sessions.values()) {
                if (session != null) {
                    GlUtils.releaseTexture(session.firstFrame);
                    GlUtils.releaseTexture(session.secondFrame);
                    ImageFrameInterpolation engine = session.engine;
                    if (engine != null) {
                        engine.release();
                        session.engine = null;
                    }
                    RefineFaceRenderInfo startInfo = session.firstInfo;
                    startInfo.faceId = -1;
                    startInfo.part = "";
                    startInfo.bbox = null;
                    startInfo.sourcePatchPath = "";
                    startInfo.resultPatchPath = "";
                    startInfo.alpha = 0.7F;
                    startInfo.progress = 70.0F;
                    RefineFaceRenderInfo framePairInfo = session.secondInfo;
                    framePairInfo.faceId = -1;
                    framePairInfo.part = "";
                    framePairInfo.bbox = null;
                    framePairInfo.sourcePatchPath = "";
                    framePairInfo.resultPatchPath = "";
                    framePairInfo.alpha = 0.7F;
                    framePairInfo.progress = 70.0F;
                    session.busy = false;
                    session.ready = true;
                }
            }
            sessions.clear();
            interpolator.processor = null;
            if (GlUtils.isAlive(interpolator.renderTarget)) {
                GlUtils.destroy(interpolator.renderTarget);
                interpolator.renderTarget = null;
            }
            interpolator.initialized = false;
        }
        GlUtils.releaseTarget(refineBuffer);
        refineBuffer = RenderTarget2.EMPTY;
        faceStates.faceRenderInfoList.clear();
    }

}
