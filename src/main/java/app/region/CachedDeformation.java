package app.region;

import android.graphics.RectF;

import app.gl2.GlTextureInfo;
import geometry2.GlErrorCheck;
import gpu.RenderTarget2;

/**
 * What the face adjustment keeps for one face (index is the face id): the crop of the face region
 * (texture), where it sits in the image (region), the deformed face (target, altTarget) and the
 * id of its precompute texture (level, -1 while there is none).
 */
public final class CachedDeformation {
    public int index = -1;
    public int level = -1;
    public RenderTarget2 target;
    public RenderTarget2 altTarget;
    public GlTextureInfo texture;
    public final RectF region = new RectF();

    public void setRect(RectF rect) {
        if (rect == null) {
            region.setEmpty();
        } else {
            region.set(rect);
        }
    }

    /** The face has its precompute texture. */
    public boolean isReady() {
        return level != -1;
    }

    /** A face with deformation data is deformed again when another face changes the frame. */
    public boolean needsRedraw() {
        return isReady() && texture != null && texture.isValid();
    }

    /** There is a deformed face to draw back at a non-empty region. */
    public boolean isDrawable() {
        return target != null && target.isValid() && !region.isEmpty();
    }

    /** Frees the targets and textures; the entry is then empty. */
    public void reset() {
        if (target != null) {
            target.release();
            target = null;
        }
        if (altTarget != null) {
            altTarget.release();
            altTarget = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (level != -1) {
            GlErrorCheck.deleteTexture(level);
            level = -1;
        }
        region.setEmpty();
    }
}
