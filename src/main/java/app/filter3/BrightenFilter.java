/*
 * Brightens a face region of the input frame inside a filter group, along one of two paths chosen
 * by aiEnabled. With aiEnabled false, onDraw draws region mask assets through a face-contour mesh
 * and unions them. It then subtracts that union from the face's own mask, brightens the frame
 * through the result and passes the brightened texture on, while a smoothed version goes into the
 * preprocess cache under the face id. With aiEnabled true, onDraw instead fetches that stored
 * buffer and blends it with the current frame. create sets every field onDraw reads (the bare
 * constructor leaves them unset), and both paths fall back to drawing the unmodified input when a
 * cached or intermediate buffer is invalid.
 */
package app.filter3;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import app.brush2.MatrixCache;
import app.brush2.PreProcessInfoCache;
import app.detect.ParsedFaceInfo;
import app.filter.gpu.AlphaColorReplaceFilter;
import app.filter.gpu.DualAlphaTextureVariantFilter;
import app.filter.gpu.UnderColorAdditionFilter;
import app.filter.gpu.VividLightBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.mesh.MeshFactoryRegistry;
import app.mesh.MeshRequest;
import app.savedstate.BundleUtils;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import com.alnolix.midaza.utils.CommonUtils;
import debug.DebugLogger;
import app.region.FaceDataItem;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.shape.MeshType;
import logging.Logger2;
import app.progress.ProgressListener;

import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * GPU shader pipeline for the "Brighten" effect (AI and non-AI variants).
 * 
 * 功能简介：
 * - aiEnabled = true：从 PreProcessInfoCache 中读取预处理好的帧缓冲，并与当前输入融合；
 * - aiEnabled = false：运行时由三角化网格生成区域遮罩，从脸部遮罩中扣除后进行提亮（VividLightBlend），
 *   再做平滑并把平滑结果写入 PreProcessInfoCache。
 */

public final class BrightenFilter extends FilterGroup {

    // 第一道提亮滤镜（VividLightBlend），将遮罩应用到原图并提亮选定区域
    public VividLightBlendFilter firstPassFilter;
    // 二次平滑滤镜，其结果写入预处理缓存
    public SmoothingFilter secondPassFilter;
    // AI 模式下将缓存帧与当前输入融合的滤镜
    public BlendWeightFilter2 preprocessFilter;

    // 遮罩相关辅助对象（负责生成、缓存、渲染局部遮罩）
    public BrightenMaskProcessor maskProcessor;
    // 最终输出前的输入尺寸过滤器
    public GlFilter outputFilter;
    // 预处理帧缓存管理器（用于存放/读取预先计算的预处理缓冲）
    public PreProcessInfoCache frameBufferManager;
    // 当前处理的人脸信息（用于提取关键点与裁剪）
    public ParsedFaceInfo faceInfo;
    // 是否启用基于可预处理缓存的 AI 模式（true 表示使用 preprocess 缓存并跳过运行时遮罩生成）
    public boolean aiEnabled;
    /**
     * Notified with a progress value just before the smoothed buffer is stored in the preprocess
     * cache; when null the notification is skipped.
     */
    public ProgressListener progressListener;

