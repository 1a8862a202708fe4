/*
 * Renders one frame of a mesh-warp ("reshape") pass with an optional protect-mask composite, then
 * draws the chosen texture into the caller's output texture through the compositor. render picks a
 * path from protectMode and settings.isEditing. The editing path blends a foreground layer through
 * a shader that is built when first needed. The reshape path warps the input into reshapeBuffer
 * with the stage filter's compute results and may then build the protect composite. The normal
 * path only reuses buffers that earlier frames filled. Framebuffers and filters are obtained from
 * FramebufferPool at the current output size the first time they are needed, kept in fields across
 * frames, and freed by releaseResources; every method issues GLES20 calls, so a GL context must be
 * current.
 */
package imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import com.jalralin.process.R;

import base.GlFilter;
import cache.PendingCache;
import app.edit.ReshapeProperty;
import app.gpu.BloatComputeShader;
import app.gpu.EffectRenderer;
import app.gpu.FrontBackAnimFilter;
import app.gpu.GpuBloatRenderer;
import app.gpu.ShaderFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.image.MatrixUtils;
import logging.Logger2;
import app.gl2.GlTextureInfo;
import app.edit.viewmodel.FloatArrayListener;

import java.nio.FloatBuffer;

/**
 * Reads and writes outputWidth, outputHeight, context and initialized, which are inherited from
 * ContextFilter, so setSize must run before the buffers are first obtained at that size.
 */
public final class BlendFilter extends ContextFilter {
    /**
     * Pass-through vertex shader: position goes to gl_Position untransformed, and the xy of three
     * texture-coordinate attributes become varyings. This lets each raw fragment shader loaded
     * below sample three textures; both the foreground-protect filter and the reshape-out filter
     * use it.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}";

    /**
     * When true, the final frame comes from outputBuffer, which applyReshapeOutput fills, instead
     * of from reshapeBuffer.
     */
    public boolean protectEnabled;
    /**
     * Selects the editing and reshape paths in render; when false, render never runs the stage
     * filter and only shows buffers filled earlier.
     */
    public boolean protectMode;
    /**
     * When true, the reshape path does not draw into reshapeBuffer, so whatever it last held, if
     * anything, is shown.
     */
    public boolean skipReshape;
    /**
     * Optional; when null, the blend and protect steps return the input texture unchanged and the
     * editing path draws the input directly.
     */
    public EffectRenderer filterChain;
    /**
     * Mesh-warp stage; it is dereferenced on the reshape path and in renderProtectBase, so it must
     * be set before either runs.
     */
    public GpuBloatRenderer stageFilter;
    /**
     * Filter that compositor uses for every final draw; it is resized to the output size just
     * before each draw.
     */
    public GlFilter drawTarget;
    public GlRenderer compositor;
    /**
     * Only isEditing is read, and it is read whenever protectMode is true, so this must be
     * non-null then.
     */
    public ReshapeProperty settings;
    /**
     * Built when first needed in applyReshapeOutput from the reshape-out fragment shader.
     */
    public ShaderFilter reshapeFilter;
    /**
     * Passed as the mask texture to renderProtect; the protect composite needs both this and
     * sourceTexture.
     */
    public GlTextureInfo baseTexture;
    /**
     * Blend texture for renderBlend and renderProtect, and third texture of the editing-preview
     * shader.
     */
    public GlTextureInfo sourceTexture;
    /**
     * Target of the stage warp on the reshape path, obtained once at the output size.
     */
    public RenderTarget2 reshapeBuffer;
    /**
     * Holds the warped blend result from renderProtectBase; applyReshapeOutput samples it as its
     * primary texture.
     */
    public RenderTarget2 protectBuffer;
    /**
     * Holds the protect composite; once valid, the normal path shows it without recomposing.
     */
    public RenderTarget2 outputBuffer;
    public String logTag;

