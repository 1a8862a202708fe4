/*
 * Holds eight float touch-up amounts, two strings and a FaceInfo2 of levels, and gives them value
 * semantics. equals compares every field, hashCode mixes all fields but levels, and copy, clone
 * and copyFrom each leave the target with its own FaceInfo2 instead of one shared with the source.
 */
package app.beauty.model;

import java.util.Objects;

import app.base.CopyableBase;
import app.edit.FaceInfo2;

public final class TouchProperty extends CopyableBase {
    public float acne;
    public float smooth;
    public float wrinkles;
    public float doubleChin;
    public float darkCircles;
    public float details;
    public float whiten;
    public float brighten;
    public String teethRepair = "";
    public FaceInfo2 levels = new FaceInfo2();
    public String label;

    @Override
    public TouchProperty copy() throws CloneNotSupportedException {
        // Whatever super.copy returns, levels is then replaced by a new FaceInfo2 filled from this
        // one, so editing the copy's levels never changes this object's.
        TouchProperty property = (TouchProperty) super.copy();
        FaceInfo2 copiedLevels = new FaceInfo2();
        copiedLevels.copyFrom(this.levels);
        property.levels = copiedLevels;
        return property;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without reading any field.
        if (!(o instanceof TouchProperty))
            return false;

        TouchProperty aiTouchProperty = (TouchProperty) o;
        // Floats are compared with ==, so 0.0f and -0.0f count as equal; levels is compared
        // through its own equals and must be non-null on this object.
        return acne == aiTouchProperty.acne &&
                smooth == aiTouchProperty.smooth &&
                wrinkles == aiTouchProperty.wrinkles &&
                doubleChin == aiTouchProperty.doubleChin &&
                darkCircles == aiTouchProperty.darkCircles &&
                details == aiTouchProperty.details &&
                brighten == aiTouchProperty.brighten &&
                whiten == aiTouchProperty.whiten &&
                Objects.equals(teethRepair, aiTouchProperty.teethRepair) &&
                Objects.equals(label, aiTouchProperty.label) &&
                levels.equals(aiTouchProperty.levels);
    }

    @Override
    public int hashCode() {
        // levels is left out, so the hash never relies on FaceInfo2 having a hashCode that
        // matches its equals.
        int result = floatHash(acne);
        // Uses the usual 31-multiplier mix in the same field order as equals; every hashed field
        // also takes part in equals, so equal objects get equal hashes.
        result = 31 * result + floatHash(smooth);
        result = 31 * result + floatHash(wrinkles);
        result = 31 * result + floatHash(doubleChin);
        result = 31 * result + floatHash(darkCircles);
        result = 31 * result + floatHash(details);
        result = 31 * result + floatHash(brighten);
        result = 31 * result + floatHash(whiten);
        result = 31 * result + Objects.hashCode(teethRepair);
        result = 31 * result + Objects.hashCode(label);
        return result;
    }

    // 0.0f and -0.0f are equal under ==, so both hash to 0.
    private static int floatHash(float f) {
        return f == 0f ? 0 : Float.floatToIntBits(f);
    }

    /**
     * Strings are shared by reference, as Java strings are immutable, while levels gets a fresh
     * FaceInfo2; other must be non-null.
     */
    public void copyFrom(TouchProperty other) {
        this.acne = other.acne;
        this.smooth = other.smooth;
        this.wrinkles = other.wrinkles;
        this.doubleChin = other.doubleChin;
        this.darkCircles = other.darkCircles;
        this.details = other.details;
        this.brighten = other.brighten;
        this.whiten = other.whiten;
        this.teethRepair = other.teethRepair;
        this.label = other.label;
        FaceInfo2 copiedLevels = new FaceInfo2();
        copiedLevels.copyFrom(other.levels);
        this.levels = copiedLevels;
    }

    @Override
    public String toString() {
        return "AITouchProperty{" +
                "mAcne=" + acne +
                ", mSmooth=" + smooth +
                ", mWrinkles=" + wrinkles +
                ", mDoubleChin=" + doubleChin +
                ", mDarkCircles=" + darkCircles +
                ", mDetails=" + details +
                ", mBrighten=" + brighten +
                ", mWhiten=" + whiten +
                ", mTeethRepair=" + teethRepair +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Routes Object.clone through copy, so a clone also gets a separate levels object.
        return copy();
    }
}
