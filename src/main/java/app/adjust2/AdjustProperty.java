/*
 * Holds a set of float adjustment values, a flip flag, a mask index and four nested property
 * objects. The constructor creates all four nested objects, so none starts null. copy and clone
 * give an instance whose nested objects are replaced by separate copies, copyFrom overwrites an
 * existing instance in place, and equals compares values exactly. isIdentity and hasAdjustment
 * test fields against a 0.005 magnitude tolerance, and hasColorBalance uses the colour-balance
 * object's isEmpty.
 */
package app.adjust2;

import app.base.CopyableBase;

import logging.Logger2;

public final class AdjustProperty extends CopyableBase {
    public float offsetX;
    public float offsetY;
    public float skewX;
    public float skewY;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float perspectiveX;
    public float perspectiveY;
    public float shearX;
    public float shearY;
    public float alpha = 0.0F;
    public boolean flipped = false;
    /**
     * Starts at -1; copyFrom copies it, but equals and the zero tests never look at it.
     */
    public int maskIndex = -1;
    public float blurRadius;
    public float sharpenAmount;
    public float noiseAmount;
    public float grainAmount;
    public float vignetteAmount;
    public float grainSize;
    public HslProperty hslProperty;
    public KeyPoint curveProperty;
    public MaskState colorBalanceProperty;
    public CurvesToolValue2 levelsProperty;

    /**
     * The nested objects are allocated up front because copyFrom writes into them instead of
     * replacing them, so it relies on them being non-null.
     */
    public AdjustProperty() {
        this.hslProperty = new HslProperty();
        this.curveProperty = new KeyPoint();
        this.colorBalanceProperty = new MaskState();
        this.levelsProperty = new CurvesToolValue2();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Routes Object.clone through copy so both entry points do the same nested copying.
        return copy();
    }