    /**
     * Returns old unchanged whenever GlUtils.isPresent accepts it, so repeated calls keep reusing
     * one instance; otherwise it builds a new filter in non-AI mode with its own mask processor,
     * and init() runs only after every sub filter and the output filter exist.
     */
    public static BrightenFilter create(Context context, BrightenFilter old) {
        if (GlUtils.isPresent(old)) return old;
        BrightenFilter f = new BrightenFilter(context);
        f.frameBufferManager = PreProcessInfoCache.getInstance();
        f.faceInfo = new ParsedFaceInfo();
        f.aiEnabled = false;
        f.progressListener = CommonUtils.countryHelper;
        
        BrightenMaskProcessor processor = new BrightenMaskProcessor();
        processor.textureCache = MatrixCache.getInstance();
        processor.appContext = context;
        // The mesh holder keeps the contour vertex and texture buffers, the asset textures cached
        // by path and the filter that draws assets through the mesh; renderRegionMask reads all of
        // them from here.
        processor.meshState = new BufferHolder(context);
        processor.renderer = GlRenderer.create(context);
        f.maskProcessor = processor;
        
        // On a new instance these fields are null, so each sub filter is created and initialised
        // once here; onDraw recreates the second-pass and preprocess filters the same way if they
        // are missing.
        if (!GlUtils.isPresent(f.firstPassFilter)) {
            f.firstPassFilter = new VividLightBlendFilter(f.context);
            f.firstPassFilter.init();
        }
        if (!GlUtils.isPresent(f.secondPassFilter)) {
            f.secondPassFilter = new SmoothingFilter(f.context);
            f.secondPassFilter.init();
        }
        if (!GlUtils.isPresent(f.preprocessFilter)) {
            f.preprocessFilter = new BlendWeightFilter2(f.context);
            f.preprocessFilter.init();
        }
        // This output filter is the one resetFilters puts back into the group's list.
        f.outputFilter = InputSizeFilter.getOrCreate(f.context, f.outputFilter);
        f.init();
        return f;
    }

    public BrightenFilter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; each owned filter is then released and set to null, so a
        // repeated onDestroy skips what is already gone.
        super.onDestroy();
        // 安全地释放所有子滤镜资源
        if (GlUtils.isPresent(firstPassFilter)) {
            GlUtils.release(firstPassFilter);
            firstPassFilter = null;
        }
        if (GlUtils.isPresent(secondPassFilter)) {
            GlUtils.release(secondPassFilter);
            secondPassFilter = null;
        }
        if (GlUtils.isPresent(preprocessFilter)) {
            GlUtils.release(preprocessFilter);
            preprocessFilter = null;
        }
        if (GlUtils.isPresent(outputFilter)) {
            GlUtils.release(outputFilter);
            outputFilter = null;
        }
        // 清理 mask processor 中的缓存 Filter
        if (maskProcessor != null) {
            if (GlUtils.isPresent(maskProcessor.blendFilter)) {
                GlUtils.release(maskProcessor.blendFilter);
                maskProcessor.blendFilter = null;
            }
            if (GlUtils.isPresent(maskProcessor.strengthFilter)) {
                GlUtils.release(maskProcessor.strengthFilter);
                maskProcessor.strengthFilter = null;
            }
            if (GlUtils.isPresent(maskProcessor.maskBlendFilter)) {
                GlUtils.release(maskProcessor.maskBlendFilter);
                maskProcessor.maskBlendFilter = null;
            }
            if (GlUtils.isPresent(maskProcessor.smoothFilter)) {
                GlUtils.release(maskProcessor.smoothFilter);
                maskProcessor.smoothFilter = null;
            }
            if (GlUtils.isPresent(maskProcessor.edgeFilter)) {
                GlUtils.release(maskProcessor.edgeFilter);
                maskProcessor.edgeFilter = null;
            }
            // 清理 meshState 中的滤镜
            BufferHolder meshState = maskProcessor.meshState;
            if (meshState != null) {
                if (GlUtils.isFilterValid(meshState.blurFilter)) {
                    GlUtils.release(meshState.blurFilter);
                    meshState.blurFilter = null;
                }
            }
        }
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // AI 模式：读取缓存的预处理 frameBuffer，与当前输入融合后交给后续管线
        // 非 AI 模式：生成区域遮罩，依次执行提亮与平滑，平滑结果写入缓存

        final BrightenMaskProcessor maskProc = maskProcessor;
        final PreProcessInfoCache frameBufMgr = frameBufferManager;
        final boolean useAICache = aiEnabled;
        final Context ctx = context;

