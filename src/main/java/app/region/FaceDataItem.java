package app.region;

import android.graphics.RectF;

import app.gl2.GlTextureInfo;
import gpu.RenderTarget2;

/**
 * What the AI touch keeps for one face: the crop of the face (texture) and where it sits (bounds),
 * the retouched face (frameTarget), the model masks and source, and the matting textures.
 */
public final class FaceDataItem {
    public int faceId = -1;
    public final RectF bounds = new RectF();
    public GlTextureInfo texture;
    public GlTextureInfo maskTexture;
    public GlTextureInfo sourceTexture;
    public GlTextureInfo matrix;
    public GlTextureInfo otherMatrix;
    public RenderTarget2 frameTarget;
    public RenderTarget2 maskTarget;

    public void setBounds(RectF rect) {
        if (rect == null) {
            bounds.setEmpty();
        } else {
            bounds.set(rect);
        }
    }

    /** The face crop is there. */
    public boolean isReady() {
        return texture != null && texture.isValid();
    }

    /** Frees every texture and target; the entry is then empty. */
    public void reset() {
        texture = release(texture);
        maskTexture = release(maskTexture);
        sourceTexture = release(sourceTexture);
        matrix = release(matrix);
        otherMatrix = release(otherMatrix);
        if (frameTarget != null) {
            frameTarget.release();
            frameTarget = null;
        }
        if (maskTarget != null) {
            maskTarget.release();
            maskTarget = null;
        }
        bounds.setEmpty();
    }

    private static GlTextureInfo release(GlTextureInfo info) {
        if (info != null) {
            info.release();
        }
        return null;
    }
}
