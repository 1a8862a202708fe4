/*
 * Holds one makeup layer's bitmap and drawing parameters, plus an optional secondary layer bitmap
 * with its own scale and rotation. version advances on recycle, clear and update, and frameVersion
 * advances each time the secondary layer is reset. recycle frees the main bitmap while clear only
 * drops the reference, and both also reset the secondary layer.
 */
package app.makeup;

import android.graphics.Bitmap;

import app.image.ImageUtils;

public class LayerState {
    public Bitmap bitmap;
    public long timestamp;
    public int type = 0;
    public int colorIndex = 0;
    public float alpha = 1.0f;
    public float intensity = 1.0f;
    public boolean mirrored = false;
    public boolean hasLayer;
    public int rotation;
    public float scale = 1.0f;
    public Bitmap layerBitmap;
    public long version;
    public long frameVersion;

    public boolean enabled = false;

    public void recycle() {
        ImageUtils.recycleBitmap(bitmap);
        bitmap = null;
        timestamp = 0L;
        type = 0;
        colorIndex = 0;
        alpha = 1F;
        intensity = 1F;
        mirrored = false;
        recycleLayer();
        incrementVersion();
    }

    /**
     * Drops the main bitmap reference without recycling it, so a bitmap shared with another state
     * stays usable.
     */
    public void clear() {
        bitmap = null;
        timestamp = 0L;
        type = 0;
        colorIndex = 0;
        alpha = 1F;
        intensity = 1F;
        mirrored = false;
        recycleLayer();
        incrementVersion();
    }

    public final void recycleLayer() {
        hasLayer = false;
        scale = 1F;
        rotation = 0;
        ImageUtils.recycleBitmap(layerBitmap);
        layerBitmap = null;
        incrementFrameVersion();
    }

    /**
     * Shares the source's main bitmap rather than duplicating it, so recycling either state frees
     * it for both; the secondary layer is reset, not copied.
     */
    public void copyFrom(LayerState src) {
        if(src == null) {
            return;
        }
        this.bitmap = src.bitmap;
        this.timestamp = src.timestamp;
        this.type = src.type;
        this.colorIndex = src.colorIndex;
        this.alpha = src.alpha;
        this.intensity = src.intensity;
        this.mirrored = src.mirrored;
        ImageUtils.recycleBitmap(this.layerBitmap);
        this.hasLayer = false;
        this.scale = 1F;
        this.rotation = 0;
        this.layerBitmap = null;
        incrementFrameVersion();
        // Taking the source's version instead of incrementing marks this state as matching the
        // source's content.
        this.version = src.version;
    }

    /**
     * Wraps to 1 instead of overflowing to a negative value, so Long.MAX_VALUE is followed by 1.
     */
    public final void incrementVersion() {
        if(version == Long.MAX_VALUE) {
            version = 1L;
        } else {
            version++;
        }
    }

    public final void incrementFrameVersion() {
        if(frameVersion == Long.MAX_VALUE) {
            frameVersion = 1L;
        } else {
            frameVersion++;
        }
    }

    public void update(long timestamp, String makeupName, Bitmap bitmap, int uid, Integer colorIndex, float alpha, float intensity, boolean mirrored) {
        // The old bitmap is recycled only when a different one is passed, so passing the same
        // bitmap again keeps it alive; makeupName is not stored.
        if (this.bitmap != bitmap) {
            ImageUtils.recycleBitmap(this.bitmap);
        }
        this.bitmap = bitmap;
        this.timestamp = timestamp;
        this.type = uid;
        this.colorIndex = colorIndex == null ? 0 : colorIndex;
        this.alpha = alpha;
        this.intensity = intensity;
        this.mirrored = mirrored;
        incrementVersion();
    }
}
