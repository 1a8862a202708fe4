/*
 * A texture target that adds a bitmap, two textures and a framebuffer to the base layer state.
 * isReady requires all of these to be valid together with the layer index and bounds, and release
 * frees all of them, including the base filter texture and render target.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.android.algo.beautyFilter.TextureInfo;

import geometry2.GlErrorCheck;

import gpu.FrameBuffer;

import app.image.ImageUtils;

import app.gl.GlUtils;

import app.gl2.GlTextureInfo;

public final class TextureTarget extends BaseTextureTarget {

    public Bitmap bitmap;
    public final GlTextureInfo buffer1 = new GlTextureInfo();
    /**
     * buffer1 is final, while buffer2 and lutHolder can be replaced; release sets lutHolder to
     * null.
     */
    public GlTextureInfo buffer2 = new GlTextureInfo();
    public FrameBuffer lutHolder = new FrameBuffer();

    public TextureTarget(int i, Rect rect) {
        super(i, rect);
    }

    /**
     * A negative layerIndex or empty bounds makes the target not ready, whatever its resources.
     */
    public final boolean isReady() {
        return this.layerIndex >= 0 && !this.bounds.isEmpty() && ImageUtils.isValid(bitmap) && GlUtils.isTextureValid(this.buffer1) && GlUtils.isTextureValid(this.buffer2) && GlUtils.isFrameBufferValid(this.lutHolder);
    }

    public final void release() {
        GlUtils.releaseTexture(this.buffer1);
        ImageUtils.recycleBitmap(this.bitmap);
        GlUtils.releaseTexture(this.buffer2);
        FrameBuffer frameBuffer = this.lutHolder;
        if (frameBuffer != null) {
            frameBuffer.release();
            this.lutHolder = null;
        }
        // The id is reset to -1 after deletion, so the base isValid reports false from then on.
        TextureInfo textureInfo = this.filter;
        if (textureInfo != null) {
            GlErrorCheck.deleteTexture(textureInfo.textureId);
            textureInfo.textureId = -1;
        }
        releaseBuffer();
    }
}