    @Override
    public final AdjustProperty copy() throws CloneNotSupportedException {
        // The base copy supplies the new instance. The steps below then give each nested property
        // its own copy, so edits to the result cannot reach this instance through a shared object.
        AdjustProperty adjust = (AdjustProperty)super.copy();
        try {
            adjust.hslProperty = this.hslProperty.clone();
            final KeyPoint curveProperty = this.curveProperty;
            // The curve is copied by filling a fresh KeyPoint with copyFrom rather than by clone.
            final KeyPoint curveProperty2 = new KeyPoint();
            curveProperty2.copyFrom(curveProperty);
            adjust.curveProperty = curveProperty2;
            adjust.colorBalanceProperty = this.colorBalanceProperty.clone();
            adjust.levelsProperty = this.levelsProperty.clone();
        }
        catch (Exception ex) {
            // If a nested copy throws, the error is logged and the result is still returned.
            // Nested fields not yet reached stay as the base copy set them, and a Throwable that
            // is not an Exception is dropped the same way.
            Logger2.log("AdjustProperty", "clone error:" + ex.getMessage());
        }
        catch (final Throwable t) {}
        return adjust;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof AdjustProperty) {
            final AdjustProperty adjustProperty = (AdjustProperty)o;
            // Floats are compared with ==, so 0.004 against 0.0 counts as different here although
            // isIdentity treats both as zero; maskIndex is not compared.
            return this.offsetX == adjustProperty.offsetX && this.offsetY == adjustProperty.offsetY && this.skewX == adjustProperty.skewX && this.skewY == adjustProperty.skewY && this.rotation == adjustProperty.rotation && this.scaleX == adjustProperty.scaleX && this.scaleY == adjustProperty.scaleY && this.perspectiveX == adjustProperty.perspectiveX && this.perspectiveY == adjustProperty.perspectiveY && this.shearX == adjustProperty.shearX && this.shearY == adjustProperty.shearY && this.alpha == adjustProperty.alpha && this.flipped == adjustProperty.flipped && this.blurRadius == adjustProperty.blurRadius && this.sharpenAmount == adjustProperty.sharpenAmount && this.noiseAmount == adjustProperty.noiseAmount && this.grainAmount == adjustProperty.grainAmount && this.vignetteAmount == adjustProperty.vignetteAmount && this.grainSize == adjustProperty.grainSize && this.hslProperty.equals(adjustProperty.hslProperty) && this.curveProperty.equals(adjustProperty.curveProperty) && this.colorBalanceProperty.equals(adjustProperty.colorBalanceProperty) && this.levelsProperty.equals(adjustProperty.levelsProperty);
        }
        return false;
    }

    /**
     * Writes into this instance's existing nested objects and keeps their identities, so code
     * holding a reference to one of them sees the new values.
     */
    public final void copyFrom(final AdjustProperty adjustProperty) {
        this.offsetX = adjustProperty.offsetX;
        this.offsetY = adjustProperty.offsetY;
        this.skewX = adjustProperty.skewX;
        this.skewY = adjustProperty.skewY;
        this.rotation = adjustProperty.rotation;
        this.scaleX = adjustProperty.scaleX;
        this.scaleY = adjustProperty.scaleY;
        this.perspectiveX = adjustProperty.perspectiveX;
        this.perspectiveY = adjustProperty.perspectiveY;
        this.shearX = adjustProperty.shearX;
        this.shearY = adjustProperty.shearY;
        this.alpha = adjustProperty.alpha;
        this.flipped = adjustProperty.flipped;
        this.blurRadius = adjustProperty.blurRadius;
        this.sharpenAmount = adjustProperty.sharpenAmount;
        this.noiseAmount = adjustProperty.noiseAmount;
        this.grainAmount = adjustProperty.grainAmount;
        this.vignetteAmount = adjustProperty.vignetteAmount;
        this.grainSize = adjustProperty.grainSize;
        this.hslProperty.copyFrom(adjustProperty.hslProperty);
        this.curveProperty.copyFrom(adjustProperty.curveProperty);
        this.colorBalanceProperty.copyFrom(adjustProperty.colorBalanceProperty);
        this.levelsProperty.copyFrom(adjustProperty.levelsProperty);
        this.maskIndex = adjustProperty.maskIndex;
    }

    public final boolean isIdentity() {
        // Each float counts as zero when its magnitude is at most 0.005; for example, rotation
        // 0.005 passes and 0.0051 does not. A null nested object counts as neutral, and flipped
        // and maskIndex are not considered.
        return Math.abs(this.offsetX) <= 0.005f && Math.abs(this.offsetY) <= 0.005f && Math.abs(this.skewX) <= 0.005f && Math.abs(this.skewY) <= 0.005f && Math.abs(this.rotation) <= 0.005f && Math.abs(this.scaleX) <= 0.005f && Math.abs(this.scaleY) <= 0.005f && Math.abs(this.perspectiveX) <= 0.005f && Math.abs(this.perspectiveY) <= 0.005f && Math.abs(this.shearX) <= 0.005f && Math.abs(this.shearY) <= 0.005f && Math.abs(this.alpha) <= 0.005f && Math.abs(this.blurRadius) <= 0.005f && Math.abs(this.sharpenAmount) <= 0.005f && Math.abs(this.noiseAmount) <= 0.005f && Math.abs(this.grainAmount) <= 0.005f && Math.abs(this.vignetteAmount) <= 0.005f && Math.abs(this.grainSize) <= 0.005f && (this.hslProperty == null || this.hslProperty.isEmpty()) && (this.levelsProperty == null || this.levelsProperty.isIdentity()) && (this.curveProperty == null || this.curveProperty.isZero()) && !this.hasColorBalance();
    }

    public final boolean hasAdjustment() {
        // True once any listed field exceeds 0.005 in magnitude. The nested colour objects and
        // unlisted fields such as alpha or shearX do not affect the result.
        return Math.abs(this.offsetX) > 0.005f || Math.abs(this.offsetY) > 0.005f || Math.abs(this.skewX) > 0.005f || Math.abs(this.skewY) > 0.005f || Math.abs(this.rotation) > 0.005f || Math.abs(this.scaleX) > 0.005f || Math.abs(this.scaleY) > 0.005f || Math.abs(this.perspectiveX) > 0.005f || Math.abs(this.perspectiveY) > 0.005f || Math.abs(this.shearY) > 0.005f || Math.abs(this.blurRadius) > 0.005f || Math.abs(this.sharpenAmount) > 0.005f || Math.abs(this.grainAmount) > 0.005f;
    }

    public final boolean hasColorBalance() {
        // A null colour-balance object counts as having no colour balance.
        return this.colorBalanceProperty != null && !this.colorBalanceProperty.isEmpty();
    }
}
