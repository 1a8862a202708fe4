/*
 * Runs the native face-acne and face-buffing models on a bitmap and turns their outputs into GPU
 * textures and framebuffers stored on a RenderLayer. beautify uploads the source, allocates the
 * output bitmap and hands both to processAcneStage. That stage runs the model, uploads its mask
 * and repaired image, and blends them with renderAcneStage, leaving the repaired texture in
 * layer.maskTexture and the blend in layer.maskParams. processSmoothStage follows the same steps
 * for buffing, reads its mask back through renderSmoothStage, and stores its results in
 * overlayTexture and overlayParams. The lazily created filters and the model fields are shared by
 * every call, and every call needs a current GL context.
 */
package app.gpu.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;

import app.edit.RenderLayer;
import app.filter3.AcneFilter2;
import app.filter3.SoftLightFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.util2.FrameBufferAllocator;

import geometry2.GlQuadBuffers;

import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

/**
 * 面部祛痘/磨皮预处理器
 * 功能：调用 AI 模型生成结果与掩膜，再通过 GPU 混合后写入图层。
 */
public final class AcneBeautyProcessor {

    // 传给 AI 模型初始化的路径
    public String modelDir;
    // 传给 AI 模型初始化的整型参数
    public int modelId;
    // 创建滤镜使用的 Context
    public Context context;

    // 祛痘混合滤镜
    public AcneFilter2 acneFilter;
    // 磨皮阶段使用的 GPU 滤镜
    public SoftLightFilter buffingFilter;

    /**
     * 检查 AI 算法运行结果
     */
    public static void checkResult(String step, ForwardResult result) {
        // A null result and a non-zero code both count as failure. Null is reported as -1, so the
        // message reads, for example, "faceAcneForward failed, resultCode=-1".
        if (result == null || result.resultCode != 0) {
            int code = (result != null) ? result.resultCode : -1;
            throw new IllegalStateException(step + " failed, resultCode=" + code);
        }
    }

    /**
     * 执行祛痘图层混合
     * 使用 AcneFilter 将原始纹理、掩膜和 AI 修复后的纹理进行合成
     */
    public final FrameBuffer renderAcneStage(GlTextureInfo srcTex, GlTextureInfo maskTex, GlTextureInfo inpaintTex) {
        // The filter is created on first use, or again once it is no longer valid, and is then
        // kept in the field for later calls.
        if (!GlUtils.isValid(acneFilter)) {
            acneFilter = new AcneFilter2(context);
            acneFilter.init();
        }

        int w = srcTex.width;
        int h = srcTex.height;
        // The output matches the source size. The caller takes ownership, and both process stages
        // hand it to the layer.
        FrameBuffer output = FrameBufferAllocator.obtain(w, h);
        
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebufferIds[0]);
        GLES20.glViewport(0, 0, w, h);
        // Clearing to transparent black keeps pixels from a previously used buffer out of the
        // blend.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        acneFilter.setSize(w, h);
        // 绑定掩膜纹理
        acneFilter.setSecondTexture(maskTex.texId, true);
        // 绑定修复后的纹理
        acneFilter.setThirdTexture(inpaintTex.texId);
        // 执行混合绘制
        acneFilter.onDraw(srcTex.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return output;
    }

    /**
     * 执行磨皮掩膜渲染
     */
    public final RenderTarget2 renderSmoothStage(GlTextureInfo srcTex, GlTextureInfo maskTex) {
        Context c = context;
        if (!GlUtils.isValid(buffingFilter)) {
            buffingFilter = new SoftLightFilter(c);
            buffingFilter.init();
        }

        int w = srcTex.width;
        int h = srcTex.height;
        FramebufferPool pool = FramebufferPool.getInstance(c);
        // Unlike the acne stage, this target comes from the shared pool, so processSmoothStage
        // releases it once its pixels have been read back.
        RenderTarget2 output = pool.obtain(w, h);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebufferIds[0]);
        GLES20.glViewport(0, 0, w, h);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        buffingFilter.setSize(w, h);
        buffingFilter.setSecondTexture(maskTex.texId, true);
        buffingFilter.onDraw(srcTex.texId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return output;
    }

    /**
     * 美颜流程入口：祛痘
     */
    public final Bitmap beautify(Bitmap source, RenderLayer layer) {
        GlTextureInfo srcTex = null;
        Bitmap outputBmp = null;
        try {
            // The source is uploaded before the output bitmap is created, so a failed upload
            // leaves only the texture to free.
            GlTextureInfo loadedTex = new GlTextureInfo();
            loadedTex.loadBitmap(source, false);
            srcTex = loadedTex;

            // The output has the source's size in ARGB_8888, and the acne model writes its
            // repaired image straight into it.
            outputBmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            // 阶段 1：痘痘识别与修复
            processAcneStage(source, outputBmp, srcTex, layer);

        } catch (Throwable t) {
            // On any failure both resources made here are freed and the error is rethrown, so the
            // caller never receives a half-filled bitmap.
            GlUtils.releaseTexture(srcTex);
            ImageUtils.recycleBitmap(outputBmp);
            throw t;
        }
        // On success only the GPU copy of the source is freed; the returned bitmap belongs to the
        // caller.
        srcTex.release();
        return outputBmp;
    }

