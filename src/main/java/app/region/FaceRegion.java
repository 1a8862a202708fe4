package app.region;

import android.graphics.RectF;

import app.gl2.GlTextureInfo;
import gpu.RenderTarget2;

/**
 * What the face mask converter keeps for one face (faceId): where the face sits (rect), the crop
 * of it (texture) and the rendered face (renderTarget).
 */
public final class FaceRegion {
    public int faceId = -1;
    public final RectF rect = new RectF();
    public GlTextureInfo texture;
    public RenderTarget2 renderTarget;

    public void setRect(RectF r) {
        if (r == null) {
            rect.setEmpty();
        } else {
            rect.set(r);
        }
    }

    /** A face with a non-empty region is drawn. */
    public boolean isVisible() {
        return !rect.isEmpty();
    }

    /** Frees the crop and the rendered face. */
    public void reset() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
        rect.setEmpty();
    }
}