        if (useAICache) {
            // AI 分支：直接使用预处理缓存
            // 1. 读取先前的帧缓冲
            // 2. 使用 preprocessFilter 将 texture 与缓存的预处理帧融合
            // 3. 将融合结果作为 textureId 传入后续 super.onDraw

            final FrameBuffer cachedBuf = frameBufMgr.getPreProcessInfo(this.faceInfo.faceId, 6);
            // A missing or invalid cached buffer is logged and the input texture goes to the group
            // untouched, so the effect is skipped for this frame.
            if (!GlUtils.isFrameBufferValid(cachedBuf)) {
                Logger2.log("GPUAIBrightenFilter", "onDraw ready state preprocess frameBuffer error ");
                super.onDraw(textureId, cubeBuffer, textureBuffer);
                return;
            } else {
                // 确保融合滤镜存在并可用
                if (!GlUtils.isPresent(preprocessFilter)) {
                    // Recreated here when missing, in the same way create builds it.
                    preprocessFilter = new BlendWeightFilter2(ctx);
                    preprocessFilter.init();
                }
                StringBuilder builder = androidx.datastore.preferences.protobuf.LabeledIntMessage.begin(textureId,
                        "onDraw ready input textureId ", " frameBufferPreProcess ");
                DebugLogger.log(cachedBuf.textureIds[0], "GPUAIBrightenFilter", builder);
                // The cached buffer's first texture is the blend's second input while the live
                // frame is drawn as the first; the output is sized to the group's current width
                // and height, not to the cached buffer.
                final int tex = cachedBuf.textureIds[0];
                final int targetWidth = width, targetHeight = height;
                // 创建一个 FrameBuffer 用于接收融合后的输出
                FrameBuffer outBuf = FrameBufferAllocator.allocate(targetWidth, targetHeight);
                // 绑定作为输出的 frameBuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outBuf.frameBufferIds[0]);
                // 将缓存帧纹理作为第二输入传入 preprocessFilter
                preprocessFilter.setInputTexture(tex, true);
                preprocessFilter.onOutputSizeChanged(targetWidth, targetHeight);
                // 绘制占满当前 FrameBuffer
                GLES20.glViewport(0, 0, targetWidth, targetHeight);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // 将当前帧 textureId 作为主输入绘制
                preprocessFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                StringBuilder builder2 = new StringBuilder("onDraw ready output textureId ");
                DebugLogger.log(outBuf.textureIds[0], "GPUAIBrightenFilter", builder2);
                // 将融合结果传递给 FilterGroup 的后续管线继续处理
                super.onDraw(outBuf.textureIds[0], cubeBuffer, textureBuffer);
                // outBuf is released only after super.onDraw has sampled its texture; releasing it
                // earlier would hand the group a freed texture.
                if (GlUtils.isFrameBufferValid(outBuf)) outBuf.release();
                return;
            }
        } else {
            // 非 AI 分支：运行时生成遮罩（依赖人脸特征点）
            // 1) 尺寸变化时重新计算区域遮罩使用的缩小尺寸
            // 2) 若缓存中已有该人脸有效的遮罩，则直接复用
            // 3) 否则基于关键点生成三角化网格与多级区域遮罩，从脸部遮罩中扣除后保存到缓存
            // 4) 使用得到的遮罩进行提亮与平滑处理

            // 先根据尺寸决定缩放比（用于区域遮罩的缩小处理）
            if (maskProc.lastWidth != width || maskProc.lastHeight != height) {
                int w = width, h = height;
                int[] scaled;
                if (w <= 320 && h <= 320) { scaled = new int[] { w, h }; }
                else { float sc = 320f / Math.max(w, h); scaled = new int[] { Math.max(1, Math.round(w * sc)), Math.max(1, Math.round(h * sc)) }; }
                maskProc.scaledWidth = scaled[0]; maskProc.scaledHeight = scaled[1]; maskProc.lastWidth = width; maskProc.lastHeight = height;
            }

            // After the block above these equal the current width and height; region masks are
            // drawn at this full size and blurred down to the scaled size.
            final int finalW = maskProc.lastWidth;
            final int finalH = maskProc.lastHeight;
            // 使用缩小后的尺寸对区域遮罩做模糊
            final int resScaledW = maskProc.scaledWidth;
            final int resScaledH = maskProc.scaledHeight;

            final ParsedFaceInfo fi = faceInfo;
            final MatrixCache ftc = maskProc.textureCache;
            final Context ctxLocal = maskProc.appContext;
            final BufferHolder meshState = maskProc.meshState;

            RenderTarget2 resultMaskFb;
            boolean maskCached = false;
            // Without face info no mask is produced, and the check after this block passes the
            // input through.
            if (fi != null) {
                final RectF faceRect = fi.croppingRect;
                final int trackerId = fi.faceId;
                final HashMap faceItems = ftc.entries;

                // 优先从缓存取该人脸已经生成的遮罩（如果存在且有效）
                final boolean canReuseCache = trackerId >= 0 && faceItems.containsKey(trackerId)
                        && GlUtils.isTargetValid(((FaceDataItem) faceItems.get(trackerId)).maskTarget);
                if (canReuseCache) {
                    resultMaskFb = ((FaceDataItem) faceItems.get(trackerId)).maskTarget;
                    maskCached = true;
                } else {
                    // 从 ParsedFaceInfo 提取关键点
                    PointF[] fdps = BundleUtils.collectPoints(fi);
                    // The mesh is sized from the cropping rectangle truncated to whole pixels,
                    // e.g. 201.7 x 150.2 becomes 201 x 150.
                    Rect imageSize = new Rect(0, 0, (int) faceRect.width(), (int) faceRect.height());
                    float imgOri = fi.orientation[0];

                    // 1 生成三角化顶点缓冲
                    Size meshSize = new Size(imageSize.width(), imageSize.height());
                    // The contour mesh's first and second buffers are stored on the mesh holder as
                    // vertex and texture coordinates; renderRegionMask reads them from there, so
                    // this must run before any region mask is drawn.
                    com.google.android.play.core.integrity.a0_2 meshBuffers = MeshFactoryRegistry.createMesh(
                            new MeshRequest<>(MeshType.Contour, meshSize, fdps, imgOri, new PointF[0]));
                    meshState.vertexBuffer = (FloatBuffer) meshBuffers.first;
                    meshState.texCoordBuffer = (FloatBuffer) meshBuffers.second;

                    // 2 生成眉毛、眼睛、嘴部的区域遮罩并合并
                    RenderTarget2 eyebrowMask, fentaRel, foreheadOrMouth;
                    RenderTarget2 combined;

                    // 生成第一个遮罩（eyebrow）
                    eyebrowMask = maskProc.renderRegionMask(1, finalW, finalH, resScaledW, 2.0F, resScaledH);
                    if (GlUtils.isTargetValid(eyebrowMask)) {
                        // 生成第二个遮罩（eye）
                        fentaRel = maskProc.renderRegionMask(2, finalW, finalH, resScaledW, 2.0F, resScaledH);
                        if (!GlUtils.isTargetValid(fentaRel)) {
                            // 眼睛遮罩无效则清理并放弃
                            if (GlUtils.isTargetValid(eyebrowMask)) eyebrowMask.release();
                            combined = null;
                        } else {
                            // 合并 eyebrow 与 eye
                            combined = maskProc.blendMasks(eyebrowMask, fentaRel, finalW, finalH);
                            if (GlUtils.isTargetValid(combined)) {
                                // 再添加嘴部区域遮罩进行最终合并
                                foreheadOrMouth = maskProc.renderRegionMask(5, finalW, finalH, resScaledW, 6.0F, resScaledH);
                                if (GlUtils.isTargetValid(foreheadOrMouth)) {
                                    // The previous union is consumed as blendMasks' first input,
                                    // so the variable is simply overwritten with the new union.
                                    combined = maskProc.blendMasks(combined, foreheadOrMouth, finalW, finalH);
                                } else {
                                    if (GlUtils.isTargetValid(combined)) combined.release();
                                    combined = null;
                                }
                            } else {
                                combined = null;
                            }
                        }
                    } else {
                        combined = null;
                    }

                    // From here on a null resultMaskFb means the frame falls back to the
                    // unmodified input.
                    if (!GlUtils.isTargetValid(combined)) {
                        resultMaskFb = null;
                    } else {
                        // The face's own mask texture is looked up by tracker id; without a valid
                        // one the union is released and no mask is produced.
                        GlTextureInfo faceMask = ftc.getMatrix(trackerId);
                        if (!GlUtils.isTextureValid(faceMask)) {
                            combined.release();
                            resultMaskFb = null;
                        } else {
                            // 3 从脸部遮罩中扣除合并后的区域遮罩
                            RenderTarget2 subtractedMask;
                            if (GlUtils.isTextureValid(faceMask) && GlUtils.isTargetValid(combined)) {
                                DualAlphaTextureVariantFilter maskBlend = maskProc.maskBlendFilter;
                                if (!GlUtils.isPresent(maskBlend)) {
                                    // The fragment shader multiplies the first mask's alpha by one
                                    // minus the second's, each read per its mode as max of red and
                                    // alpha (0), alpha (1) or red (any other) and clamped to 0..1;
                                    // with face alpha 0.8 and region alpha 0.25 the result is 0.8
                                    // × 0.75 = 0.6, and a fully covered region gives 0.
                                    maskBlend = new DualAlphaTextureVariantFilter(ctxLocal,
                                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                            "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int readAlphaFromTexture;\nuniform int readAlphaFromTexture2;\n\nfloat getAlpha(vec4 color, int readMode) {\n    if (readMode == 0) {\n        return max(color.r, color.a);\n    } else if (readMode == 1) {\n        return color.a;\n    } else {\n        return color.r;\n    }\n}\n\nvoid main()\n{\n    highp vec4 maskA = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 maskB = texture2D(inputImageTexture2, textureCoordinate2);\n    float alphaA = clamp(getAlpha(maskA, readAlphaFromTexture), 0.0, 1.0);\n    float alphaB = clamp(getAlpha(maskB, readAlphaFromTexture2), 0.0, 1.0);\n    float resultAlpha = alphaA * (1.0 - alphaB);\n    gl_FragColor = vec4(resultAlpha, resultAlpha, resultAlpha, resultAlpha);\n}");
                                    // These ids are set before init and reassigned before the draw
                                    // below.
                                    maskBlend.alphaTextureId = 3;
                                    maskBlend.alphaTexture2Id = 3;
                                    maskBlend.init();
                                }
                                // Kept on the processor so later frames reuse it and onDestroy can
                                // release it.
                                maskProc.maskBlendFilter = maskBlend;
                                // This and the later mask stages each render to a full-frame-size
                                // pool target through the shared full-screen quad.
                                subtractedMask = FramebufferPool.getInstance(ctxLocal).acquire(finalW, finalH);
                                int[] subtractedFbo = subtractedMask.frameBufferIds;
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, subtractedFbo[0]);
                                GLES20.glViewport(0, 0, finalW, finalH);
                                GLES20.glClearColor(0f, 0f, 0f, 0f);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                maskBlend.onOutputSizeChanged(finalW, finalH);
                                maskBlend.alphaTextureId = 1;
                                maskBlend.setInteger(maskBlend.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(1));
                                maskBlend.alphaTexture2Id = 3;
                                maskBlend.setInteger(maskBlend.readAlpha2Location, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(3));
                                // 合并后的区域遮罩作为第二路输入，脸部遮罩作为第一路输入
                                maskBlend.setInputTexture(combined.textureIds[0], true);
                                maskProc.renderer.render(maskBlend, faceMask.texId, subtractedFbo[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                            } else {
                                subtractedMask = null;
                            }
                            // The union is released once subtracted, even when the subtraction
                            // produced nothing.
                            combined.release();

                            if (!GlUtils.isTargetValid(subtractedMask)) {
                                resultMaskFb = null;
                            } else {
                                // 4 使用 AlphaColorReplaceFilter 处理扣除后的遮罩
                                RenderTarget2 replacedMask;
                                if (!GlUtils.isTargetValid(subtractedMask)) {
                                    replacedMask = null;
                                } else {
                                    // The returned filter replaces the processor's field, with the
                                    // previous instance passed in; its width and height are set
                                    // directly before drawing.
                                    maskProc.smoothFilter = AlphaColorReplaceFilter.create(ctxLocal, maskProc.smoothFilter);
                                    replacedMask = FramebufferPool.getInstance(ctxLocal).acquire(finalW, finalH);
                                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, replacedMask.frameBufferIds[0]);
                                    GlFilter replaceFilter = maskProc.smoothFilter;
                                    replaceFilter.width = finalW;
                                    replaceFilter.height = finalH;
                                    GLES20.glViewport(0, 0, finalW, finalH);
                                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                    maskProc.smoothFilter.onDraw(subtractedMask.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                }
                                // subtractedMask is released right after being sampled; only
                                // replacedMask moves on.
                                subtractedMask.release();

                                if (!GlUtils.isTargetValid(replacedMask)) {
                                    resultMaskFb = null;
                                } else {
                                    // 5 使用 UnderColorAdditionFilter 生成最终遮罩
                                    if (!GlUtils.isTargetValid(replacedMask)) {
                                        resultMaskFb = null;
                                    } else {
                                        // This last stage writes the target that becomes the
                                        // brightening mask and, when a face item exists, that
                                        // item's stored mask.
                                        maskProc.edgeFilter = UnderColorAdditionFilter.create(ctxLocal, maskProc.edgeFilter);
                                        resultMaskFb = FramebufferPool.getInstance(ctxLocal).acquire(finalW, finalH);
                                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultMaskFb.frameBufferIds[0]);
                                        GlFilter additionFilter = maskProc.edgeFilter;
                                        additionFilter.width = finalW;
                                        additionFilter.height = finalH;
                                        GLES20.glViewport(0, 0, finalW, finalH);
                                        GLES20.glClearColor(0f, 0f, 0f, 0f);
                                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                        maskProc.edgeFilter.onDraw(replacedMask.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                    }
                                    replacedMask.release();

                                    // The mask is stored only when a face item exists for a
                                    // non-negative id; ownership then moves to the item and
                                    // maskCached stops the release at the end of onDraw, otherwise
                                    // the mask lives for this frame only.
                                    if (GlUtils.isTargetValid(resultMaskFb)) {
                                        // 将生成的遮罩保存到缓存以便重用
                                        if (trackerId >= 0 && GlUtils.isTargetValid(resultMaskFb) && faceItems.containsKey(trackerId)) {
                                            ((FaceDataItem) faceItems.get(trackerId)).maskTarget = resultMaskFb;
                                            maskCached = true;
                                        }
                                    } else {
                                        resultMaskFb = null;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                resultMaskFb = null;
            }

            // Every failure above lands here: the input passes through unchanged, and each stage
            // has already released the targets it consumed.
            if (!GlUtils.isTargetValid(resultMaskFb)) { Logger2.log("GPUAIBrightenFilter", "onDraw unready state resultMaskTexture is invalid"); super.onDraw(textureId, cubeBuffer, textureBuffer); return; }
            // 第一道处理：将遮罩（由 resultMaskFb 提供）应用到原始帧并提亮选中区域。
            final int resultMaskTexture = resultMaskFb.textureIds[0];
            // 使用 FramebufferPool 从全局 pool 复用或创建 FrameBuffer
            final int targetWidth = width, targetHeight = height;
            // The brightened frame is drawn into a pool target at the group's size, with the mask
            // texture as second input and the live frame as first.
            RenderTarget2 vividFrameBuffer = FramebufferPool.getInstance(ctx).acquire(targetWidth, targetHeight);

            // 绑定到离屏帧缓冲并设置视口
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, vividFrameBuffer.frameBufferIds[0]);
            firstPassFilter.setInputTexture(resultMaskTexture, true);
            firstPassFilter.onOutputSizeChanged(targetWidth, targetHeight);
            GLES20.glViewport(0, 0, targetWidth, targetHeight);
            // 清屏背景为透明
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // 将当前帧内容与遮罩混合并提亮（此处传入 textureId 作为贴图句柄）
            firstPassFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // 第二道处理：对提亮后的结果再进行平滑
            // 1) vividFrameBuffer 存放第一阶段的结果
            // 2) secondPassFilter 以该纹理为第二输入，对 textureId（原图）绘制
            // 3) 平滑结果写入预处理缓存，提亮结果传递给后续管线
            if (GlUtils.isTargetValid(resultMaskFb) && GlUtils.isTargetValid(vividFrameBuffer)) {
                Logger2.log("GPUAIBrightenFilter", "onDraw unready state resultMaskTexture && vividLightFrameBuffer is valid");
                int inputTexture = vividFrameBuffer.textureIds[0];
                // 确保 secondPassFilter 已创建并初始化
                if (!GlUtils.isPresent(secondPassFilter)) {
                    secondPassFilter = new SmoothingFilter(ctx);
                    secondPassFilter.init();
                }
                // 使用 FrameBufferAllocator 分配第二阶段的离屏帧缓冲（用于输出平滑后的图像）

                FrameBuffer smoothFrameBuffer = FrameBufferAllocator.allocate(targetWidth, targetHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, smoothFrameBuffer.frameBufferIds[0]);
                // 将第一阶段的结果作为 secondPass 的第二输入
                secondPassFilter.setInputTexture(inputTexture, true);
                secondPassFilter.onOutputSizeChanged(targetWidth, targetHeight);
                GLES20.glViewport(0, 0, targetWidth, targetHeight);
                // 清屏以保证透明背景
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // 绘制平滑结果
                secondPassFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                {
                    // 将平滑结果写入前处理缓存
                    if (GlUtils.isFrameBufferValid(smoothFrameBuffer)) {
                        if (progressListener != null) {
                            // The listener is told before the buffer is stored.
                            progressListener.onProgress(8);
                        }
                        // Stored under the face id and the slot the AI branch reads, so later
                        // frames drawn with aiEnabled true can use it.
                        frameBufferManager.setPreProcessInfo(faceInfo.faceId, 6, smoothFrameBuffer);
                    }
                }
                // 将提亮后的输出纹理传入 super.onDraw 以继续管线渲染
                super.onDraw(vividFrameBuffer.textureIds[0], cubeBuffer, textureBuffer);
            } else {
                // 中间结果无效时的回退分支：记录并直接将原始 textureId 传入
                Logger2.log("GPUAIBrightenFilter", "onDraw ready state preprocess frameBuffer error ");
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            // Both releases follow super.onDraw because the group samples vividFrameBuffer's
            // texture; the mask is released only when it neither came from nor went into a face
            // item.
            if (GlUtils.isTargetValid(vividFrameBuffer)) {
                vividFrameBuffer.release();
            }
            if (!maskCached) {
                resultMaskFb.release();
            }
        }
    }

    /**
     * Rebuilds the group around the output filter alone: both lists are cleared, so the size check
     * passes and the output filter, sized to the current width and height, is added back before
     * the merged list is recomputed.
     */
    public void resetFilters() {
        if (mergedFilters != null) {
            mergedFilters.clear();
        }
        if (filters != null) {
            filters.clear();
        }
        // if no filter, add the output filter
        if (filters.size() == 0) {
            outputFilter = InputSizeFilter.getOrCreate(context, outputFilter);
            outputFilter.onOutputSizeChanged(width, height);
            filters.add(outputFilter);
        }
        updateMergedFilters();
    }

}
