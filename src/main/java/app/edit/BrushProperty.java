/*
 * Brush settings: a type, a flag, hardness, size, an optional brush bitmap and a strength.
 * updateFromType derives the default hardness and size from the type, and update applies the
 * strength on top of that default.
 */
package app.edit;

import android.graphics.Bitmap;

import app.base.CopyableBase;

public final class BrushProperty extends CopyableBase {
    public int type = -1;
    public int flag = 0;
    public float hardness;
    public float size;
    public Bitmap brushBitmap;
    /** Effect strength 0–100 set by the blur pages; -1 is unset (full strength). */
    public int progress = -1;

    public BrushProperty() {
        updateFromType();
        this.type = -1;
        this.flag = 0;
    }

    @Override
    public CopyableBase copy() throws CloneNotSupportedException {
        return (BrushProperty) super.copy();
    }

    public Object clone() throws CloneNotSupportedException {
        return (BrushProperty) super.copy();
    }

    public BrushProperty cloneProperty() throws CloneNotSupportedException {
        return (BrushProperty) super.copy();
    }

    /**
     * Hardness and size match within 0.0001; brushBitmap and progress are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof BrushProperty)) {
            return false;
        }
        BrushProperty brushProperty = (BrushProperty) obj;
        return Math.abs(this.hardness - brushProperty.hardness) <= 0.0001f && Math.abs(this.size - brushProperty.size) <= 0.0001f && this.type == brushProperty.type && this.flag == brushProperty.flag;
    }

    /**
     * Hardness by type range: 200–205 gives 0.75, 400–403 gives 0.2, 404–407 gives 0.6, and
     * anything else, including the unset -1, gives 0.5. Size is always reset to 30.
     */
    public void updateFromType() {
        int i = this.type;
        this.hardness = (i < 200 || i > 205) ? (i < 400 || i >= 404) ? (i < 404 || i > 407) ? 0.5f : 0.6f : 0.2f : 0.75f;
        this.size = 30.0f;
    }

    /**
     * Applies progress: the type's default strength scaled by progress / 100 (unset keeps the
     * default). The brush size is kept.
     */
    public void update() {
        // updateFromType overwrites size, so the current size is saved here and restored
        // afterwards. Example: type 201 with progress 50 gives 0.75 * 50 / 100 = 0.375 hardness.
        float keptSize = this.size;
        updateFromType();
        this.size = keptSize;
        if (this.progress >= 0) {
            this.hardness = this.hardness * this.progress / 100f;
        }
    }
}
