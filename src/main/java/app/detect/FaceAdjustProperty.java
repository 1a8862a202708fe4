/*
 * Holds one face-adjustment setting: a top-level panel type, a sub-panel type, the face parameters
 * in a FaceInfo2, and 45 StrengthValue slots created with the object. copy() and clone() give a
 * deep copy with its own FaceInfo2 and StrengthValue objects, while copyFrom() overwrites this
 * object in place from another one. equals() compares the two types, the face parameters and each
 * strength slot field by field. toString() turns the type codes into readable names through two
 * private lookup tables, and prints the text "null" for any code they do not list.
 */
package app.detect;

import app.base.CopyableBase;
import app.edit.FaceInfo2;

public final class FaceAdjustProperty extends CopyableBase {

    /**
     * 一级面板类型
     */
    public int faceAdjustType = 1;
    /**
     * 二级小面板类型
     */
    public int faceAdjustSubType = 1;

    public FaceInfo2 faceParams = new FaceInfo2();

    /**
     * 强度值
     */
    public StrengthValue[] strengths = new StrengthValue[45];

    /**
     * Fills all 45 slots, so a newly built object has no null strength entries.
     */
    public FaceAdjustProperty() {
        for (int i = 0; i < 45; i++) {
            strengths[i] = new StrengthValue();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so clone and copy return the same kind of deep copy.
        return copy();
    }

    @Override
    public FaceAdjustProperty copy() throws CloneNotSupportedException {
        // The cast holds only if super.copy() returns an instance of this class. The lines after
        // it replace faceParams and strengths, so the copy shares neither of them with this
        // object.
        FaceAdjustProperty property = (FaceAdjustProperty) super.copy();
        FaceInfo2 params = new FaceInfo2();
        params.copyFrom(faceParams);
        property.faceParams = params;
        // With a null array, the copy keeps whatever strengths value super.copy() gave it.
        if (strengths == null) {
            return property;
        }
        int size = strengths.length;
        StrengthValue[] tmpStrengths = new StrengthValue[size];
        // Each slot gets its own StrengthValue, so editing the copy leaves this object unchanged.
        for (int i = 0; i < size; i++) {
            tmpStrengths[i] = copyOf(strengths[i]);
        }
        property.strengths = tmpStrengths;
        return property;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FaceAdjustProperty)) {
            return false;
        }
        FaceAdjustProperty property = (FaceAdjustProperty) obj;
        // Both type codes must match exactly, and faceParams must be non-null here. The strength
        // arrays are compared slot by slot through sameStrengths.
        return faceAdjustType == property.faceAdjustType
                && faceAdjustSubType == property.faceAdjustSubType
                && faceParams.equals(property.faceParams)
                && sameStrengths(strengths, property.strengths);
    }

    /**
     * A null slot stays null. Otherwise a new StrengthValue gets the three float fields.
     */
    private static StrengthValue copyOf(StrengthValue value) {
        if (value == null) {
            return null;
        }
        StrengthValue copy = new StrengthValue();
        copy.value = value.value;
        copy.left = value.left;
        copy.right = value.right;
        return copy;
    }

    /**
     * Slots are compared by value, left and right, since StrengthValue has no equals of its own.
     */
    private static boolean sameStrengths(StrengthValue[] a, StrengthValue[] b) {
        // One test covers the null and length cases. Two null arrays are equal and one null array
        // is not. Two non-null arrays of different lengths fail because they are different
        // objects, e.g. lengths 45 and 44 give false.
        if (a == null || b == null || a.length != b.length) {
            return a == b;
        }
        for (int i = 0; i < a.length; i++) {
            StrengthValue x = a[i];
            StrengthValue y = b[i];
            // Two nulls, or the same object in both arrays, count as a match for this slot.
            if (x == y) {
                continue;
            }
            if (x == null || y == null || x.value != y.value || x.left != y.left || x.right != y.right) {
                return false;
            }
        }
        return true;
    }

    public void copyFrom(FaceAdjustProperty property) {
        faceAdjustType = property.faceAdjustType;
        faceAdjustSubType = property.faceAdjustSubType;
        // faceParams is filled in place, so this object keeps its own FaceInfo2 instance.
        faceParams.copyFrom(property.faceParams);
        if (property.strengths == null) {
            strengths = null;
            return;
        }
        int size = property.strengths.length;
        StrengthValue[] tmpStrengths = new StrengthValue[size];
        // Only the array is new. Its slots point to the same StrengthValue objects as the source,
        // so a later change to a slot's value, left or right shows in both objects, unlike with
        // copy().
        System.arraycopy(property.strengths, 0, tmpStrengths, 0, size);
        strengths = tmpStrengths;
    }

    /**
     * Maps panel codes 1 to 9 onto a name for toString. Any other code gives the four-letter text
     * "null", not a null reference.
     */
    private static String typeNameString(int type) {
        switch (type) {
            case 1:
                return "None";
            case 2:
                return "Presets";
            case 3:
                return "Shape";
            case 4:
                return "Eyes";
            case 5:
                return "EyesBrows";
            case 6:
                return "Nose";
            case 7:
                return "Mouth";
            case 8:
                return "Ratio";
            case 9:
                return "Reshape3D";
            default:
                return "null";
        }
    }

    /**
     * Uses the same scheme for sub-panel codes 1 to 46, e.g. 10 gives "EyeSize" and 47 gives
     * "null".
     */
    private static String subTypeNameString(int subType) {
        switch (subType) {
            case 1:
                return "None";
            case 2:
                return "FaceSlim";
            case 3:
                return "FaceWidth";
            case 4:
                return "FaceTemples";
            case 5:
                return "FaceCheekbones";
            case 6:
                return "FaceJaw";
            case 7:
                return "FaceVShape";
            case 8:
                return "FaceLength";
            case 9:
                return "FaceForehead";
            case 10:
                return "EyeSize";
            case 11:
                return "EyeLift";
            case 12:
                return "EyeHeight";
            case 13:
                return "EyeWidth";
            case 14:
                return "EyeTilt";
            case 15:
                return "EyeDistance";
            case 16:
                return "EyePupilSize";
            case 17:
                return "EyeInnerCorner";
            case 18:
                return "EyeOuterCorner";
            case 19:
                return "EyeLowerEyelid";
            case 20:
                return "EyeTail";
            case 21:
                return "EyebrowThickness";
            case 22:
                return "EyebrowLength";
            case 23:
                return "EyebrowLift";
            case 24:
                return "EyebrowPeak";
            case 25:
                return "EyebrowRotation";
            case 26:
                return "EyebrowDistance";
            case 27:
                return "NoseSize";
            case 28:
                return "NoseWidth";
            case 29:
                return "NoseTip";
            case 30:
                return "NoseWing";
            case 31:
                return "NoseBridge";
            case 32:
                return "NoseLift";
            case 33:
                return "MouthSize";
            case 34:
                return "MouthLift";
            case 35:
                return "MouthWidth";
            case 36:
                return "MouthUpperLip";
            case 37:
                return "MouthLowerLip";
            case 38:
                return "MouthSmile";
            case 39:
                return "RatioTop";
            case 40:
                return "RatioUpper";
            case 41:
                return "RatioMiddle";
            case 42:
                return "RatioLower";
            case 43:
                return "Reshape3DNod";
            case 44:
                return "Reshape3DRotate";
            case 45:
                return "Reshape3DAngle";
            case 46:
                return "Reshape3DSymmetry";
            default:
                return "null";
        }
    }

    @Override
    public String toString() {
        // The labels keep an m prefix that the fields lack. The face id is read from faceParams.
        return "FaceAdjustProperty{" +
                "mFaceAdjustType=" + typeNameString(faceAdjustType) +
                ", mFaceAdjustSubType=" + subTypeNameString(faceAdjustSubType) +
                ", mFaceID=" + faceParams.faceId +
                '}';
    }
}
