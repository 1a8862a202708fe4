/*
 * Describes one drawn layer: its type, transform, alpha, alignment, blend mode, and an image
 * source (bitmap or path) or text lines with a font. copyFrom copies field by field with its own
 * line list, while equals compares only part of the state. isEmpty decides from the type and image
 * source whether there is anything to draw.
 */
package app.edit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.base.CopyableBase;
import app.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public final class LayerProperty extends CopyableBase {
    public int type;
    public float alpha;
    public int align;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public Bitmap bitmap;
    public String path;
    public List<String> lines;
    public String fontName;
    /** Hair colour blend: 12 soft light, 13 multiply, 14 linear light, 15 colour, else normal over. */
    public int blendMode;

    /**
     * A type of -1 makes a new layer count as empty in isEmpty until a type is set.
     */
    public LayerProperty() {
        this.type = -1;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.rotation = 0.0f;
        this.alpha = 0.72f;
        this.align = 0;
        this.lines = new ArrayList();
        this.bitmap = null;
        this.path = null;
        this.fontName = null;
    }

    @Override // app.base.CopyableBase
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (LayerProperty) super.copy();
    }

    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        return (LayerProperty) super.copy();
    }

    public final LayerProperty duplicate() throws CloneNotSupportedException {
        return (LayerProperty) super.copy();
    }

    /**
     * Only some fields are compared: type, align, offsetX, alpha (within 0.0001), lines and
     * fontName. offsetY, rotation, blendMode, bitmap and path are ignored, so layers that differ
     * only in those are equal.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof LayerProperty)) {
            return false;
        }
        LayerProperty layerProperty = (LayerProperty) obj;
        return this.type == layerProperty.type && this.align == layerProperty.align && Math.abs(this.offsetX - layerProperty.offsetX) <= 0.0001f && Math.abs(this.alpha - layerProperty.alpha) <= 0.0001f && this.lines.equals(layerProperty.lines) && TextUtils.equals(this.fontName, layerProperty.fontName);
    }

    /**
     * A null source leaves this layer unchanged. The lines go into a new list, so adding or
     * removing lines on one side does not affect the other. The bitmap is shared by reference.
     */
    public final void copyFrom(LayerProperty layerProperty) {
        if (layerProperty == null) {
            return;
        }
        this.type = layerProperty.type;
        this.align = layerProperty.align;
        this.offsetX = layerProperty.offsetX;
        this.offsetY = layerProperty.offsetY;
        this.rotation = layerProperty.rotation;
        this.alpha = layerProperty.alpha;
        this.lines = new ArrayList(layerProperty.lines);
        this.fontName = layerProperty.fontName;
        this.blendMode = layerProperty.blendMode;
        this.bitmap = layerProperty.bitmap;
        this.path = layerProperty.path;
    }

    /**
     * Types -1 and 3 always count as empty. Any other type is empty only when it has neither a
     * valid bitmap nor a path. Example: type 0 with path "a.png" and no bitmap is not empty.
     */
    public final boolean isEmpty() {
        int i = this.type;
        return i == -1 || i == 3 || (!ImageUtils.isValid(this.bitmap) && TextUtils.isEmpty(this.path));
    }
}
