package app.adjust;

import android.text.TextUtils;

import app.edit.PathInfo;

/**
 * One makeup mark layer (freckle, mole, dimple): an item resource and a mask resource blended in a
 * colour at a strength. The item and material features are PathInfo's firstPath and secondPath.
 */
public class AdjustValue extends PathInfo {
    public String itemResource;
    public int blendType;
    public float strength;
    public String maskResource;
    public String blendColor = "";

    public final AdjustValue copy() {
        AdjustValue value = new AdjustValue();
        value.copyFrom(this);
        return value;
    }

    /** A null source leaves this value untouched. */
    public final void copyFrom(AdjustValue other) {
        if (other == null) {
            return;
        }
        super.copyFrom(other);
        this.itemResource = other.itemResource;
        this.blendType = other.blendType;
        this.strength = other.strength;
        this.maskResource = other.maskResource;
        this.blendColor = other.blendColor;
    }

    /** Takes over another value, e.g. a preset's mark stored into a layer's value. */
    public final void mergeFrom(AdjustValue other) {
        copyFrom(other);
    }

    public final void setColor(String color) {
        this.blendColor = color;
    }

    public final void setColorHex(String color) {
        setColor(color);
    }

    /** Empty without an item resource or at (near) zero strength. */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(itemResource) || Math.abs(strength) <= 0.005f;
    }

    public final boolean hasNoEffect() {
        return isEmpty();
    }
}