    /**
     * Texture the compositor finally draws. It is reset to the input each frame and replaced by
     * the outputBuffer or reshapeBuffer texture when that target is valid.
     */
    public int currentTexture;
    /**
     * Result of renderBlend, or the input when no blend ran; it becomes the third texture of
     * applyReshapeOutput.
     */
    public int lastRenderTexture;
    /**
     * -1 means the protect result has not been computed; the first protected frame stores
     * renderProtect's return value, or the input texture id when filterChain is null, and later
     * frames reuse it.
     */
    public int cachedProtectFbo = -1;

    public boolean ready;

    public long baseTime;

    public long lastTime;

    public BlendFilter(Context context) {
        super(context);
    }

    /**
     * Every path ends with a compositor draw into outputTexture and returns true. Example:
     * protectMode=false and protectEnabled=false with a valid reshapeBuffer draws reshapeBuffer's
     * texture; with no valid reshapeBuffer it draws inputTexture itself.
     */
    @Override
    public final boolean render(int inputTexture, int outputTexture) {
        String tag = logTag;

        // Both fields start each frame as the input, so any later branch that produces nothing
        // leaves the unprocessed input to be drawn.
        currentTexture = inputTexture;

        lastRenderTexture = inputTexture;

        if (protectMode) {
            // The editing preview needs a valid sourceTexture; otherwise an editing frame falls
            // through to the reshape path below.
            if (settings.isEditing && GlUtils.isTextureValid(sourceTexture)) {
                Logger2.log(tag, "......................convert....................2 editing ");
                int sourceTex = sourceTexture.texId;
                int baseTex = inputTexture;
                int finalTexture = baseTex;
                if (filterChain != null) {
                    Context ctx = filterChain.context;
                    FrontBackAnimFilter filterCompat = filterChain.frontBackFilter;
                    if (!GlUtils.isFilterReady(filterCompat)) {
                        String frontBackShader = GlUtils.readRawText(R.raw.gpu_protect_foreground_filter, ctx);
                        filterCompat = new FrontBackAnimFilter(ctx, VERTEX_SHADER, frontBackShader);
                        filterCompat.init();
                    }
                    filterChain.frontBackFilter = filterCompat;
                    int layerTex = filterChain.textureInfo.texId;
                    int w = filterChain.viewWidth;
                    int h = filterChain.viewHeight;
                    // extraTarget is sized from the chain's view size (viewWidth/viewHeight),
                    // which setSize keeps equal to the output size.
                    if (!GlUtils.isTargetValid(filterChain.extraTarget)) {
                        filterChain.extraTarget = FramebufferPool.getInstance(ctx).obtain(w, h);
                    }
                    // The steps run in order: bind extraTarget, size the filter, bind the layer as
                    // second and the source as third texture, clear to transparent, then draw the
                    // input as the first texture. The result is read back as extraTarget's color
                    // texture.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filterChain.extraTarget.framebufferIds[0]);
                    filterCompat.onOutputSizeChanged(w, h);
                    filterCompat.setSecondTexture(layerTex, true);
                    filterCompat.setThirdTexture(sourceTex);
                    GLES20.glViewport(0, 0, w, h);
                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    filterCompat.onDraw(baseTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    finalTexture = filterChain.extraTarget.textureIds[0];
                }
                drawTarget.onOutputSizeChanged(outputWidth, outputHeight);
                compositor.draw(drawTarget, finalTexture, outputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return true;
            }

            Logger2.log(tag, "......................convert....................3 reshape ");
            if (!skipReshape) {
                if (!GlUtils.isTargetValid(reshapeBuffer)) {
                    reshapeBuffer = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
                }

                stageFilter.onOutputSizeChanged(outputWidth, outputHeight);
                GpuBloatRenderer stageFilterLocal = stageFilter;
                int fbo = reshapeBuffer.framebufferIds[0];
                // Number of floats copied from each compute result into copyArray and handed to
                // the listener.
                int renderMode = stageFilterLocal.maxSize;

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

                // Without mesh data the input is copied unwarped through sourceFilter with an
                // identity matrix (else branch below).
                if (stageFilterLocal.dataReady) {
                    ReshapeProperty prop = stageFilterLocal.reshapeProperty;
                    int type = prop.reshapeType;
                    // Types 1, 2, 6 and 4 run a compute warp; type 3 has its own branch; type 5
                    // restores the mesh; any other type draws plainly.
                    if (type == 1 || type == 2 || type == 6 || type == 4) {
                        // When an input matrix is supplied, renderStep draws first, and the
                        // type-specific draw below still runs into the same framebuffer.
                        if (prop.useInput && prop.inputMatrix != null && prop.inputMatrix.length > 0) {
                            stageFilterLocal.renderStep(inputTexture);
                        }

                        GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
                        ReshapeProperty prop2 = stageFilterLocal.reshapeProperty;
                        int mode2 = prop2.reshapeType;

                        if (mode2 == 1 || mode2 == 2) {
                            // A warp runs only for type 1 or 2 with a nonzero nowPoint and
                            // |radius| above 0.005; the second test repeats the first for type 2.
                            // Example: radius 0.004 fails both tests, so the else branch redraws
                            // the previous mesh in copyBuffer.
                            boolean bigEnough = mode2 == 1 && !ReshapeProperty.isNearZero(prop2.nowPoint) && Math.abs(prop2.radius) > 0.005f;
                            if (!bigEnough) {
                                ReshapeProperty prop3 = stageFilterLocal.reshapeProperty;
                                bigEnough = prop3.reshapeType == 2 && !ReshapeProperty.isNearZero(prop3.nowPoint) && Math.abs(prop3.radius) > 0.005f;
                            }

                            if (bigEnough) {
                                // sourceReady tells renderProtectBase that compute results exist
                                // to reuse.
                                stageFilterLocal.sourceReady = true;
                                // The current mesh is uploaded, uniforms are set with mode index
                                // 0, and results are read back sized to copyBuffer's capacity.
                                // Types map to mode indices as follows: 1 and 2 use 0, 3 uses 1, 4
                                // uses 2, and 6 uses 3.
                                stageFilterLocal.computeShader.uploadBuffers(stageFilterLocal.copyBuffer, null);
                                BloatComputeShader compute3 = stageFilterLocal.computeShader;
                                ReshapeProperty prop3 = stageFilterLocal.reshapeProperty;
                                compute3.updateUniforms(0, prop3.startPoint, prop3.nowPoint, prop3.radius, prop3.bloatScale, stageFilterLocal.sizeBuffer);
                                stageFilterLocal.computeShader.resetLowDevice();

                                FloatBuffer tempBuffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                                // A null result draws nothing into reshapeBuffer this frame.
                                if (tempBuffer != null) {
                                    stageFilterLocal.frameA.onDraw(inputTexture, tempBuffer, stageFilterLocal.targetBuffer);
                                    // With sizeReady set, the warped mesh becomes the new
                                    // baseline: its first renderMode floats replace copyArray and
                                    // copyBuffer, so the next drag builds on this one. Without it,
                                    // the warp is shown but the stored mesh is unchanged.
                                    if (stageFilterLocal.sizeReady) {
                                        // get advances the result buffer's position; a fresh array
                                        // is made each frame because it is also handed to the
                                        // listener.
                                        float[] tmpA = new float[renderMode];
                                        tempBuffer.get(tmpA);
                                        System.arraycopy(tmpA, 0, stageFilterLocal.copyArray, 0, renderMode);
                                        // The refilled buffer is assigned back because the call
                                        // returns the buffer to use from now on.
                                        stageFilterLocal.copyBuffer = com.google.android.play.core.integrity.ReshapeMeshData.refillFloatBuffer(stageFilterLocal.copyBuffer, stageFilterLocal.copyArray);
                                        // Static optional listener that receives a copy of the new
                                        // mesh values.
                                        FloatArrayListener listener3 = PendingCache.floatListener;
                                        if (listener3 != null) {
                                            listener3.onValues(tmpA);
                                        }
                                    }
                                }
                            } else {
                                // Below the threshold the last stored mesh is drawn, so the image
                                // keeps its previous warp.
                                stageFilterLocal.frameA.onDraw(inputTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
                            }
                        } else if (mode2 == 6) {
                            if (mode2 == 6 && !ReshapeProperty.isNearZero(prop2.nowPoint) && Math.abs(prop2.radius) > 0.005f) {
                                stageFilterLocal.sourceReady = true;
                                stageFilterLocal.computeShader.uploadBuffers(stageFilterLocal.copyBuffer, null);
                                BloatComputeShader computeLocal = stageFilterLocal.computeShader;
                                ReshapeProperty prop3 = stageFilterLocal.reshapeProperty;
                                computeLocal.updateUniforms(3, prop3.startPoint, prop3.nowPoint, prop3.radius, prop3.bloatScale, stageFilterLocal.sizeBuffer);
                                stageFilterLocal.computeShader.resetLowDevice();
                                FloatBuffer resultBuffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                                if (resultBuffer != null) {
                                    stageFilterLocal.frameA.onDraw(inputTexture, resultBuffer, stageFilterLocal.targetBuffer);
                                    if (stageFilterLocal.sizeReady) {
                                        float[] tmp = new float[renderMode];
                                        resultBuffer.get(tmp);
                                        System.arraycopy(tmp, 0, stageFilterLocal.copyArray, 0, renderMode);
                                        stageFilterLocal.copyBuffer = com.google.android.play.core.integrity.ReshapeMeshData.refillFloatBuffer(stageFilterLocal.copyBuffer, stageFilterLocal.copyArray);
                                        FloatArrayListener listener = PendingCache.floatListener;
                                        if (listener != null) {
                                            listener.onValues(tmp);
                                        }
                                    }
                                }
                            } else {
                                stageFilterLocal.frameA.onDraw(inputTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
                            }
                        } else if (mode2 == 4) {
                            // Type 4 also uploads sourceBuffer as a second input. Unlike types 1,
                            // 2 and 6, it stores the result into copyArray and copyBuffer whether
                            // or not sizeReady is set; only the listener waits on sizeReady.
                            if (mode2 == 4 && !ReshapeProperty.isNearZero(prop2.nowPoint) && Math.abs(prop2.radius) > 0.005f) {
                                stageFilterLocal.sourceReady = true;
                                stageFilterLocal.computeShader.uploadBuffers(stageFilterLocal.copyBuffer, stageFilterLocal.sourceBuffer);
                                BloatComputeShader computeLocal2 = stageFilterLocal.computeShader;
                                ReshapeProperty prop3 = stageFilterLocal.reshapeProperty;
                                computeLocal2.updateUniforms(2, prop3.startPoint, prop3.nowPoint, prop3.radius, prop3.bloatScale, stageFilterLocal.sizeBuffer);
                                stageFilterLocal.computeShader.resetLowDevice();
                                FloatBuffer resultBuffer2 = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                                if (resultBuffer2 != null) {
                                    stageFilterLocal.frameA.onDraw(inputTexture, resultBuffer2, stageFilterLocal.targetBuffer);
                                    float[] tmp2 = new float[renderMode];
                                    resultBuffer2.get(tmp2);
                                    System.arraycopy(tmp2, 0, stageFilterLocal.copyArray, 0, renderMode);
                                    stageFilterLocal.copyBuffer = com.google.android.play.core.integrity.ReshapeMeshData.refillFloatBuffer(stageFilterLocal.copyBuffer, stageFilterLocal.copyArray);
                                    if (stageFilterLocal.sizeReady) {
                                        FloatArrayListener listener2 = PendingCache.floatListener;
                                        if (listener2 != null) {
                                            listener2.onValues(tmp2);
                                        }
                                    }
                                }
                            } else {
                                stageFilterLocal.frameA.onDraw(inputTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
                            }
                        } else {
                            stageFilterLocal.frameA.onDraw(inputTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
                        }
                    } else if (type == 3) {
                        GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
                        ReshapeProperty prop2 = stageFilterLocal.reshapeProperty;
                        int mode2 = prop2.reshapeType;
                        if (mode2 == 3) {
                            // Type 3 tests only the radius, not nowPoint. When the radius is too
                            // small, the compute is not rerun, but its results are still read and
                            // drawn below.
                            if (mode2 == 3 && Math.abs(prop2.radius) > 0.005f) {
                                stageFilterLocal.sourceReady = true;
                                stageFilterLocal.computeShader.uploadBuffers(stageFilterLocal.copyBuffer, null);
                                BloatComputeShader compute4 = stageFilterLocal.computeShader;
                                ReshapeProperty prop4 = stageFilterLocal.reshapeProperty;
                                compute4.updateUniforms(1, prop4.startPoint, prop4.nowPoint, prop4.radius, prop4.bloatScale, stageFilterLocal.sizeBuffer);
                                stageFilterLocal.computeShader.resetLowDevice();
                            }
                            FloatBuffer finalBuffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                            if (finalBuffer != null) {
                                stageFilterLocal.frameA.onDraw(inputTexture, finalBuffer, stageFilterLocal.targetBuffer);
                                if (stageFilterLocal.sizeReady) {
                                    float[] tmpB = new float[renderMode];
                                    finalBuffer.get(tmpB);
                                    // In this branch only copyArray is updated; copyBuffer is not
                                    // refilled.
                                    System.arraycopy(tmpB, 0, stageFilterLocal.copyArray, 0, renderMode);
                                    FloatArrayListener listener4 = PendingCache.floatListener;
                                    if (listener4 != null) {
                                        listener4.onValues(tmpB);
                                    }
                                }
                            }
                        } else {
                            stageFilterLocal.frameA.onDraw(inputTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
                        }
                    } else {
                        if (prop.useInput && prop.inputMatrix != null && prop.inputMatrix.length > 0) {
                            stageFilterLocal.renderStep(inputTexture);
                        } else if (type == 5) {
                            GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
                            System.arraycopy(stageFilterLocal.sourceArr, 0, stageFilterLocal.copyArray, 0, renderMode);
                            FloatBuffer bc = stageFilterLocal.copyBuffer = com.google.android.play.core.integrity.ReshapeMeshData.refillFloatBuffer(stageFilterLocal.copyBuffer, stageFilterLocal.copyArray);
                            stageFilterLocal.frameA.onDraw(inputTexture, bc, stageFilterLocal.targetBuffer);
                        } else {
                            stageFilterLocal.sourceFilter.onOutputSizeChanged(stageFilterLocal.width, stageFilterLocal.height);
                            stageFilterLocal.sourceFilter.setOutputFrameBuffer(fbo);
                            GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
                            stageFilterLocal.sourceFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                            stageFilterLocal.sourceFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        }
                    }
                } else {
                    stageFilterLocal.sourceFilter.onOutputSizeChanged(stageFilterLocal.width, stageFilterLocal.height);
                    stageFilterLocal.sourceFilter.setOutputFrameBuffer(fbo);
                    GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
                    stageFilterLocal.sourceFilter.setMvpMatrix(MatrixUtils.IDENTITY);
                    stageFilterLocal.sourceFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                }

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            // The protect composite is built only when both the mask and the source texture are
            // valid.
            boolean hasSource = GlUtils.isTextureValid(baseTexture);
            boolean hasSource2 = GlUtils.isTextureValid(sourceTexture);

            if (hasSource && hasSource2) {
                int blendTex = sourceTexture.texId;
                int resultTex = filterChain != null ? filterChain.renderBlend(inputTexture, blendTex) : inputTexture;
                lastRenderTexture = resultTex;
                // Warps the blend result into protectBuffer with the mesh state left by the
                // reshape pass above.
                renderProtectBase(resultTex);
                // The protect result is computed once; later frames pass the cached value to
                // applyReshapeOutput.
                if (cachedProtectFbo == -1) {
                    int baseTex2 = sourceTexture.texId;
                    int maskTex = baseTexture.texId;
                    Logger2.log(tag, "......................renderToProtectBaseFrameBuffer....................");
                    cachedProtectFbo = filterChain != null ? filterChain.renderProtect(inputTexture, baseTex2, maskTex) : inputTexture;
                }
            }

            drawTarget.onOutputSizeChanged(outputWidth, outputHeight);

            if (protectEnabled) {
                // protectBuffer is created only by renderProtectBase, so this needs a frame in
                // which both textures were valid.
                applyReshapeOutput(protectBuffer.textureIds[0], cachedProtectFbo, lastRenderTexture);
                // If outputBuffer could not be obtained, currentTexture stays the input.
                if (GlUtils.isTargetValid(outputBuffer)) {
                    currentTexture = outputBuffer.textureIds[0];
                }
            } else if (GlUtils.isTargetValid(reshapeBuffer)) {
                currentTexture = reshapeBuffer.textureIds[0];
            }

            compositor.draw(drawTarget, currentTexture, outputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return true;
        }

        app.imagefilter.LogHelper.appendAndLog(new StringBuilder("......................convert....................4 normal is protect "), protectEnabled, tag);
        if (protectEnabled) {
            // Composition runs only while outputBuffer is not yet valid. After that, every frame
            // on this path shows the stored composite, and later input changes do not reach it
            // until outputBuffer is released.
            boolean hasOutputBuffer = GlUtils.isTargetValid(outputBuffer);
            if (!hasOutputBuffer) {
                // Here sourceTexture and baseTexture are dereferenced with no validity check, so
                // both must be non-null when protectEnabled is set on this path.
                int blendTex = sourceTexture.texId;
                int inTex = inputTexture;
                int outTex = inTex;
                if (filterChain != null) {
                    outTex = filterChain.renderBlend(inTex, blendTex);
                }
                lastRenderTexture = outTex;
                renderProtectBase(outTex);
                if (cachedProtectFbo == -1) {
                    int texSample = sourceTexture.texId;
                    int texTarget = baseTexture.texId;
                    Logger2.log(tag, "......................renderToProtectBaseFrameBuffer....................");
                    int result = filterChain != null ? filterChain.renderProtect(inTex, texSample, texTarget) : inTex;
                    cachedProtectFbo = result;
                }

                // 合成一次后输出到 outputBuffer，再复用
                applyReshapeOutput(protectBuffer.textureIds[0], cachedProtectFbo, lastRenderTexture);
            }
            boolean outReady = GlUtils.isTargetValid(outputBuffer);
            if (outReady) {
                currentTexture = outputBuffer.textureIds[0];
            }
        } else if (GlUtils.isTargetValid(reshapeBuffer)) {
            currentTexture = reshapeBuffer.textureIds[0];
        }

        drawTarget.onOutputSizeChanged(outputWidth, outputHeight);
        compositor.draw(drawTarget, currentTexture, outputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return true;
    }

    /**
     * Stores the size only when it changes and mirrors it into the chain's view size, which the
     * editing path uses for extraTarget.
     */
    @Override
    public final void setSize(int w, int h) {
        if (outputWidth != w || outputHeight != h) {
            outputWidth = w;
            outputHeight = h;
            if (filterChain != null) {
                filterChain.viewWidth = w;
                filterChain.viewHeight = h;
            }
        }
    }

    /**
     * The chain is released and nulled first, then filters and textures, then each valid
     * framebuffer. Nulled fields make the creation checks in render and the helpers obtain new
     * objects on the next use.
     */
    public final void releaseResources() {
        if (settings != null) {
            settings = null;
        }

        // Clears the inherited initialized flag so that the ContextFilter state reads as not
        // initialized.
        initialized = false;

        // 释放核心链
        if (filterChain != null) {
            filterChain.release();
            filterChain = null;
        }

        GlUtils.destroyFilter(stageFilter);
        GlUtils.destroyFilter(drawTarget);
        GlUtils.destroyFilter(reshapeFilter);
        GlUtils.releaseTexture(sourceTexture);
        GlUtils.releaseTexture(baseTexture);

        // 各缓冲区释放逻辑
        if (GlUtils.isTargetValid(reshapeBuffer)) {
            // The field is nulled after release so that the next reshape frame obtains a new
            // target instead of reusing a released one.
            reshapeBuffer.release();
            reshapeBuffer = null;
        }
        if (GlUtils.isTargetValid(protectBuffer)) {
            protectBuffer.release();
            protectBuffer = null;
        }
        if (GlUtils.isTargetValid(outputBuffer)) {
            outputBuffer.release();
            outputBuffer = null;
        }
    }

    /**
     * Draws reshapeTex as the primary texture, with blendTex second and baseTex third, into
     * outputBuffer at the output size after clearing it to transparent. How the three are mixed is
     * set by the raw fragment shader.
     */
    public final void applyReshapeOutput(int reshapeTex, int blendTex, int baseTex) {
        // --- 确保 outputBuffer 存在并初始化过滤器（首次使用时创建）---
        if (!GlUtils.isTargetValid(outputBuffer)) {
            outputBuffer = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
        }
        // The filter is rebuilt only when it is not ready, so a destroyed filter is recreated on
        // the next call.
        if (!GlUtils.isFilterReady(reshapeFilter)) {
            String fs = GlUtils.readRawText(R.raw.gpu_reshape_out_fragment_filter, context);
            reshapeFilter = new ShaderFilter(context, VERTEX_SHADER, fs);
            reshapeFilter.init();
        }
        // --- 渲染到 outputBuffer：混合三个纹理 ---
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputBuffer.framebufferIds[0]);
        reshapeFilter.onOutputSizeChanged(outputWidth, outputHeight);
        reshapeFilter.setSecondTexture(blendTex, true);
        reshapeFilter.setThirdTexture(baseTex);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        reshapeFilter.onDraw(reshapeTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Renders the given texture into protectBuffer through the stage filter.
     */
    public final void renderProtectBase(int sourceTexture) {
        // protectBuffer is obtained once at the output size and reused by every later call.
        if (!GlUtils.isTargetValid(protectBuffer)) {
            protectBuffer = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
        }

        stageFilter.onOutputSizeChanged(outputWidth, outputHeight);
        GpuBloatRenderer stageFilterLocal = stageFilter;
        int fbo = protectBuffer.framebufferIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        // Applies the same warp as the reshape pass, but it only reads the compute shader's
        // results without uploading or setting uniforms. It therefore reuses the state that the
        // last compute run in render left.
        if (stageFilterLocal.dataReady) {
            GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
            // After a compute run, type 3 draws with frameB and types 1, 2, 6 and 4 with frameA;
            // any other type draws nothing here.
            if (stageFilterLocal.sourceReady) {
                int type = stageFilterLocal.reshapeProperty.reshapeType;
                if (type == 3) {
                    FloatBuffer buffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                    if (buffer != null) {
                        stageFilterLocal.frameB.onDraw(sourceTexture, buffer, stageFilterLocal.targetBuffer);
                    }
                } else if (type == 1 || type == 2 || type == 6 || type == 4) {
                    FloatBuffer buffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                    if (buffer != null) {
                        stageFilterLocal.frameA.onDraw(sourceTexture, buffer, stageFilterLocal.targetBuffer);
                    }
                }
            } else if (stageFilterLocal.reshapeProperty.reshapeType == 3) {
                FloatBuffer buffer = stageFilterLocal.computeShader.readResults(stageFilterLocal.copyBuffer.capacity());
                if (buffer != null) {
                    stageFilterLocal.frameB.onDraw(sourceTexture, buffer, stageFilterLocal.targetBuffer);
                }
            } else {
                // When no compute has run yet, the stored mesh in copyBuffer is applied.
                stageFilterLocal.frameA.onDraw(sourceTexture, stageFilterLocal.copyBuffer, stageFilterLocal.targetBuffer);
            }
        } else {
            // Without mesh data the blend result is copied unwarped into protectBuffer.
            stageFilterLocal.sourceFilter.onOutputSizeChanged(stageFilterLocal.width, stageFilterLocal.height);
            stageFilterLocal.sourceFilter.setOutputFrameBuffer(fbo);
            GLES20.glViewport(0, 0, stageFilterLocal.width, stageFilterLocal.height);
            stageFilterLocal.sourceFilter.setMvpMatrix(MatrixUtils.IDENTITY);
            stageFilterLocal.sourceFilter.onDraw(sourceTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public final void release() {
        // Frees every GL resource first; the log line comes after.
        releaseResources();
        Logger2.log(logTag, "......................release....................");
    }
}
