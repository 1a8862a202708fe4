/*
 * Extends a texture target with the GL objects for one render layer: a mask texture with its
 * framebuffer, an overlay texture with its framebuffer, and a blend render target. isValid3 checks
 * the layer index, the bounds and the mask pair. hasMask and hasOverlay each build on isValid3, so
 * an overlay counts only when the mask pair is valid too. release frees all of these along with
 * the inherited filter texture and buffer.
 */
package app.edit;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import app.gl.GlUtils;
import com.android.algo.beautyFilter.TextureInfo;
import geometry2.GlErrorCheck;
import app.gl2.GlTextureInfo;
import gpu.FrameBuffer;
import gpu.RenderTarget2;

public final class RenderLayer extends BaseTextureTarget {
    @Nullable
    public GlTextureInfo maskTexture;
    @Nullable
    public FrameBuffer maskParams;

    @Nullable
    public GlTextureInfo overlayTexture;
    @Nullable
    public FrameBuffer overlayParams;

    @Nullable
    public RenderTarget2 blendParams;

    public
    final int layerIndex2;

    public RenderLayer(int layerIndex, int layerIndex2, @Nullable Rect rect) {
        super(layerIndex, rect);
        this.layerIndex2 = layerIndex2;
    }

    public
    boolean isValid3() {
        return layerIndex >= 0 && bounds != null && !bounds.isEmpty() && GlUtils.isTextureValid(maskTexture) && GlUtils.isFrameBufferValid(maskParams);
    }

    public
    boolean hasMask() {
        return isValid3() && GlUtils.isRenderTargetValid(blendParams);
    }

    public
    boolean hasOverlay() {
        return isValid3() && GlUtils.isTextureValid(overlayTexture) && GlUtils.isFrameBufferValid(overlayParams);
    }

    public
    void release() {
        GlUtils.releaseTexture(maskTexture);
        maskTexture = null;

        // Each object is destroyed only when it is valid, and every reference is nulled afterward
        // so the predicates report false.
        if (GlUtils.isFrameBufferValid(maskParams)) {
            maskParams.destroy();
        }
        maskParams = null;

        GlUtils.releaseTexture(overlayTexture);
        overlayTexture = null;

        if (GlUtils.isFrameBufferValid(overlayParams)) {
            overlayParams.destroy();
        }
        overlayParams = null;

        if (GlUtils.isRenderTargetValid(blendParams)) {
            blendParams.destroy();
        }
        blendParams = null;

        TextureInfo textureInfo = filter;
        if (textureInfo != null) {
            GlErrorCheck.deleteTexture(textureInfo.textureId);
            // Setting -1 marks the filter texture as gone while keeping the TextureInfo object.
            textureInfo.textureId = -1;
        }

        releaseBuffer();
    }
}
