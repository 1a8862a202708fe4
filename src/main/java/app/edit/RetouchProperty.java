/*
 * Settings for one retouch operation: type, lookup, overlay and base image paths, intensity, paint
 * type, alpha, flags and an optional mask path. isDefault and isBlendable read these fields to
 * decide whether the retouch does anything and whether the overlay blend can run.
 */
package app.edit;

import android.graphics.Color;
import android.text.TextUtils;

import app.base.CopyableBase;

public final class RetouchProperty extends CopyableBase {
    public int retouchType = 0;
    public String lookupPath;
    public String overlayBlendPath;
    public String baseImagePath;
    public float intensity = 1;
    public int paintType = 0;
    public float alpha = 0;
    public boolean isActive = false;
    public boolean isLastOperation = false;
    public int maskColor = Color.parseColor("#00000000");
    /** The mask (file path) the retouch paint is limited to; null paints everywhere. */
    public String maskPath;

    /**
     * copy, clone and cloneProperty all return the same CopyableBase copy.
     */
    @Override
    public CopyableBase copy() throws CloneNotSupportedException {
        return (RetouchProperty) super.copy();
    }

    public Object clone() throws CloneNotSupportedException {
        return (RetouchProperty) super.copy();
    }

    public RetouchProperty cloneProperty() throws CloneNotSupportedException {
        return (RetouchProperty) super.copy();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RetouchProperty)) {
            return false;
        }
        RetouchProperty that = (RetouchProperty) obj;
        // Intensity and alpha match within 0.005; string fields go through TextUtils.equals, so
        // two nulls count as equal.
        return this.retouchType == that.retouchType && Math.abs(this.intensity - that.intensity) < 0.005f && this.paintType == that.paintType && Math.abs(this.alpha - that.alpha) < 0.005f && this.isActive == that.isActive && this.isLastOperation == that.isLastOperation && TextUtils.equals(this.baseImagePath, that.baseImagePath) && TextUtils.equals(this.lookupPath, that.lookupPath) && TextUtils.equals(this.overlayBlendPath, that.overlayBlendPath) && this.maskColor == that.maskColor && TextUtils.equals(this.maskPath, that.maskPath);
    }

    public void copyFrom(RetouchProperty source) {
        this.retouchType = source.retouchType;
        this.lookupPath = source.lookupPath;
        this.overlayBlendPath = source.overlayBlendPath;
        this.baseImagePath = source.baseImagePath;
        this.intensity = source.intensity;
        this.paintType = source.paintType;
        this.alpha = source.alpha;
        this.isActive = source.isActive;
        this.isLastOperation = source.isLastOperation;
        this.maskColor = source.maskColor;
        this.maskPath = source.maskPath;
    }

    /**
     * Math.abs lets an intensity of -1 count as default too. The paths must be null, so an empty
     * string is not default. The flags, maskColor and maskPath are not checked.
     */
    public boolean isDefault() {
        return this.retouchType == 0 && this.paintType == 0 && Math.abs(this.intensity) == 1.0f && Math.abs(this.alpha) == 0.0f && this.lookupPath == null && this.overlayBlendPath == null && this.baseImagePath == null;
    }

    /**
     * Needs type 1, both the overlay and base image paths, and an intensity of at least 0.005 in
     * magnitude; an intensity of 0.004 makes this false.
     */
    public boolean isBlendable() {
        return this.retouchType == 1 && !TextUtils.isEmpty(this.overlayBlendPath) && !TextUtils.isEmpty(this.baseImagePath) && Math.abs(this.intensity) >= 0.005f;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RetouchProperty{mRetouchType=");
        builder.append(this.retouchType);
        builder.append(", mLookup='");
        builder.append(this.lookupPath);
        builder.append("', mOverlayBlend='");
        builder.append(this.overlayBlendPath);
        builder.append("', mBaseImagePath='");
        builder.append(this.baseImagePath);
        builder.append("', mIntensity=");
        builder.append(this.intensity);
        builder.append(", mPaintType=");
        builder.append(this.paintType);
        builder.append(", mAlpha=");
        builder.append(this.alpha);
        builder.append(", mIsActive=");
        builder.append(this.isActive);
        builder.append(", mIsLastOperation=");
        builder.append(this.isLastOperation);
        builder.append(", mMaskColor=");
        builder.append(this.maskColor);
        builder.append('}');
        return builder.toString();
    }
}
