/*
 * Renders one frame in up to three passes. First, when the current mask has a usable bitmap,
 * maskBlendFilter draws that mask over the input texture into a pooled buffer. Next, each MaskData
 * file of maskPipeline is composited in turn through two swapping buffers. Last, blendFilter
 * blends that result, or the pipeline's result texture when there are no masks, over the masked
 * frame and copies it into the caller's framebuffer. setSize creates every filter and the
 * pipeline, so it must run before render, and currentMask must be set by the caller; release tears
 * all of them down.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.jalralin.process.photographics.filter.remove.MaskData;

import app.edit.MaskProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import base.GlFilter;
import eliminate.MaskBlendFilter;
import eliminate.MaskEliminateFilter;
import eliminate.RemoveTrackFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import logging.Logger2;

import java.util.ArrayList;

public final class DetectMaskRenderer extends ContextFilter {

    public String maskKey;
    public MaskProperty currentMask;
    /**
     * Together with lastMaskId, records which mask and pipeline id the preview bitmap was last
     * read back for. render then copies the GPU result into a bitmap only when one of them changes
     * or the preview is no longer valid.
     */
    public MaskProperty lastMask;
    public int lastMaskId = -1;
    public RemoveTrackFilter maskBlendFilter;
    /**
     * Passed as the third texture to both maskBlendFilter and blendFilter, and released in
     * release.
     */
    public final GlTextureInfo blankTexture = new GlTextureInfo();
    public MaskEliminateFilter maskPipeline;
    public RemoveTrackFilter blendFilter;
    public GlFilter outputFilter;

    public DetectMaskRenderer(Context context) {
        super(context);
        new ArrayList<>();
    }

    @Override
    public final boolean render(int texture, int bufferId) {
        // Stays null when the current mask has no valid bitmap; maskedTexture then falls back to
        // the raw input texture.
        RenderTarget2 usernameMaskBuffer = null;
        if (ImageUtils.isValid(this.currentMask.maskBitmap)) {
            usernameMaskBuffer = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
            var usernameMaskBufferId = usernameMaskBuffer.framebufferIds[0];
            GlUtils.checkGlError(usernameMaskBufferId);
            GLES20.glViewport(0, 0, this.width, this.height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, usernameMaskBufferId);
            // The filter draws into whatever framebuffer id it holds, so it must point at this
            // pooled target before draw.
            maskBlendFilter.framebuffer = usernameMaskBufferId;
            // ✅ 确保蒙板纹理已加载
            GlTextureInfo maskTextureInfo = new GlTextureInfo();
            maskTextureInfo.loadBitmap(currentMask.maskBitmap, false);
            // When the mask bitmap cannot be uploaded, the pipeline's transparent merge mask is used instead.
            // It is built and uploaded only while its texture is invalid.
            if (GlUtils.isTextureValid(maskTextureInfo)) {
                maskBlendFilter.setInputTexture(maskTextureInfo.texId, false);
            } else {
                MaskEliminateFilter pipeline = this.maskPipeline;
                if (!GlUtils.isTextureValid(pipeline.mergeMaskTexture)) {
                    pipeline.createEmptyBitmap();
                    pipeline.mergeMaskTexture.loadBitmap(pipeline.emptyBitmap, false);
                }
                maskBlendFilter.setInputTexture(pipeline.mergeMaskTexture.texId, true);
            }
            maskBlendFilter.setThirdTexture(blankTexture.texId);
            // The mask pass uses the mask's own mode as paint type, while the later blend pass
            // always uses 0.
            maskBlendFilter.setInteger(maskBlendFilter.paintTypeLocation, currentMask.mode);
            maskBlendFilter.setTrackColor(currentMask.maskColor);
            maskBlendFilter.setMatrix(MatrixUtils.IDENTITY);
            maskBlendFilter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // The mask texture lives for this single draw only, so every render uploads
            // currentMask.maskBitmap again.
            GlUtils.releaseTexture(maskTextureInfo);
        }
        // Later passes read the masked frame when the first pass ran, otherwise the untouched
        // input.
        int maskedTexture = GlUtils.isValid(usernameMaskBuffer) ? usernameMaskBuffer.textureIds[0] : texture;

        // 逐个叠加 MaskData 蒙板，两个缓冲区交替作为输入与输出
        MaskEliminateFilter pipeline = this.maskPipeline;
        Context pipelineContext = pipeline.context;
        RenderTarget2 eliminateBuffer;
        // With no masks, eliminateBuffer stays null, which selects the branch below that clears
        // the preview and blends the pipeline's result texture instead.
        if (pipeline.masks.isEmpty()) {
            eliminateBuffer = null;
        } else {
            RenderTarget2 swapBuffer = FramebufferPool.getInstance(pipelineContext).obtain(pipeline.outputWidth, pipeline.outputHeight);
            GlUtils.checkGlError(swapBuffer.framebufferIds[0]);
            eliminateBuffer = FramebufferPool.getInstance(pipelineContext).obtain(pipeline.outputWidth, pipeline.outputHeight);
            GlUtils.checkGlError(eliminateBuffer.framebufferIds[0]);
            // One texture object is reused for every mask file and reloaded on each iteration.
            if (pipeline.maskTexture == null) {
                pipeline.maskTexture = new GlTextureInfo();
            }
            boolean firstMask = true;
            for (MaskData data : pipeline.masks) {
                // Each mask file is loaded scaled to 512 and passed through scaleToEvenWidth.
                // Files that fail to load, or whose upload gives texId -1, are skipped without
                // clearing firstMask, so the next valid mask still starts from the result texture.
                Bitmap bitmap = ImageUtils.scaleToEvenWidth(BitmapLoader.loadScaled(pipelineContext, data.getMaskPath(), 512, false), 512.0F);
                if (!ImageUtils.isValid(bitmap)) {
                    continue;
                }
                int maskBitmapWidth = bitmap.getWidth();
                int maskBitmapHeight = bitmap.getHeight();
                pipeline.maskTexture.loadBitmap(bitmap, true);
                int maskTextureId = pipeline.maskTexture.texId;
                if (maskTextureId == -1) {
                    continue;
                }
                int inputTexture;
                // Ping-pong trace: mask A reads the result texture and writes buffer 1. Mask B
                // reads buffer 1, the swap makes buffer 2 current, and B writes it. Mask C reads
                // buffer 2 and writes buffer 1. After the loop, eliminateBuffer always holds the
                // latest output.
                if (firstMask) {
                    inputTexture = pipeline.getResultTexture().texId;
                } else {
                    if (!GlUtils.isValid(swapBuffer)) {
                        swapBuffer = FramebufferPool.getInstance(pipelineContext).obtain(pipeline.outputWidth, pipeline.outputHeight);
                        GlUtils.checkGlError(swapBuffer.framebufferIds[0]);
                    }
                    inputTexture = eliminateBuffer.textureIds[0];
                    RenderTarget2 previousBuffer = eliminateBuffer;
                    eliminateBuffer = swapBuffer;
                    swapBuffer = previousBuffer;
                }
                int eliminateBufferId = eliminateBuffer.framebufferIds[0];
                pipeline.blendFilter.framebuffer = eliminateBufferId;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, eliminateBufferId);
                GLES20.glViewport(0, 0, eliminateBuffer.width, eliminateBuffer.height);
                MaskBlendFilter pipelineBlendFilter = pipeline.blendFilter;
                pipelineBlendFilter.setInteger(pipelineBlendFilter.dstChannelTypeLocation, 1);
                pipelineBlendFilter = pipeline.blendFilter;
                // The size uniform takes the mask bitmap's own dimensions, not the pipeline output
                // size; for a 512x384 mask it receives {512, 384}.
                pipelineBlendFilter.setFloatVec2(pipelineBlendFilter.textureSizeLocation, new float[]{maskBitmapWidth, maskBitmapHeight});
                pipeline.blendFilter.setInputTexture(maskTextureId, true);
                pipeline.blendFilter.draw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                firstMask = false;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Only the spare buffer is returned here; eliminateBuffer is kept for the blend pass
            // and released after it.
            GlUtils.releaseTarget(swapBuffer);
        }

        // The pipeline's maskTextureId is compared with currentMask.version to decide whether the
        // preview cache belongs to this mask.
        int eliminateTexture = this.maskPipeline.maskTextureId;
        RenderTarget2 blendBuffer = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        var blendBufferId = blendBuffer.framebufferIds[0];
        GlUtils.checkGlError(blendBufferId);
        GLES20.glViewport(0, 0, this.width, this.height);
        // 渲染到帧缓冲区（隐藏渲染）
        if (GlUtils.isValid(eliminateBuffer)) {
            blendFilter.setInputTexture(eliminateBuffer.textureIds[0], true);
            if (eliminateTexture == currentMask.version) {
                // Reading a framebuffer back into a bitmap is costly, so it happens only when the
                // mask object or id changed or the cached preview is invalid.
                if (lastMask != currentMask || this.lastMaskId != eliminateTexture
                        || !ImageUtils.isValid(currentMask.previewBitmap)) {
                    Bitmap previewBitmap = eliminateBuffer.toBitmap();
                    currentMask.previewBitmap = previewBitmap;
                    lastMask = currentMask;
                    this.lastMaskId = eliminateTexture;
                    Logger2.log("renderDetectMask", "updateDetectBitmap");
                }
            }
        } else {
            // Without composited masks, no preview exists: the old bitmap is recycled. When the
            // ids still match, the state is recorded so a later frame does not treat it as new.
            ImageUtils.recycleBitmap(currentMask.previewBitmap);
            currentMask.previewBitmap = null;
            if (eliminateTexture == currentMask.version) {
                lastMask = currentMask;
                this.lastMaskId = eliminateTexture;
            }
            blendFilter.setInputTexture(maskPipeline.getResultTexture().texId, true);
        }
        blendFilter.setThirdTexture(blankTexture.texId);
        blendFilter.setInteger(blendFilter.paintTypeLocation, 0);
        blendFilter.setTrackColor(currentMask.maskColor);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendBufferId);
        blendFilter.framebuffer = blendBufferId;
        blendFilter.draw(maskedTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GlUtils.releaseTarget(eliminateBuffer);
        // Prefers the blend buffer; if it is invalid, the masked buffer is used, and if neither is
        // valid the raw input is copied below.
        RenderTarget2 target = GlUtils.isValid(blendBuffer) ? blendBuffer : usernameMaskBuffer;
        GlUtils.checkGlError(bufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferId);
        outputFilter.framebuffer = bufferId;
        outputFilter.setMatrix(MatrixUtils.IDENTITY);
        if (GlUtils.isValid(target)) {
            outputFilter.draw(target.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            outputFilter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        // 释放
        GlUtils.releaseTarget(target);
        // Skips a second release when the fallback target is the masked buffer itself.
        if(usernameMaskBuffer!=target){
            GlUtils.releaseTarget(usernameMaskBuffer);
        }
        return true;
    }

    /**
     * Returns early on an unchanged size, so filters are rebuilt only on a real change.
     * RemoveTrackFilter.create is handed the current instance each time. The output filter and the
     * pipeline are created once, with prepare before init, and the pipeline is told about every
     * new size.
     */
    @Override
    public final void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        this.maskBlendFilter = RemoveTrackFilter.create(this.context, this.maskBlendFilter);
        this.maskBlendFilter.setSize(width, height);
        this.blendFilter = RemoveTrackFilter.create(this.context, this.blendFilter);
        this.blendFilter.setSize(width, height);
        if (this.outputFilter == null) {
            this.outputFilter = new GlFilter(this.context);
            this.outputFilter.init();
        }
        this.outputFilter.outputWidth = width;
        this.outputFilter.outputHeight = height;
        if (maskPipeline == null) {
            maskPipeline = new MaskEliminateFilter(this.context);
            maskPipeline.prepare();
            maskPipeline.init();
        }
        maskPipeline.onOutputSizeChanged(width, height);
    }

    /**
     * The pipeline's own textures are freed and its blend filter is destroyed and detached before
     * the pipeline itself is destroyed.
     */
    @Override
    public final void release() {
        GlUtils.destroy(maskBlendFilter);
        GlUtils.destroy(blendFilter);
        GlUtils.destroy(outputFilter);
        if (maskPipeline != null) {
            GlUtils.releaseTexture(maskPipeline.maskTexture);
            GlUtils.releaseTexture(maskPipeline.mergeMaskTexture);
            GlUtils.releaseTexture(maskPipeline.resultTexture);
            if (maskPipeline.blendFilter != null) {
                maskPipeline.blendFilter.destroy();
                maskPipeline.blendFilter = null;
            }
            maskPipeline.destroy();
        }
        GlUtils.releaseTexture(blankTexture);
    }
}
