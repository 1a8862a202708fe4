/*
 * Prepares inputs for a relighting pass and later frees the GL objects it holds.
 * processMattingResult stores an alpha mask as a bitmap and uploads it into the result's first
 * texture. processCustomResult gets a depth bitmap from the engine, expands it into a grayscale
 * texture, and feeds that texture's id through lightState's blur pipeline to get the frame buffer
 * kept in lutHolder. The depth engine is loaded on demand at the start of each processCustomResult
 * call and unloaded again in its finally block, so every call pays the load cost.
 */
package app.edit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.blur.BlurPipeline;
import app.depth.DepthLightModel;
import app.edit.TextureTarget;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.matting2.MattingHelper;
import base.GlFilter;
import gpu.FrameBuffer;
import gpu.RenderTarget2;
import app.edit.viewmodel.BitmapCaptureCallback;
import logging.Logger2;

import com.android.algo.face.light.FaceLightAlgo;

import java.nio.ByteBuffer;

/**
 * 重光照预处理：生成人像蒙版、深度纹理与法线帧缓冲，并负责释放相关 GL 资源。
 * */
public final class RelightPretreatmentHelper {
    private static final String TAG = "RelightPretreatmentHelper";
    /**
     * Loaded lazily by processCustomResult and marked not ready again when that call ends.
     */
    public DepthLightModel engine;
    public Context context;
    /**
     * Freed by release and then set to null.
     */
    public RenderTarget2 frameBuffer;
    public GlFilter textureInfo;
    /**
     * Turns the depth texture into the frame buffer sized to the crop; release frees its program
     * and both filters.
     */
    public BlurPipeline lightState;
    public MattingHelper mattingProcessor;
    /** Dependencies the relight view model fills in when still null. */
    public resource.ResourceChecker resourceChecker;
    public storage.PathProvider pathProvider;
    public repository.TaskRepository repository;

    /**
     * Returns a new Rect, so original is never modified. Edges are not reordered. For example,
     * with maxWidth 100, left -5 and right 130 become 0 and 100, while left 120 and right 150 both
     * become 100, giving a zero-width rect.
     */
    public static Rect clampRect(int maxWidth, int maxHeight, Rect original) {
        Rect inter = new Rect(original);
        // 限制矩形坐标在有效范围内
        // left 和 top 限制在 [0, max] 之间
        inter.left = Math.max(0, Math.min(inter.left, maxWidth));
        inter.top = Math.max(0, Math.min(inter.top, maxHeight));
        // right 和 bottom 同样限制在 [0, max] 之间
        inter.right = Math.max(0, Math.min(inter.right, maxWidth));
        inter.bottom = Math.max(0, Math.min(inter.bottom, maxHeight));

        return inter;
    }

