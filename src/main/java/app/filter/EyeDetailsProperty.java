/*
 * Holds the settings for one eye makeup part: item and effect resources, their blend types, a
 * blend colour and a strength, on top of the inherited path fields. equals and the emptiness
 * checks treat strengths within 0.005 of each other, or of zero, as equal.
 */
package app.filter;

import android.text.TextUtils;

import app.edit.PathInfo;

public final class EyeDetailsProperty extends PathInfo {
    public String mItemResource;
    public int mBlendType;
    public String mEffectResource;
    public int mEffectBlendType;
    public String mBlendColor;
    public float mStrength;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Field-wise clone from the superclass, so the String fields are shared with the original.
        return (EyeDetailsProperty) super.clone();
    }

    /**
     * A new instance filled through copyFrom, including the inherited fields that super.copyFrom
     * copies.
     */
    public  final EyeDetailsProperty copy(){
        EyeDetailsProperty copy = new EyeDetailsProperty();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        final boolean res;
        if (!(obj instanceof EyeDetailsProperty)) {
            res = false;
        } else {
            EyeDetailsProperty other = (EyeDetailsProperty)obj;
            res = TextUtils.equals(this.mItemResource, other.mItemResource)
                    && this.mBlendType == other.mBlendType
                    && TextUtils.equals(this.mEffectResource, other.mEffectResource)
                    && this.mEffectBlendType == other.mEffectBlendType
                    && TextUtils.equals(this.mBlendColor, other.mBlendColor)
                    && Math.abs(this.mStrength - other.mStrength) <= 0.005f;
        }
        return res;
    }

    public final void copyFrom(EyeDetailsProperty other) {
        // A null source leaves this object unchanged.
        if (other == null) {
            return;
        }

        super.copyFrom(other);
        this.mItemResource = other.mItemResource;
        this.mBlendType = other.mBlendType;
        this.mEffectResource = other.mEffectResource;
        this.mEffectBlendType = other.mEffectBlendType;
        this.mBlendColor = other.mBlendColor;
        this.mStrength = other.mStrength;
    }

    /**
     * Needs both conditions: no item resource and a strength near zero. An item "x" at strength 0
     * is not default.
     */
    public final boolean isDefault() {
        final boolean result;
        if (TextUtils.isEmpty(mItemResource)) {
            result = Math.abs(mStrength) <= 0.005f;
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Either condition suffices, so the item "x" at strength 0 counts as empty even though
     * isDefault is false.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(mItemResource) || Math.abs(mStrength) <= 0.005f;
    }

    public final boolean hasItemResource() {
        return !TextUtils.isEmpty(mItemResource);
    }

    /**
     * Path fields become empty strings, while the resources and colour become null; both read as
     * empty to TextUtils.isEmpty.
     */
    public final void reset() {
        firstPath = "";
        secondPath = "";
        mItemResource = null;
        mBlendType = 0;
        mEffectResource = null;
        mEffectBlendType = 0;
        mBlendColor = null;
        mStrength = 0.0F;
    }

    @Override
    public final String toString() {
        return new StringBuilder("EyeDetailsProperty{mItemResource='")
                .append(mItemResource).append("', mBlendType=")
                .append(mBlendType).append(", mEffectResource='")
                .append(mEffectResource).append("', mEffectBlendType=")
                .append(mEffectBlendType).append(", mBlendColor=")
                .append(mBlendColor).append(", mStrength=").append(mStrength).append('}').toString();
    }

}