    /**
     * 执行 AI 痘痘移除逻辑
     */
    public final void processAcneStage(Bitmap src, Bitmap dst, GlTextureInfo tex, RenderLayer layer) {
        Bitmap mask = null;
        GlTextureInfo maskTex = null;
        try {
            // Init must succeed before the mask is allocated; a false return aborts the stage with
            // an exception.
            if (!AutoFaceBeauty.faceAcneInit(modelDir, modelId)) {
                throw new IllegalStateException("faceAcneInit failed");
            }
            try {
                // ALPHA_8 holds one byte per pixel for the model's mask, at the source's size.
                mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8);
                long t1 = System.currentTimeMillis();
                // 执行 AI 痘痘识别
                ForwardResult result = AutoFaceBeauty.faceAcneForward(src, mask, dst);
                long t2 = System.currentTimeMillis();
                Log.e("GPUImageAITouchPreExecutor", "processAcneStage duration time " + (t2 - t1));
                checkResult("faceAcneForward", result);
            } finally {
                // The model is released in finally, so it is torn down after a failed forward call
                // as well as before any GPU work begins.
                AutoFaceBeauty.faceAcneRelease();
            }

            GlTextureInfo loadedMask = new GlTextureInfo();
            loadedMask.loadBitmap(mask, true);
            maskTex = loadedMask;
            GlTextureInfo inpaintTex = new GlTextureInfo();
            inpaintTex.loadBitmap(dst, false); // 修复后的图片作为参考层
            
            // 存入图层系统进行 GPU 混合渲染
            if (layer.maskTexture != inpaintTex) {
                GlUtils.releaseTexture(layer.maskTexture);
                layer.maskTexture = inpaintTex;
            }
            FrameBuffer maskResult = renderAcneStage(tex, maskTex, inpaintTex);
            // The blended framebuffer is handed over the same way: the previous one is released
            // only if it is still valid and different, and the new one is not released here.
            if (layer.maskParams != maskResult) {
                if (GlUtils.isFrameBufferValid(layer.maskParams)) layer.maskParams.release();
                layer.maskParams = maskResult;
            }
        } catch (Throwable t) {
            // Only the temporary mask bitmap and mask texture are cleaned up; textures already
            // handed to the layer stay with it.
            ImageUtils.recycleBitmap(mask);
            GlUtils.releaseTexture(maskTex);
            throw t;
        }
        ImageUtils.recycleBitmap(mask);
        // maskTex is non-null here, because reaching this line means the upload above succeeded.
        maskTex.release();
    }

    /**
     * 执行 AI 磨皮逻辑
     */
    public final void processSmoothStage(Bitmap src, GlTextureInfo tex, RenderLayer layer) {
        Bitmap mask = null;
        Bitmap eraseMask = null;
        GlTextureInfo maskTex = null;
        RenderTarget2 maskResult = null;

        try {
            // Same init, forward and release sequence as the acne stage, except that the buffing
            // model fills only the mask.
            if (!AutoFaceBeauty.faceBuffingInit(modelDir, modelId)) {
                throw new IllegalStateException("faceBuffingInit failed");
            }
            try {
                mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8);
                long t1 = System.currentTimeMillis();
                ForwardResult result = AutoFaceBeauty.faceBuffingForward(src, mask);
                long t2 = System.currentTimeMillis();
                Log.e("GPUImageAITouchPreExecutor", "processSmoothStage duration time " + (t2 - t1));
                checkResult("faceBuffingForward", result);
            } finally {
                AutoFaceBeauty.faceBuffingRelease();
            }

            GlTextureInfo loadedMask = new GlTextureInfo();
            loadedMask.loadBitmap(mask, true);
            maskTex = loadedMask;
            // 将磨皮结果作为新纹理，再调一次 GPU 模块
            maskResult = renderSmoothStage(tex, maskTex);
            // The pooled result is read back into a bitmap and uploaded again, so the erase mask
            // lives in its own texture, independent of the pooled target.
            eraseMask = maskResult.toBitmap();

            GlTextureInfo eraseMaskTex = new GlTextureInfo();
            eraseMaskTex.loadBitmap(eraseMask, true);
            
            // 同样存入图层
            if (layer.overlayTexture != eraseMaskTex) {
                GlUtils.releaseTexture(layer.overlayTexture);
                layer.overlayTexture = eraseMaskTex;
            }
            // The acne blend is reused with the erase mask as third texture. Its framebuffer goes
            // to overlayParams, while the erase-mask texture went to overlayTexture above.
            FrameBuffer maskResult2 = renderAcneStage(tex, maskTex, eraseMaskTex);
            if (layer.overlayParams != maskResult2) {
                if (GlUtils.isFrameBufferValid(layer.overlayParams)) layer.overlayParams.release();
                layer.overlayParams = maskResult2;
            }
        } catch (Throwable t) {
            ImageUtils.recycleBitmap(mask);
            ImageUtils.recycleBitmap(eraseMask);
            GlUtils.releaseTexture(maskTex);
            // maskResult is still null if the failure came before renderSmoothStage. The
            // temporaries are freed, but textures already stored on the layer are not.
            GlUtils.releaseTarget(maskResult);
            throw t;
        }
        ImageUtils.recycleBitmap(mask);
        ImageUtils.recycleBitmap(eraseMask);
        maskTex.release();
        // The pooled target is released last, after toBitmap has read its pixels.
        maskResult.release();
    }
}
