/*
 * Bundles seven EyeDetailsProperty parts, one per eye makeup area, with deep copy, structural
 * equality, reset and per-part presence checks. Each has* check first rejects a part that
 * isDefault. For brow and shadow, both an item and a blend colour are needed. For the other parts,
 * an item or an effect resource is enough.
 */
package app.filter;

import android.text.TextUtils;

import java.io.Serializable;

public final class EyeProperty implements Cloneable, Serializable {
    public EyeDetailsProperty mEyebrowProperty = new EyeDetailsProperty();
    public EyeDetailsProperty mEyeShadowProperty= new EyeDetailsProperty();
    public EyeDetailsProperty mEyelinerProperty = new EyeDetailsProperty();
    public EyeDetailsProperty mEyelashProperty = new EyeDetailsProperty();
    public EyeDetailsProperty mEyeTopProperty = new EyeDetailsProperty();
    public EyeDetailsProperty mEyeBottomProperty = new EyeDetailsProperty();
    public EyeDetailsProperty mEyelidProperty = new EyeDetailsProperty();
    public final EyeProperty copy() {
        // Each part is copied through its own copy(), so the new object shares no part with this
        // one.
        EyeProperty copy = new EyeProperty();
        copy.mEyebrowProperty = this.mEyebrowProperty.copy();
        copy.mEyeShadowProperty = this.mEyeShadowProperty.copy();
        copy.mEyelinerProperty = this.mEyelinerProperty.copy();
        copy.mEyelashProperty = this.mEyelashProperty.copy();
        copy.mEyeTopProperty = this.mEyeTopProperty.copy();
        copy.mEyeBottomProperty = this.mEyeBottomProperty.copy();
        copy.mEyelidProperty = this.mEyelidProperty.copy();
        return copy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone is field-wise, so the clone shares the same seven part objects with this
        // one; use copy for independent parts.
        return (EyeProperty)super.clone();
    }
    public final boolean hasEyeTop() {
        // Example: no item, strength 0.3 and effect "e" is not default, has no item, and returns
        // true through the effect resource.
        if (mEyeTopProperty.isDefault()) {
            return false;
        } else if (!TextUtils.isEmpty(mEyeTopProperty.mItemResource)) {
            return true;
        } else {
            return !TextUtils.isEmpty(mEyeTopProperty.mEffectResource);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (!(obj instanceof EyeProperty)) {
            result = false;
        } else {
            EyeProperty other = (EyeProperty)obj;
            // Compares all seven parts in order, stopping at the first that differs.
            result = this.mEyebrowProperty.equals(other.mEyebrowProperty)
                    && this.mEyeShadowProperty.equals(other.mEyeShadowProperty)
                    && this.mEyelinerProperty.equals(other.mEyelinerProperty)
                    && this.mEyelashProperty.equals(other.mEyelashProperty)
                    && this.mEyeTopProperty.equals(other.mEyeTopProperty)
                    && this.mEyeBottomProperty.equals(other.mEyeBottomProperty)
                    && this.mEyelidProperty.equals(other.mEyelidProperty);
        }
        return result;
    }

    public final boolean hasEyeBottom() {
        if (mEyeBottomProperty.isDefault()) {
            return false;
        } else if (!TextUtils.isEmpty(mEyeBottomProperty.mItemResource)) {
            return true;
        } else {
            return !TextUtils.isEmpty(mEyeBottomProperty.mEffectResource);
        }
    }

    public final boolean hasEyelashEffect() {
        if (mEyelashProperty.isDefault()) {
            return false;
        } else if (!TextUtils.isEmpty(mEyelashProperty.mItemResource)) {
            return true;
        } else {
            return !TextUtils.isEmpty(mEyelashProperty.mEffectResource);
        }
    }

    public final boolean hasEyebrowEffect() {
        // The effect resource is not consulted here: an item and a blend colour are both required.
        if (mEyebrowProperty.isDefault()) {
            return false;
        } else {
            return !TextUtils.isEmpty(mEyebrowProperty.mItemResource)
                    && !TextUtils.isEmpty(mEyebrowProperty.mBlendColor);
        }
    }

    public final boolean hasEyeShadowEffect() {
        // As with the eyebrow, an item and a blend colour are both required, and the effect
        // resource is ignored.
        if (mEyeShadowProperty.isDefault()) {
            return false;
        } else {
            return !TextUtils.isEmpty(mEyeShadowProperty.mItemResource)
                    && !TextUtils.isEmpty(mEyeShadowProperty.mBlendColor);
        }
    }

    public final boolean hasEyelidEffect() {
        if (mEyelidProperty.isDefault()) {
            return false;
        } else if (!TextUtils.isEmpty(mEyelidProperty.mItemResource)) {
            return true;
        } else {
            return !TextUtils.isEmpty(mEyelidProperty.mEffectResource);
        }
    }

    public final boolean hasEyelinerEffect() {
        if (mEyelinerProperty.isDefault()) {
            return false;
        } else if (!TextUtils.isEmpty(mEyelinerProperty.mItemResource)) {
            return true;
        } else {
            return !TextUtils.isEmpty(mEyelinerProperty.mEffectResource);
        }
    }

    public final void reset() {
        // Resets each part in place, so references held to the parts see the cleared values.
        mEyebrowProperty.reset();
        mEyeShadowProperty.reset();
        mEyelinerProperty.reset();
        mEyelashProperty.reset();
        mEyeTopProperty.reset();
        mEyeBottomProperty.reset();
        mEyelidProperty.reset();
    }

    @Override
    public final String toString() {
        // Prints only the eyebrow and eyelid parts.
        return "EyeProperty{mEyebrowProperty="
                + mEyebrowProperty + ", mEyelidProperty="
                + mEyelidProperty + '}';
    }
}
