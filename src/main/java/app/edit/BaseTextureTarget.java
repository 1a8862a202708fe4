/*
 * Holds the GPU resources of one edit layer: a filter texture, a render target and a transform
 * matrix, tied to a fixed layer index and bounds. setBitmap uploads a bitmap into the filter
 * texture, isValid checks the result of that upload, and releaseBuffer frees only the render
 * target.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.android.algo.beautyFilter.TextureInfo;

import geometry2.GlErrorCheck;

import gpu.RenderTarget2;

import app.gl.GlUtils;

public abstract class BaseTextureTarget {

    public float[] matrix;
    public TextureInfo filter;
    public RenderTarget2 textureBuffer;
    public long timestamp = 0;

    public final int layerIndex;

    public final Rect bounds;

    public BaseTextureTarget(int layerIndex, Rect rect) {
        this.layerIndex = layerIndex;
        this.bounds = rect;
    }

    /**
     * The field is cleared after release, so calling this again does not reach the same target
     * through it.
     */
    public final void releaseBuffer() {
        if (GlUtils.isRenderTargetValid(this.textureBuffer)) {
            this.textureBuffer.release();
            this.textureBuffer = null;
        }
    }

    /**
     * Valid means a filter exists, its id is not -1 and both sides are positive; a freshly reset
     * TextureInfo fails the id check.
     */
    public final boolean isValid() {
        TextureInfo textureInfo = this.filter;
        return textureInfo != null && textureInfo.textureId != -1 && textureInfo.width > 0 && textureInfo.height > 0;
    }

    /**
     * Any earlier filter texture is deleted before a fresh TextureInfo with id -1 replaces it, so
     * loadTexture receives -1 as the existing id; width and height are taken from the bitmap, so
     * isValid passes once the upload returns an id other than -1.
     */
    public final void setBitmap(Bitmap bitmap) {
        TextureInfo textureInfo = new TextureInfo();
        textureInfo.textureId = -1;
        if (this.filter != null && this.filter.textureId != -1) {
            GlErrorCheck.deleteTexture(this.filter.textureId);
        }
        this.filter = textureInfo;
        if (bitmap.getWidth() != textureInfo.width || bitmap.getHeight() != textureInfo.height) {
            GlErrorCheck.deleteTexture(textureInfo.textureId);
            textureInfo.textureId = -1;
        }
        textureInfo.width = bitmap.getWidth();
        textureInfo.height = bitmap.getHeight();
        textureInfo.textureId = GlErrorCheck.loadTexture(bitmap, textureInfo.textureId, true);
    }
}
