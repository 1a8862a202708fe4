package beauty.filter;

import app.base.CopyableBase;

public final class LiftProperty extends CopyableBase {
    public boolean autoOn;
    public int liftType = -1;
    public float contourLift;
    public float foreheadLift;
    public float eyesLift;
    public float midfaceLift;
    public float mouthLift;

    @Override
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (LiftProperty) super.copy();
    }

    /**
     * True when every lift amount is within 0.005 of zero. autoOn and liftType are not looked at.
     */
    public final boolean isNearZero() {
        return Math.abs(this.contourLift) <= 0.005f &&
                Math.abs(this.foreheadLift) <= 0.005f &&
                Math.abs(this.eyesLift) <= 0.005f &&
                Math.abs(this.midfaceLift) <= 0.005f &&
                Math.abs(this.mouthLift) <= 0.005f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LiftProperty)) {
            return false;
        }
        LiftProperty property = (LiftProperty) obj;
        // liftType must match exactly, while amounts only need to be within 0.005: 0.300 and 0.304
        // count as equal, 0.300 and 0.306 do not. autoOn is not compared.
        return this.liftType == property.liftType &&
                Math.abs(this.contourLift - property.contourLift) <= 0.005f &&
                Math.abs(this.foreheadLift - property.foreheadLift) <= 0.005f &&
                Math.abs(this.eyesLift - property.eyesLift) <= 0.005f &&
                Math.abs(this.midfaceLift - property.midfaceLift) <= 0.005f &&
                Math.abs(this.mouthLift - property.mouthLift) <= 0.005f;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (LiftProperty) super.copy();
    }

    @Override
    public final String toString() {
        return "LiftProperty{mAutoOn=" + autoOn + ", mLiftType=" + liftType + ", mContourLift=" + contourLift + ", mForeheadLift=" + foreheadLift + ", mEyesLift=" + eyesLift + ", mMidfaceLift=" + midfaceLift + ", mMouthLift=" + mouthLift + '}';
    }
}
