/*
 * Drives GL rendering for frame interpolation. The static helpers clear a render target's first
 * framebuffer or scale a bitmap to a given size. interpolateFrame() draws the renderTarget filter
 * into a frame's first framebuffer through the shared GlRenderer, using the common quad buffers.
 * InterpolationSession bundles an interpolation engine with two textures, two face render infos,
 * and busy and ready flags.
 */
package app.frame.interpolation;

import android.content.Context;
import android.graphics.Bitmap;

import app.gl.GlUtils;

import com.android.algo.imageframeinterpolation.ImageFrameInterpolation;

import java.util.HashMap;

import app.gl2.GlTextureInfo;
import app.edit.RefineFaceRenderInfo;
import base.GlFilter;
import interpolation.InterpolationParams;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import geometry2.GlQuadBuffers;

/*
 * 帧插值
 */
public final class FrameInterpolator {

    public final Context context;
    public final HashMap sessionMap = new HashMap<>();
    public boolean initialized = false;

    public InterpolationParams processor;

    public GlFilter renderTarget;

    public FrameInterpolator(Context context) {
        this.context = context;
    }

    /**
     * 释放 帧数据
     */
    public static void releaseFrame(RenderTarget2 frame) {
        // A frame that GlUtils.isValid rejects is skipped without error.
        if (!GlUtils.isValid(frame)) {
            return;
        }
        GlUtils.clearFrameBuffer(frame.frameBuffers[0]);
    }

    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {

        // Returns null, not the source, for an invalid bitmap or for a width or height of zero or
        // less.
        if (!ImageUtils.isValid(source) || targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        if (source.getWidth() == targetWidth && source.getHeight() == targetHeight) {
            // At the same size the very same Bitmap is returned, so callers cannot assume they got
            // a new object they may recycle freely.
            return source;
        }
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
    }

    /**
     * 将纹理绘制到目标帧缓冲
     */
    public void interpolateFrame(int sessionId, int progress, int interpolatedFrameCount, RenderTarget2 frame) {
        if (!GlUtils.isValid(frame)) {
            return;
        }
        // renderTarget must be assigned before this call. The two ints are passed straight to
        // setOutputSize in this order.
        renderTarget.setOutputSize(progress, interpolatedFrameCount);
        renderTarget.setTransformMatrix(MatrixUtils.IDENTITY);
        // Clearing before drawing keeps earlier framebuffer content out of the result.
        GlUtils.clearFrameBuffer(frame.frameBuffers[0]);
        GlRenderer.getInstance(context).drawFrame(
                renderTarget,
                sessionId,
                frame.frameBuffers[0],
                GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer
        );
    }

    public static final class InterpolationSession {
        public ImageFrameInterpolation engine;
        public final GlTextureInfo firstFrame = new GlTextureInfo();
        public final GlTextureInfo secondFrame = new GlTextureInfo();
        public final RefineFaceRenderInfo firstInfo = new RefineFaceRenderInfo();
        public final RefineFaceRenderInfo secondInfo = new RefineFaceRenderInfo();
        /**
         * A new session starts not busy and ready.
         */
        public boolean busy = false;
        public boolean ready = true;
    }
}
