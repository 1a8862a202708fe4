/*
 * Groups four tone curves (luminance, red, green and blue), which Gson serializes under the keys
 * TCP_0 to TCP_3, with deep cloning and field-by-field equality.
 */
package app.adjust2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class CurvesToolValue implements Cloneable, Serializable {
    /**
     * Renaming these keys changes the JSON names Gson reads and writes, so JSON written with the
     * old names would no longer map onto these fields.
     */
    @SerializedName("TCP_0")
    public ToneCurve luminanceCurve;

    @SerializedName("TCP_1")
    public ToneCurve redCurve;

    @SerializedName("TCP_2")
    public ToneCurve greenCurve;

    @SerializedName("TCP_3")
    public ToneCurve blueCurve;

    public CurvesToolValue() {
        this.luminanceCurve = new ToneCurve();
        this.redCurve = new ToneCurve();
        this.greenCurve = new ToneCurve();
        this.blueCurve = new ToneCurve();
    }

    @Override
    public final CurvesToolValue clone() throws CloneNotSupportedException {
        // super.clone copies only the field references, so each curve is then replaced with its
        // own clone to keep the copy independent.
        final CurvesToolValue curvesToolValue = (CurvesToolValue)super.clone();
        curvesToolValue.redCurve = (ToneCurve) this.redCurve.clone();
        curvesToolValue.greenCurve = (ToneCurve) this.greenCurve.clone();
        curvesToolValue.blueCurve = (ToneCurve) this.blueCurve.clone();
        curvesToolValue.luminanceCurve = (ToneCurve) this.luminanceCurve.clone();
        return curvesToolValue;
    }

    @Override
    public final boolean equals(final Object o) {
        // Calls each curve's equals in turn and stops at the first mismatch.
        return o instanceof CurvesToolValue && this.luminanceCurve.equals(((CurvesToolValue)o).luminanceCurve) && this.redCurve.equals(((CurvesToolValue)o).redCurve) && this.greenCurve.equals(((CurvesToolValue)o).greenCurve) && this.blueCurve.equals(((CurvesToolValue)o).blueCurve);
    }

    @Override
    public final String toString() {
        return "CurvesToolValue{luminanceCurve=" + luminanceCurve + ", redCurve=" + redCurve + ", greenCurve=" + greenCurve + ", blueCurve=" + blueCurve + '}';
    }
}
