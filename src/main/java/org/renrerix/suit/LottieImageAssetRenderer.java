package org.renrerix.suit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Keep;

import org.renrerix.asset.LottieLayerModel;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.gl.GLFramebuffer;
import org.renrerix.gl.GLSize;

/**
 * Gives a still image asset its texture: the image file is decoded once into a framebuffer's
 * texture, which the engine draws from. A missing image gives an empty texture of the asset's size.
 */
@Keep
public class LottieImageAssetRenderer implements LottieAssetRenderer {

    protected final LottieTemplateImageAsset mAsset;
    protected final LottieImageAssetExternalRenderer mExternalRenderer;
    /** The texture the engine reads. */
    protected GLFramebuffer mTargetFrameBuffer;
    /** The texture the image was uploaded to (the same one for a still image). */
    protected GLFramebuffer mSrcFrameBuffer;
    protected long mFrameTimeNs;
    /** The layer showing the asset, for a mask video. */
    protected LottieLayerModel mLayer;
    private boolean mEnableRender = true;

    public LottieImageAssetRenderer(LottieTemplateImageAsset asset, long frameTimeNs,
                                    LottieImageAssetExternalRenderer externalRenderer) {
        mAsset = asset;
        mFrameTimeNs = frameTimeNs;
        mExternalRenderer = externalRenderer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public LottieTemplateImageAsset asset() {
        return mAsset;
    }

    /** The texture id of the image, loaded on first call (GL thread). */
    public int loadImageTextureId() {
        if (mTargetFrameBuffer != null) {
            return mTargetFrameBuffer.getTexture();
        }
        String path = mAsset.assetPath();
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        GLSize size = bitmap != null ? GLSize.create(bitmap.getWidth(), bitmap.getHeight()) : mAsset.imageSize();
        mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE, size, 0,
                new GLFramebuffer.GLTextureOptions());
        mSrcFrameBuffer = mTargetFrameBuffer;
        if (bitmap != null) {
            mTargetFrameBuffer.bindTexture(bitmap);
            bitmap.recycle();
        }
        syncExternalRenderer();
        return mTargetFrameBuffer.getTexture();
    }

    /** The size of the texture the engine draws: the asset's image size. */
    public GLSize outputSize() {
        return mAsset.imageSize();
    }

    /**
     * The largest rect of the output's aspect ratio centred inside a source of [sourceSize],
     * normalized to the source (0..1): the part of the source the output shows.
     */
    public RectF makeRectWithAspectRatioInsideRect(GLSize sourceSize) {
        GLSize output = outputSize();
        if (!sourceSize.isSize() || !output.isSize()) {
            return new RectF(0f, 0f, 1f, 1f);
        }
        float outputRatio = output.getRatioFloat();
        float sourceRatio = sourceSize.getRatioFloat();
        if (sourceRatio > outputRatio) {
            float w = outputRatio / sourceRatio;
            return new RectF((1f - w) / 2f, 0f, (1f + w) / 2f, 1f);
        }
        float h = sourceRatio / outputRatio;
        return new RectF(0f, (1f - h) / 2f, 1f, (1f + h) / 2f);
    }

    /** The framebuffer holding the decoded image. */
    public GLFramebuffer inputImageFrameBuffer() {
        return mTargetFrameBuffer;
    }

    /** Lets the external renderer draw the frame, if there is one. */
    public void syncExternalRenderer() {
        if (mExternalRenderer != null && mTargetFrameBuffer != null) {
            mExternalRenderer.onRenderImage(new LottieImageAssetRendererFrame(mTargetFrameBuffer, mSrcFrameBuffer, mAsset));
        }
    }

    public void setLayerAsset(LottieLayerModel layer) {
        mLayer = layer;
    }

    /** Back to the start of the timeline. */
    public void reset() {
        mFrameTimeNs = 0;
    }

    @Override
    public void draw(long frameTimeNs) {
        mFrameTimeNs = frameTimeNs;
    }

    @Override
    public void endDraw() {
    }

    @Override
    public void seekTo(long frameTimeNs) {
        mFrameTimeNs = frameTimeNs;
    }

    @Override
    public void seekTo(long frameTimeNs, long toleranceNs) {
        mFrameTimeNs = frameTimeNs;
    }

    /** Frees the textures; the next loadImageTextureId decodes again. */
    @Override
    public void destory() {
        if (mTargetFrameBuffer != null) {
            mTargetFrameBuffer.destroy();
        }
        if (mSrcFrameBuffer != null && mSrcFrameBuffer != mTargetFrameBuffer) {
            mSrcFrameBuffer.destroy();
        }
        mTargetFrameBuffer = null;
        mSrcFrameBuffer = null;
    }

    /** A still image changes only when its asset asks for a reload. */
    @Override
    public boolean isFrameDirty() {
        return mAsset.needReload();
    }

    @Override
    public long frameTimeNs() {
        return mFrameTimeNs;
    }

    @Override
    public boolean isEnableRender() {
        return mEnableRender;
    }

    @Override
    public void setEnableRender(boolean enable) {
        mEnableRender = enable;
    }
}
