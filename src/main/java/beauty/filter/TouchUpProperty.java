package beauty.filter;

import app.base.CopyableBase;

public final class TouchUpProperty extends CopyableBase {
    public boolean autoOn;
    public int touchUpType = -1;
    public float foreheadStrength;
    public float eyebrowsStrength;
    public float eyeStrength;
    public float cheeksStrength;
    public float noseStrength;
    public float mouthStrength;
    public float chinStrength;

    @Override
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (TouchUpProperty) super.copy();
    }

    /**
     * True when all seven strengths are within 0.005 of zero. autoOn and touchUpType are not
     * looked at.
     */
    public final boolean isNearZero() {
        return Math.abs(foreheadStrength) <= 0.005f
                && Math.abs(eyebrowsStrength) <= 0.005f
                && Math.abs(eyeStrength) <= 0.005f
                && Math.abs(cheeksStrength) <= 0.005f
                && Math.abs(noseStrength) <= 0.005f
                && Math.abs(mouthStrength) <= 0.005f
                && Math.abs(chinStrength) <= 0.005f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TouchUpProperty)) {
            return false;
        }
        TouchUpProperty property = (TouchUpProperty) obj;
        // Only the seven strengths are compared, each within 0.005. touchUpType and autoOn are
        // ignored.
        return Math.abs(foreheadStrength - property.foreheadStrength) <= 0.005f
                && Math.abs(eyebrowsStrength - property.eyebrowsStrength) <= 0.005f
                && Math.abs(eyeStrength - property.eyeStrength) <= 0.005f
                && Math.abs(cheeksStrength - property.cheeksStrength) <= 0.005f
                && Math.abs(noseStrength - property.noseStrength) <= 0.005f
                && Math.abs(mouthStrength - property.mouthStrength) <= 0.005f
                && Math.abs(chinStrength - property.chinStrength) <= 0.005f;
    }

    /**
     * Each has check uses the same 0.005 threshold, so it is exactly the negation of that field's
     * near-zero test. For example, 0.005 gives false and 0.006 gives true.
     */
    public final boolean hasCheeksStrength() {
        return Math.abs(this.cheeksStrength) > 0.005f;
    }

    public final boolean hasChinStrength() {
        return Math.abs(this.chinStrength) > 0.005f;
    }

    public final boolean hasEyebrowsStrength() {
        return Math.abs(this.eyebrowsStrength) > 0.005f;
    }

    public final boolean hasForeheadStrength() {
        return Math.abs(this.foreheadStrength) > 0.005f;
    }

    public final boolean hasNoseStrength() {
        return Math.abs(this.noseStrength) > 0.005f;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (TouchUpProperty) super.copy();
    }

    @Override
    public final String toString() {
        return "TouchUpProperty{mAutoOn=" + autoOn + ", mTouchUpType=" + touchUpType + ", mForeheadStrength=" + foreheadStrength + ", mEyebrowsStrength=" + eyebrowsStrength + ", mEyeStrength=" + eyeStrength + ", mCheeksStrength=" + cheeksStrength + ", mNoseStrength=" + noseStrength + ", mMouthStrength=" + mouthStrength + ", mChinStrength=" + chinStrength + '}';
    }
}
