/*
 * Bundles four tone curves, one for luminance and one each for the red, green and blue channels,
 * with a CurvesToolValue of extra parameters, as one serializable curves setting. Both
 * constructors start every curve at its default. The point-array constructor then loads 0–255
 * control points into each curve, scaled to 0–1. clone and copyFrom copy the curves point by
 * point. equals and isIdentity compare only the four curves and leave extraParams out.
 */
package app.adjust2;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CurvesToolValue2 implements Cloneable, Serializable {
    /**
     * The TCP_0 to TCP_4 keys fix the JSON field names that Gson reads and writes, so a Java field
     * can be renamed without breaking stored data, but changing a key does break it.
     */
    @SerializedName("TCP_0")
    public ToneCurve luminanceCurve;
    @SerializedName("TCP_1")
    public ToneCurve redCurve;
    @SerializedName("TCP_2")
    public ToneCurve greenCurve;
    @SerializedName("TCP_3")
    public ToneCurve blueCurve;
    @SerializedName("TCP_4")
    public CurvesToolValue extraParams;

    public CurvesToolValue2() {
        this.luminanceCurve = new ToneCurve();
        this.redCurve = new ToneCurve();
        this.greenCurve = new ToneCurve();
        this.blueCurve = new ToneCurve();
        this.extraParams = new CurvesToolValue();
    }

    @Override
    public final CurvesToolValue2 clone() throws CloneNotSupportedException {
        CurvesToolValue2 curvesToolValue2 = (CurvesToolValue2) super.clone();
        curvesToolValue2.redCurve = (ToneCurve) this.redCurve.clone();
        curvesToolValue2.greenCurve = (ToneCurve) this.greenCurve.clone();
        curvesToolValue2.blueCurve = (ToneCurve) this.blueCurve.clone();
        curvesToolValue2.luminanceCurve = (ToneCurve) this.luminanceCurve.clone();
        curvesToolValue2.extraParams = this.extraParams.clone();
        return curvesToolValue2;
    }

    /**
     * Copies the four curves' points into this object's existing ToneCurve instances and leaves
     * extraParams as it is.
     */
    public final void copyFrom(CurvesToolValue2 curvesToolValue2) {
        this.luminanceCurve.copyFrom(curvesToolValue2.luminanceCurve);
        this.redCurve.copyFrom(curvesToolValue2.redCurve);
        this.greenCurve.copyFrom(curvesToolValue2.greenCurve);
        this.blueCurve.copyFrom(curvesToolValue2.blueCurve);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CurvesToolValue2)) {
            return false;
        }
        CurvesToolValue2 curvesToolValue2 = (CurvesToolValue2) obj;
        return this.luminanceCurve.equals(curvesToolValue2.luminanceCurve) && this.redCurve.equals(curvesToolValue2.redCurve) && this.greenCurve.equals(curvesToolValue2.greenCurve) && this.blueCurve.equals(curvesToolValue2.blueCurve);
    }

    /**
     * True only when all four curves still have the default two-point diagonal from ToneCurve.
     */
    public final boolean isIdentity() {
        return this.luminanceCurve.isDefault() && this.redCurve.isDefault() && this.greenCurve.isDefault() && this.blueCurve.isDefault();
    }

    @Override
    public final String toString() {
        return "CurvesToolValue{luminanceCurve=" + this.luminanceCurve + ", redCurve=" + this.redCurve + ", greenCurve=" + this.greenCurve + ", blueCurve=" + this.blueCurve + '}';
    }

    /**
     * Each coordinate is divided by 255, so (128, 255) becomes about (0.502, 1.0). An empty array
     * keeps that curve at its default, and every array must be non-null.
     */
    public CurvesToolValue2(PointF[] pointFArr, PointF[] pointFArr2, PointF[] pointFArr3, PointF[] pointFArr4) {
        this.luminanceCurve = new ToneCurve();
        this.redCurve = new ToneCurve();
        this.greenCurve = new ToneCurve();
        this.blueCurve = new ToneCurve();
        this.extraParams = new CurvesToolValue();
        this.luminanceCurve.setNormalizedPoints(pointFArr);
        this.redCurve.setNormalizedPoints(pointFArr2);
        this.greenCurve.setNormalizedPoints(pointFArr3);
        this.blueCurve.setNormalizedPoints(pointFArr4);
    }
}
