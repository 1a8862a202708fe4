package beauty.filter;

import app.base.CopyableBase;

public final class PlumpProperty extends CopyableBase {
    public boolean autoOn;
    /**
     * Starts at -1, the same value reset restores.
     */
    public int plumpType = -1;
    public float foreheadPlump;
    public float browArchPlump;
    public float eyeSocketPlump;
    public float tearTroughPlump;
    public float aegyoSalPlump;
    public float appleCheekPlump;
    public float cheekPlump;
    public float noseBasePlump;
    public float mouthCornersPlump;
    public float chinPlump;

    @Override
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (PlumpProperty) super.copy();
    }

    /**
     * True when all ten amounts are within 0.005 of zero. autoOn and plumpType are not looked at.
     */
    public final boolean isNearZero() {
        return Math.abs(this.foreheadPlump) <= 0.005f &&
                Math.abs(this.browArchPlump) <= 0.005f &&
                Math.abs(this.eyeSocketPlump) <= 0.005f &&
                Math.abs(this.tearTroughPlump) <= 0.005f &&
                Math.abs(this.aegyoSalPlump) <= 0.005f &&
                Math.abs(this.appleCheekPlump) <= 0.005f &&
                Math.abs(this.cheekPlump) <= 0.005f &&
                Math.abs(this.noseBasePlump) <= 0.005f &&
                Math.abs(this.mouthCornersPlump) <= 0.005f &&
                Math.abs(this.chinPlump) <= 0.005f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PlumpProperty)) {
            return false;
        }
        PlumpProperty property = (PlumpProperty) obj;
        // Unlike LiftProperty, neither the type nor autoOn is compared here. Only the ten amounts
        // count, each within 0.005, so 0.100 and 0.104 are equal.
        return Math.abs(this.foreheadPlump - property.foreheadPlump) <= 0.005f &&
                Math.abs(this.browArchPlump - property.browArchPlump) <= 0.005f &&
                Math.abs(this.eyeSocketPlump - property.eyeSocketPlump) <= 0.005f &&
                Math.abs(this.tearTroughPlump - property.tearTroughPlump) <= 0.005f &&
                Math.abs(this.aegyoSalPlump - property.aegyoSalPlump) <= 0.005f &&
                Math.abs(this.appleCheekPlump - property.appleCheekPlump) <= 0.005f &&
                Math.abs(this.cheekPlump - property.cheekPlump) <= 0.005f &&
                Math.abs(this.noseBasePlump - property.noseBasePlump) <= 0.005f &&
                Math.abs(this.mouthCornersPlump - property.mouthCornersPlump) <= 0.005f &&
                Math.abs(this.chinPlump - property.chinPlump) <= 0.005f;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (PlumpProperty) super.copy();
    }

    /**
     * Restores the declared defaults: auto off, type -1 and every amount zero. isNearZero is true
     * afterwards.
     */
    public final void reset() {
        this.autoOn = false;
        this.plumpType = -1;
        this.foreheadPlump = 0.0f;
        this.browArchPlump = 0.0f;
        this.eyeSocketPlump = 0.0f;
        this.tearTroughPlump = 0.0f;
        this.aegyoSalPlump = 0.0f;
        this.appleCheekPlump = 0.0f;
        this.cheekPlump = 0.0f;
        this.noseBasePlump = 0.0f;
        this.mouthCornersPlump = 0.0f;
        this.chinPlump = 0.0f;
    }

    @Override
    public final String toString() {
        return "PlumpProperty{mAutoOn=" + autoOn + ", mPlumpType=" + plumpType + ", mForeheadPlump=" + foreheadPlump + ", mBrowArchPlump=" + browArchPlump + ", mEyeSocketPlump=" + eyeSocketPlump + ", mTearTroughPlump=" + tearTroughPlump + ", mAegyoSalPlump=" + aegyoSalPlump + ", mAppleCheekPlump=" + appleCheekPlump + ", mCheekPlump=" + cheekPlump + ", mNoseBasePlump=" + noseBasePlump + ", mMouthCornersPlump=" + mouthCornersPlump + ", mChinPlump=" + chinPlump + '}';
    }
}