    /**
     * Fills res.buffer2 with a grayscale depth texture and res.lutHolder with the blurred frame
     * buffer. Any failure throws, but the finally block still recycles both bitmaps and unloads
     * the depth algorithm.
     */
    public final void processCustomResult(TextureTarget res, Bitmap input, Rect crop) {
        // The output size comes from crop, not from the depth bitmap, so the frame buffer matches
        // the cropped region.
        int orgWidth = crop.width();
        int orgHeight = crop.height();

        Bitmap gray = null;
        Bitmap depthBitmap = null;
        try {
            if (engine != null && !engine.getReady()) {
                engine.checkAndLoad();
            }

            depthBitmap = engine.extractDepthBitmap(input);

            if (!ImageUtils.isValid(depthBitmap)) {
                throw new RuntimeException("processCustomResult failed: depthBitmap is invalid");
            }

            int w = depthBitmap.getWidth();
            int h = depthBitmap.getHeight();

            // One byte per pixel expects a single-channel depth bitmap. copyPixelsToBuffer throws
            // if the buffer is smaller than the bitmap's byte count.
            ByteBuffer byteBuffer = ByteBuffer.allocate(w * h);
            depthBitmap.copyPixelsToBuffer(byteBuffer);
            byte[] array = byteBuffer.array();
            int[] pixels = new int[array.length];
            // 单通道深度值展开为不透明灰度像素
            for (int i = 0; i < array.length; i++) {
                // The mask undoes Java's signed bytes. For example, byte -1 becomes 255, giving
                // pixel 0xFFFFFFFF, and 0x40 gives 0xFF404040.
                int k = array[i] & 0xFF;
                pixels[i] = 0xff << 24 | (k << 16) | (k << 8) | k;
            }
            gray = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            gray.setPixels(pixels, 0, w, 0, 0, w, h);

            GlTextureInfo depthTextureInfo = new GlTextureInfo();
            depthTextureInfo.loadBitmap(gray, true);
            if (!GlUtils.isValid(depthTextureInfo)) {
                // Freed here because it has not yet been handed to res.
                depthTextureInfo.release();
                throw new RuntimeException("processCustomResult failed: depthTextureInfo is invalid");
            }
            res.buffer2 = depthTextureInfo;

            FrameBuffer normalFrameBuffer = lightState.blurImage(depthTextureInfo.texId, orgWidth, orgHeight);
            if (!GlUtils.isValid(normalFrameBuffer)) {
                throw new RuntimeException("processCustomResult failed: normalFrameBuffer is invalid");
            }
            res.lutHolder = normalFrameBuffer;
        } finally {
            ImageUtils.recycleBitmap(depthBitmap);
            ImageUtils.recycleBitmap(gray);
            // Runs even after an exception. The face-light algorithm is released while holding
            // algoHolder's monitor, and the model is flagged not ready, so the next call loads it
            // again through checkAndLoad.
            DepthLightModel model = this.engine;
            BitmapCaptureCallback algoHolder = model.algoHolder;
            synchronized (algoHolder) {
                FaceLightAlgo algo = (FaceLightAlgo) algoHolder.getOwner();
                if (algo != null) {
                    algo.release();
                }
            }
            model.setReady(false);
        }
    }

    /**
     * Stores the mask in res.bitmap and uploads it into res.buffer1, which must already exist.
     */
    public final void processMattingResult(TextureTarget res, Bitmap input) {
        Logger2.log(3, TAG,"processMattingResult: runPortraitMatting start");
        Bitmap maskBitmap = mattingProcessor.runMatting(input, Bitmap.Config.ALPHA_8);
        if (!ImageUtils.isValid(maskBitmap)) {
            // When matting gives no usable mask, a blank 10x10 ALPHA_8 bitmap is used so that
            // later steps still get a texture.
            maskBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        }

        Logger2.log(3, TAG,"processMattingResult: runPortraitMatting end");
        if (!ImageUtils.isValid(maskBitmap)) {
            throw new RuntimeException("processMattingResult failed: maskBitmap is invalid");
        }

        res.bitmap = maskBitmap;
        res.buffer1.loadBitmap(maskBitmap, false);
    }

    /**
     * Frees only objects that GlUtils.isValid accepts and nulls each freed field. lightState is
     * dropped after its program and two filters are handled.
     */
    public final void release() {
        if (GlUtils.isValid(frameBuffer)) {
            GlUtils.release(frameBuffer);
            frameBuffer = null;
        }
        if (GlUtils.isValid(textureInfo)) {
            GlUtils.release(textureInfo);
            textureInfo = null;
        }
        if (lightState != null) {
            if (GlUtils.isValid(lightState.program)) {
                GlUtils.release(lightState.program);
                lightState.program = null;
            }
            if (GlUtils.isValid(lightState.tempFilter)) {
                GlUtils.release(lightState.tempFilter);
                lightState.tempFilter = null;
            }
            if (GlUtils.isValid(lightState.blurFilter)) {
                GlUtils.release(lightState.blurFilter);
                lightState.blurFilter = null;
            }
            lightState = null;
        }
    }

}
